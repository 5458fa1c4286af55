/*
 * Tests MainActivity and the screens around it under Robolectric, and holds static helpers that
 * the other test classes import. idle flushes the main looper, and main builds a settled
 * MainActivity with its launch-time starts cleared. drawer fires a drawer item by id, and history
 * reads the saved texts newest first. The tests cover the splash delay, Home buttons, scan
 * results, settings, the drawer's outside links and the back-button sequence ending on the
 * thank-you screen.
 */
package app.num.QRBarCodeScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs every task on the main looper that is due now. Clicks and lifecycle steps often post
     * work that must finish before results can be checked.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        // Anything MainActivity started while setting up is dropped, so a test's
        // getNextStartedActivity sees only what that test triggers.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static void drawer(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_bar);
        // performIdentifierAction runs the item's action as a tap would, without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensMainAfterItsDelayAndCloses() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing has started at 1800 ms, and MainActivity has started by 2000 ms. This pins the
        // splash delay to that window, and the splash also finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), component(next));
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("History", tabs.getTabAt(1).getText());
    }

    @Test
    public void homeTabButtonsStartWhatTheDrawerStarts() {
        MainActivity main = main();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.scan).performClick();
        // Scan is started for a result, so it is read with getNextStartedActivityForResult.
        // Generate is read as a plain start after idling.
        assertEquals(CaptureActivityAnyOrientation.class.getName(), component(shadow.getNextStartedActivityForResult().intent));
        main.findViewById(R.id.nav_generate).performClick();
        idle();
        assertEquals(Generate_class.class.getName(), component(shadow.getNextStartedActivity()));
        main.findViewById(R.id.nav_scan_img).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Picking an image goes through a chooser with request code 100.
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
    }

    @Test
    public void scanStoresTheTextAndShowsItButACancelledScanStoresNothing() {
        MainActivity main = main();
        drawer(main, R.id.scan);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivityAnyOrientation.class.getName(), component(scan));

        // A cancelled scan with null data must neither save anything nor open a screen.
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertTrue(history().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());

        // An OK result's SCAN_RESULT extra is saved to history and passed to Result_Screen under
        // the abc key. Exactly one screen is started.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.org/4006381333931"));
        assertEquals(List.of("https://example.org/4006381333931"), history());
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(Result_Screen.class.getName(), component(result));
        assertEquals("https://example.org/4006381333931", result.getStringExtra("abc"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The saved texts, newest first. */
    static List<String> history() {
        // Opens a fresh DatabaseHelper on the test application, the same history.db the app
        // writes. The database and cursor both close when done.
        List<String> texts = new ArrayList<>();
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT Filename FROM HistoryData ORDER BY id DESC", null)) {
            while (cursor.moveToNext()) {
                texts.add(cursor.getString(0));
            }
        }
        return texts;
    }

    @Test
    public void settingsOpenPreferenceAndMainStays() {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Preference_c.class.getName(), component(settings));
        // Settings open as a separate activity, and MainActivity stays open.
        assertFalse(main.isFinishing());

        Preference_c preferences = Robolectric.buildActivity(Preference_c.class, settings).setup().get();
        PreferenceScreen screen = preferences.getPreferenceScreen();
        // The preferences resource yields three entries, the first opening the privacy policy
        // page.
        assertEquals(3, screen.getPreferenceCount());
        assertEquals("http://samplestudio.example/2017/04/privacy-policy.html", screen.getPreference(0).getIntent().getDataString());
    }

    @Test
    public void drawerRateMoreAndShareStartTheirIntents() {
        MainActivity main = main();
        drawer(main, R.id.nav_rate_us);
        // Rate uses a market: link, while more and share point at the store's web pages. Share
        // wraps its intent in a chooser.
        assertEquals("market://details?id=app.num.QRBarCodeScanner", shadowOf(main).getNextStartedActivity().getDataString());
        drawer(main, R.id.nav_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Bright+Apps+Lab", shadowOf(main).getNextStartedActivity().getDataString());
        drawer(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=app.num.QRBarCodeScanner&hl=en", share.getStringExtra(Intent.EXTRA_TEXT));

        // With no store app to take market: links, rate opens the store's web page.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // market: link therefore fails, and rate must land on the http store page that the
        // registered browser filter accepts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer(main, R.id.nav_rate_us);
        assertEquals("http://play.google.com/store/apps/details?id=app.num.QRBarCodeScanner", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity main = main();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // the drawer slides shut as it is drawn: a frame after the slide's time ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer, and no exit dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        // The second back shows the exit dialog, and its rate button opens the store's details
        // page.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.txt_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=app.num.QRBarCodeScanner", shadowOf(main).getNextStartedActivity().getDataString());

        // Pressing back again and choosing later opens Thankyou_Activity.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_later).performClick();
        idle();
        Intent thanks = shadowOf(main).getNextStartedActivity();
        assertEquals(Thankyou_Activity.class.getName(), component(thanks));

        Thankyou_Activity thankyou = Robolectric.buildActivity(Thankyou_Activity.class, thanks).setup().get();
        idle();
        // After setup the counter reads 4 seconds, and the screen finishes within 5 seconds of
        // looper time.
        assertEquals("QR Code Scanner App Close in 4 Second !", ((TextView) thankyou.findViewById(R.id.txt_counter)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(thankyou.isFinishing());
    }
}
