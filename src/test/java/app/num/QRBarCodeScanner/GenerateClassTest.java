/*
 * Drives Generate_class under Robolectric. Typing text draws its QR code, and the save button
 * writes a JPEG into a QR Code Scanner folder on external storage. After the main looper runs, a
 * media-scanner broadcast names that file and the screen finishes. The second test puts a file
 * where the folder should be, so saving fails.
 */
package app.num.QRBarCodeScanner;

import static app.num.QRBarCodeScanner.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenerateClassTest {

    @Test
    public void typingShowsTheQrAndSaveWritesItThenScansAndCloses() throws Exception {
        Generate_class screen = Robolectric.setupActivity(Generate_class.class);
        EditText text = screen.findViewById(R.id.gen);
        ImageView qr = screen.findViewById(R.id.oky);
        text.setText("generated text");
        // Idling the main looper lets any work posted by the text change finish before the image
        // is checked.
        idle();
        assertNotNull(qr.getDrawable());
        // The text is cleared and typed again, so the save follows a second change to the same
        // text.
        text.setText("");
        text.setText("generated text");
        idle();

        screen.findViewById(R.id.save_h).performClick();
        assertEquals("Saved ", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "QR Code Scanner").listFiles();
        assertEquals(1, saved.length);
        // The name must be Image- followed by one to four digits and the .JPEG suffix.
        assertTrue(saved[0].getName().matches("Image-\\d{1,4}\\.JPEG"));
        // Decoding the saved JPEG with ZXing proves it holds a readable QR code of the typed text,
        // not just any picture. HybridBinarizer turns the lossy pixels back into black and white.
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int[] pixels = new int[jpeg.getWidth() * jpeg.getHeight()];
        jpeg.getPixels(pixels, 0, jpeg.getWidth(), 0, 0, jpeg.getWidth(), jpeg.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(jpeg.getWidth(), jpeg.getHeight(), pixels)));
        assertEquals("generated text", new MultiFormatReader().decode(image).getText());

        // The screen stays open until the looper runs, so the broadcast and finish come from work
        // posted after the click.
        assertFalse(screen.isFinishing());
        idle();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked: it must be a media-scanner request for the saved
        // file's path.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSaveThatFailsSaysSoAndSendsNoScan() throws Exception {
        // a file where the folder should be leaves nowhere to write
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QR Code Scanner").createNewFile());
        Generate_class screen = Robolectric.setupActivity(Generate_class.class);
        ((EditText) screen.findViewById(R.id.gen)).setText("generated text");
        screen.findViewById(R.id.save_h).performClick();
        idle();
        // A failed save shows Not saved, sends no broadcast at all and leaves the screen open.
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertFalse(screen.isFinishing());
    }
}
