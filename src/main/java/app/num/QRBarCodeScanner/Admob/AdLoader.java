package app.num.QRBarCodeScanner.Admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Fills a screen's ad slot: an ad view is put into the slot and an ad requested for it.
 */
public class AdLoader {
    private final Activity activity;

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadBannerAd(ViewGroup slot) {
        load(slot, AdIds.admobBannerId);
    }

    public void loadNativeAd(FrameLayout slot) {
        load(slot, AdIds.admobNativeId);
    }

    /**
     * Banner and native slots both get a plain AdView; only the ad unit differs.
     */
    private void load(ViewGroup slot, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        // Clearing first means a repeated call replaces the slot's ad view instead of stacking a
        // second one.
        slot.removeAllViews();
        slot.addView(adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice(AdIds.testDeviceId).build());
    }
}
