/*
 * Runs once when the app process starts, before any activity. It starts the Mobile Ads SDK with an
 * empty completion callback and creates an AppOpenManager with this application without keeping a
 * reference. Extending MultiDexApplication sets up multidex.
 */
package app.num.QRBarCodeScanner;

import app.num.QRBarCodeScanner.Admob.AppOpenManager;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        new AppOpenManager(this);
    }
}
