/*
 * Turns text typed into an EditText into a 200x200 QR bitmap on every edit and shows it in an
 * ImageView. When the save icon is tapped, it snapshots a layout's drawing cache into a JPEG in a
 * folder on external storage. After a successful save it builds a media-scanner intent for the new
 * file and hands it to showAdThenSend. That method loads an interstitial ad behind a loading
 * dialog, and broadcasts the intent and finishes the activity once the ad closes or fails to load.
 * The mInterstitialAd field is shared between showAdThenSend and its listener callbacks, and
 * onCreate also loads a banner ad.
 */
package app.num.QRBarCodeScanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.num.QRBarCodeScanner.Admob.AdIds;
import app.num.QRBarCodeScanner.Admob.AdLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class Generate_class extends AppCompatActivity {

    /**
     * Assigned on each showAdThenSend call and read by the listener, which shows the ad only after
     * it reports loaded.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Loads an interstitial and, once it loads, shows it. The given intent is broadcast and this
     * activity finished from onAdFailedToLoad and from onAdClosed, so the caller must not
     * broadcast it too.
     */
    public void showAdThenSend(final Intent intent, final Activity activity) {
        // 1. Instantiate an interstitial ad object.
        mInterstitialAd = new InterstitialAd(activity);

        mInterstitialAd.setAdUnitId(AdIds.admobInterstitialId);

        final LoadingDialog dialog = new LoadingDialog(activity, "Showing Ad...");
        // Because the dialog cannot be cancelled, it goes away only when onAdLoaded or
        // onAdFailedToLoad dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Exceptions from dismissing are swallowed so that showing the ad still goes
                // ahead.
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                }
                // The broadcast is not sent here; it waits for onAdClosed, so the file is scanned
                // only after the user leaves the ad.
                if (mInterstitialAd != null)
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    dialog.dismiss();
                } catch (Exception er) {
                }

                // On load failure the broadcast and finish happen at once, so a saved file still
                // reaches the media scanner without any ad being shown.
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });


        if (mInterstitialAd != null) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // Requests from the registered test device are served as test ads.
            adRequestBuilder.addTestDevice(AdIds.testDeviceId);
            AdRequest adRequest = adRequestBuilder.build();
            // Begin loading your interstitial.
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * fileName and imageFile are reassigned on every save click; the media-scan intent is built
     * from imageFile afterwards.
     */
    private String fileName;
    private ImageView qrImage;
    private EditText texttoGen;
    private File imageFile;
    /**
     * The view whose drawing cache becomes the saved image.
     */
    private RelativeLayout layoutToImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_view);
        AdLoader loader = new AdLoader(this);
        ViewGroup view = findViewById(R.id.adaptive_banner);
        loader.loadBannerAd(view);

        texttoGen = findViewById(R.id.gen);
        qrImage = findViewById(R.id.oky);

        // to add back button in action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so getSupportActionBar returns the toolbar's bar;
        // the up arrow's click finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdIds.testDeviceId);

        // the built request is not used here
        adRequestBuilder.build();
        ImageView save_h = findViewById(R.id.save_h);

        texttoGen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field is re-encoded on every edit. encode rejects empty text, and that
                // exception is only logged, so clearing the field leaves the previous QR image on
                // screen.
                String barcode_text = texttoGen.getText().toString();

                MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                try {
                    BitMatrix bitMatrix = multiFormatWriter.encode(barcode_text, BarcodeFormat.QR_CODE, 200, 200);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                    qrImage.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layoutToImage = findViewById(R.id.savepage);
        layoutToImage.setDrawingCacheEnabled(true);
        // Measured at its unconstrained natural size and laid out at the origin, so the drawing
        // cache has a size before the window's own layout pass; it is read later on each save
        // click.
        layoutToImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutToImage.layout(0, 0, layoutToImage.getMeasuredWidth(), layoutToImage.getMeasuredHeight());

        layoutToImage.buildDrawingCache(true);


        save_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The folder is made under the external storage root; mkdirs creates any missing
                // parents and does nothing if the folder already exists.
                File myDir = new File(root + "/QR Code Scanner");

                Log.i("myDir", "" + myDir);
                myDir.mkdirs();
                // n falls in 0 to 9999, so a draw of 42 gives "Image-42.JPEG". A file that already
                // has that name is deleted and replaced, so two saves drawing the same number keep
                // only the later one.
                Random generator = new Random();
                int n = 10000;
                n = generator.nextInt(n);
                fileName = "Image-" + n + ".JPEG";
                imageFile = new File(myDir + File.separator + fileName);
                if (imageFile.exists())
                    imageFile.delete();
                try {
                    // Copies the cached bitmap. If the cache is null, createBitmap throws, and the
                    // catch below shows "Not saved".
                    Bitmap bitmap = Bitmap.createBitmap(layoutToImage.getDrawingCache());
                    layoutToImage.setDrawingCacheEnabled(true);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // try-with-resources closes the stream even when compress or flush throws;
                    // quality 100 is the highest JPEG quality.
                    try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                        fo.flush();
                    }
                } catch (Exception e) {
                    Log.i("log e", "" + e);

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Not saved", Toast.LENGTH_LONG).show();
                    // Returning here skips the media scan and the ad when writing failed.
                    return;
                }
                Toast.makeText(getApplicationContext(), "Saved ", Toast.LENGTH_LONG).show();

                // The media scanner broadcast lets gallery apps index the new file; it is sent
                // from showAdThenSend's callbacks, not here.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(imageFile);
                mediaScanIntent.setData(contentUri);

                showAdThenSend(mediaScanIntent, Generate_class.this);


            }
        });
    }

}
