/*
 * Robolectric tests of Result_Screen, the activity that shows a text received under the intent
 * extra "abc". They check that a link is shown, copied and opened, that plain text hides the link
 * button and is sent by SMS, that a missing text gives an "Error" toast, and the drawer's share,
 * image-pick and scan actions. Each test starts the screen through show() and reads what it
 * launched with getNextStartedActivity, which takes the launched intents one at a time in order.
 * The drawer, idle, history and component helpers come from MainActivityTest.
 */
package app.num.QRBarCodeScanner;

import static app.num.QRBarCodeScanner.MainActivityTest.component;
import static app.num.QRBarCodeScanner.MainActivityTest.drawer;
import static app.num.QRBarCodeScanner.MainActivityTest.history;
import static app.num.QRBarCodeScanner.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /**
     * Builds and sets up the screen with the given text under "abc", then calls idle before
     * handing it back.
     */
    static Result_Screen show(String text) {
        Intent intent = new Intent().putExtra("abc", text);
        Result_Screen screen = Robolectric.buildActivity(Result_Screen.class, intent).setup().get();
        idle();
        // Clears the intents launched while the screen started, so that getNextStartedActivity in
        // a test only returns what that test's own clicks and results start.
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    @Test
    public void aLinkIsShownCopiedAndOpened() {
        Result_Screen screen = show("https://example.org/a");
        assertEquals("https://example.org/a", ((TextView) screen.findViewById(R.id.result_image_text)).getText().toString());

        screen.findViewById(R.id.copy_clip).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View searchWeb = screen.findViewById(R.id.search_web);
        assertEquals(View.VISIBLE, searchWeb.getVisibility());
        searchWeb.performClick();
        idle();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/a", open.getDataString());

        // A new screen is needed for a second text, since the text arrives only through the intent
        // the activity is built with.
        screen = show("www.example.org");
        screen.findViewById(R.id.search_web).performClick();
        idle();
        assertEquals("http://www.example.org", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void plainTextHidesTheLinkAndIsSharedBySms() {
        Result_Screen screen = show("hello there");
        assertEquals(View.GONE, screen.findViewById(R.id.search_web).getVisibility());
        screen.findViewById(R.id.support_qr).performClick();
        // The launched intent carries the SMS intent inside its EXTRA_INTENT extra, so the SMS
        // intent is read from there.
        Intent sms = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("hello there", sms.getCharSequenceExtra("sms_body").toString());
    }

    @Test
    public void withoutATextItSaysErrorAndStays() {
        // No extra is given, so the screen has no text to show.
        Result_Screen screen = Robolectric.setupActivity(Result_Screen.class);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void itsDrawerSharesAContentUriAndHandsOnScanAndImageResults() throws Exception {
        Result_Screen screen = show("hello there");
        drawer(screen, R.id.nav_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        Uri icon = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", icon.getScheme());
        // The stream Uri must resolve through the content resolver, not only carry the content
        // scheme.
        assertNotNull(screen.getContentResolver().openInputStream(icon));

        drawer(screen, R.id.nav_scan_img);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Uri image = Uri.parse("content://gallery/1");
        // Sends a picked gallery Uri back as the pick's result, and the test expects the screen to
        // forward that Uri to Image_Result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent imageResult = shadowOf(screen).getNextStartedActivity();
        assertEquals(Image_Result.class.getName(), component(imageResult));
        assertEquals(image, imageResult.getData());

        drawer(screen, R.id.scan);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivityAnyOrientation.class.getName(), component(scan));
        // Sends a scan result back with the text under "SCAN_RESULT". The test expects the text to
        // be added to history, shown on a new Result_Screen, and this screen to finish.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "next text"));
        assertEquals(List.of("next text"), history());
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(Result_Screen.class.getName(), component(shown));
        assertEquals("next text", shown.getStringExtra("abc"));
        assertTrue(screen.isFinishing());
    }
}
