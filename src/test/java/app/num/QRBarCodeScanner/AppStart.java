/*
 * Runs the launch path under Robolectric. It builds the splash screen, advances the main looper's
 * clock past its delay, and starts MainActivity with the intent the splash fired. It then prints
 * the screen and tab names it reached and draws the window into a PNG under target.
 */
package app.num.QRBarCodeScanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device does, from its launcher activity, and saves the screen it reaches
 * as a PNG. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2000 ms covers the splash delay, which MainActivityTest pins between 1800 and 2000 ms.
        // Without it, the splash would have started nothing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = main.findViewById(R.id.tabs);
        System.out.println("Reached " + main.getLocalClassName() + ": " + main.getTitle() + ", tabs "
                + tabs.getTabAt(0).getText() + " and " + tabs.getTabAt(1).getText());
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG matches the measured screen.
        // PNG is lossless, so the quality value of 100 has no effect.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png);
    }
}
