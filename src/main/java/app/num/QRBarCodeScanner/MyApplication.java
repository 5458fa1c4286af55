package app.num.QRBarCodeScanner;

import app.num.QRBarCodeScanner.Admob.AppOpenManager;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // The ads SDK is initialised once per process at startup. The completion status is
        // ignored.
        MobileAds.initialize(this, new com.google.android.gms.ads.c0.c_2() {
            @Override
            public void a(com.google.android.gms.ads.c0.b_2 status) {

            }
        });
        new AppOpenManager(this);
    }
}
