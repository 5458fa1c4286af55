/*
 * Counts started activities through the application's lifecycle callbacks. When the count rises
 * from zero, it loads and shows a full-screen ad through InterstitialAdManager.load. The
 * constructor registers the instance itself; only the started and stopped callbacks do any work.
 */
package app.num.QRBarCodeScanner.Admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the app-open ad each time the app comes to the foreground, that is when its first
 * activity starts after none was started.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private int startedActivities;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the count from before this start. Going from 0 to 1 brings
        // up the ad. Moving between screens keeps the count above zero, because Android starts the
        // next activity before it stops the previous one.
        if (startedActivities++ == 0) {
            InterstitialAdManager.load(activity, AdIds.admobAppOpenId, new AdListener() {
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
