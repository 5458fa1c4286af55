/*
 * Takes an image URI from the launching intent, shows the image, and decodes every barcode it can
 * find on a background AsyncTask. Each decoded text goes on its own line in a TextView. The task
 * also copies that text into scannedText, which the search card URL-encodes into a web search
 * query. The copy and share cards read the TextView's text instead. decodeBitmap turns the
 * bitmap's pixels into luminance, binarizes them with HybridBinarizer, and runs a multiple-barcode
 * reader over all formats with TRY_HARDER.
 */
package app.num.QRBarCodeScanner;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.num.QRBarCodeScanner.Admob.AdLoader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.multi.MultipleBarcodeReader;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class Image_Result extends AppCompatActivity {
    private TextView resultText;
    /**
     * Set only on a search click; it stays null if encoding throws, and then no browser is opened.
     */
    private String searchUrl;
    /**
     * Set only in onPostExecute, so it is null until decoding finishes and stays null when the
     * intent carried no URI.
     */
    private String scannedText;

    @SuppressLint("StaticFieldLeak")
    class DecodeTask extends AsyncTask<String, String, String> {
        private final Bitmap bitmapToDecode;
        /**
         * Builds up the displayed result and is passed to the UI through this field rather than
         * through the task's return value.
         */
        private String text = "";

        DecodeTask(Bitmap bitmap) {
            bitmapToDecode = bitmap;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // decodeBitmap returns null when no barcode is found, which leads to the no-result
                // string below.
                Result[] results = decodeBitmap(bitmapToDecode);
                if (results != null) {
                    for (Result result : results) {
                        // Each result's getText() value is appended followed by a newline, so two
                        // results give two lines and a trailing newline.
                        text += result.getText() + "\n";
                    }
                } else {
                    text = getString(R.string.no_result_found);
                }
            } catch (Exception e) {
                // Any other failure during decoding shows the literal text "Exception".
                text = "Exception";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, so updating the TextView here is allowed.
            resultText.setText(text);
            Log.e("image_result", resultText.getText().toString());
            // Read back from the TextView, so scannedText holds exactly what is displayed,
            // including the trailing newline.
            scannedText = resultText.getText().toString();
            super.onPostExecute(s);
        }
    }

    private Result[] decodeBitmap(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // All formats are allowed, and TRY_HARDER trades more decoding time for better detection.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000x800 image needs 800,000 ints, about 3.2 MB.
        int[] pxToInt = new int[width * height];
        bitmap.getPixels(pxToInt, 0, width, 0, 0, width, height);
        RGBLuminanceSource lumSource = new RGBLuminanceSource(width, height, pxToInt);
        BinaryBitmap bmb = new BinaryBitmap(new HybridBinarizer(lumSource));
        Result[] resultBarcode = null;
        // Wraps the single-format reader so that decodeMultiple returns every code it finds, not
        // just the first.
        final MultipleBarcodeReader barcodeReader = new GenericMultipleBarcodeReader(reader);
        try {
            // decodeMultiple throws NotFoundException when nothing is found; catching it leaves
            // resultBarcode null.
            resultBarcode = barcodeReader.decodeMultiple(bmb, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return resultBarcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_result);

        AdLoader loader = new AdLoader(this);
        ViewGroup view = findViewById(R.id.adaptive_banner);
        loader.loadBannerAd(view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView tempImage = findViewById(R.id.result_image);
        CardView web = findViewById(R.id.search_web);
        CardView clip = findViewById(R.id.copy_clip);
        CardView share = findViewById(R.id.support_qr);
        resultText = findViewById(R.id.result_image_text);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Looks up the file path in the DATA column and decodes it for a first display; the
            // bitmap from getBitmap below then replaces it.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePath, null, null, null);
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            cursor.close();
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            tempImage.setImageBitmap(bitmap);
            try {
                // Loads the image through the content resolver and starts decoding it in the
                // background. On IOException no decoding starts, so the result text stays
                // unchanged.
                Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                new DecodeTask(bmp).execute();
                tempImage.setImageBitmap(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // UTF-8 form encoding turns "a b&c" into "a+b%26c". A null scannedText throws
                    // and is swallowed here.
                    String name = URLEncoder.encode(scannedText, "utf-8");
                    searchUrl = "http://www.google.com/search?q=" + name;
                } catch (Exception er) {
                }
                Log.e("resultscreenlink", "" + searchUrl);
                if (searchUrl != null) {
                    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl));
                    startActivity(web);
                }
            }
        });
        clip.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed text, which may be the no-result message or "Exception"
                // rather than a decoded value.
                ClipData clipData = ClipData.newPlainText(getString(R.string.Scan_result), resultText.getText().toString());
                //noinspection ConstantConditions
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(Image_Result.this, getString(R.string.Copied), Toast.LENGTH_SHORT).show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString());
                // A chooser is shown, so the user picks the target app on every share.
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
            }
        });
    }
}
