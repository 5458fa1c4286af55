/*
 * Checks the pick-an-image flow end to end. A white picture holding QR codes is written to a temp
 * file and served by a test content provider. It is picked through MainActivity's drawer and
 * handed to Image_Result, whose shown text and web, copy and share buttons are then checked. The
 * getBitmap shadow makes the picked pixels reach the decoder.
 */
package app.num.QRBarCodeScanner;

import static app.num.QRBarCodeScanner.MainActivityTest.drawer;
import static app.num.QRBarCodeScanner.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageResultTest.AndroidGetBitmap.class)
public class ImageResultTest {

    /** The host's getBitmap returns a blank bitmap; Android's decodes what the URI serves. */
    @Implements(MediaStore.Images.Media.class)
    public static class AndroidGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opens the URI through the resolver, which reaches Gallery.openFile, and decodes the
            // stream. decodeStream gives null for bytes that are not an image.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Plays the gallery: each URI stands for the one picture file, named in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; pick sets it before registering
         * the provider.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its projection or selection, returns one row with the DATA
            // column set to the picture file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same file, read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, the format picture writes.
            return "image/png";
        }

        /**
         * The provider is read-only: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A white picture with a QR code of each text side by side. */
    private static File picture(String... texts) throws Exception {
        // Each code gets a 260-pixel cell, so two texts give a 520 by 260 bitmap. With no texts
        // the width stays 260, since createBitmap rejects a width of zero.
        Bitmap picture = Bitmap.createBitmap(260 * Math.max(texts.length, 1), 260, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < texts.length; i++) {
            Bitmap qr = new BarcodeEncoder().createBitmap(new MultiFormatWriter().encode(texts[i], BarcodeFormat.QR_CODE, 200, 200));
            // A 200-pixel code drawn 30 pixels into its cell leaves a 30-pixel white margin all
            // round. Cell i spans 260·i to 260·i+260, so the second code lies at x 290 to 490.
            canvas.drawBitmap(qr, 260 * i + 30, 30, null);
        }
        // PNG is lossless, so the pixels read back are exactly the ones drawn.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the picture from the main screen's drawer and waits for Image_Result's text. */
    private static Image_Result pick(File file) throws Exception {
        Gallery.picture = file;
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        MainActivity main = MainActivityTest.main();
        drawer(main, R.id.nav_scan_img);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The drawer item starts a chooser whose wrapped intent must be ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returning RESULT_OK with a gallery URI acts as the user's pick. The intent MainActivity
        // then starts is used to build a real Image_Result.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        Intent shown = shadowOf(main).getNextStartedActivity();
        Image_Result screen = Robolectric.buildActivity(Image_Result.class, shown).setup().get();
        TextView text = screen.findViewById(R.id.result_image_text);
        // Polls up to 200 times at 50 ms each, about ten seconds, sleeping and then idling the
        // main looper until the result text is non-empty. This lets results posted after real time
        // passes be delivered.
        for (int i = 0; i < 200 && text.getText().length() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // Drops anything Image_Result started while setting up, so the test reads only what its
        // own clicks start.
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    @Test
    public void everyCodeInThePickedImageIsShownAndHandedOn() throws Exception {
        Image_Result screen = pick(picture("first code", "second code"));
        String shown = ((TextView) screen.findViewById(R.id.result_image_text)).getText().toString();
        // Compared as sets of lines, so the order in which the two codes are reported does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("first code", "second code")), new HashSet<>(Arrays.asList(shown.split("\n"))));

        screen.findViewById(R.id.search_web).performClick();
        String search = shadowOf(screen).getNextStartedActivity().getDataString();
        // After the fixed search prefix, the URL-decoded query must equal the shown text.
        assertEquals(shown, URLDecoder.decode(search.substring("http://www.google.com/search?q=".length()), "utf-8"));
        screen.findViewById(R.id.copy_clip).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.support_qr).performClick();
        // Share goes through a chooser; the wrapped intent carries the shown text.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shown, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anImageWithoutACodeSaysSo() throws Exception {
        // With no texts the picture is plain white, and the screen shows the no_result_found
        // string.
        Image_Result screen = pick(picture());
        assertEquals(screen.getString(R.string.no_result_found), ((TextView) screen.findViewById(R.id.result_image_text)).getText().toString());
    }
}
