package app.num.QRBarCodeScanner.Admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.integration.android.IntentIntegrator;

import app.num.QRBarCodeScanner.LoadingDialog;

/**
 * Shows interstitial ads between screens. A flow always goes on to its screen, whether the ad
 * is shown and closed or fails to load.
 */
public class InterstitialAdManager {
    /** Counts scans across screens, for showInterstitialAlternating. */
    private static int scanCount;
    private final Activity activity;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests an interstitial and shows it once loaded. The intent is started when the ad closes
     * or fails to load, and the current activity is then finished when finishCurrent is true.
     */
    public void launchAfterAd(final Intent intent, final boolean finishCurrent) {
        // Covers the wait for the ad. It is dismissed on load or on failure, so it never stays
        // over the next screen.
        final LoadingDialog dialog = new LoadingDialog(activity, "Showing Ad...");
        dialog.show();
        load(activity, AdIds.admobInterstitialId, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                dialog.dismiss();
                // A failed ad still goes on, so the flow never stalls on the ad network.
                launch();
            }

            @Override
            public void onAdLoaded() {
                // No launch here: the screen opens only when the shown ad is closed.
                dialog.dismiss();
            }

            @Override
            public void onAdClosed() {
                launch();
            }

            private void launch() {
                activity.startActivity(intent);
                if (finishCurrent) {
                    activity.finish();
                }
            }
        });
    }

    /** Shows an interstitial on every second scan; the scan itself is already started. */
    public void showInterstitialAlternating(IntentIntegrator integrator) {
        // Pre-increment: the first scan makes 1 and skips, the second makes 2 and shows, the third
        // skips, and so on.
        if (++scanCount % 2 == 0) {
            load(activity, AdIds.admobInterstitialId, new AdListener() {
            });
        }
    }

    /** Loads a full-screen ad and shows it once it has loaded; the listener hears each step. */
    static void load(Context context, String adUnitId, final AdListener listener) {
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        // Wraps the caller's listener so that every load also shows itself. Callers that only want
        // the ad shown pass an empty AdListener.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                // The caller hears onAdLoaded before the ad is shown.
                if (ad.isLoaded()) {
                    ad.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
        ad.loadAd(new AdRequest.Builder().addTestDevice(AdIds.testDeviceId).build());
    }
}
