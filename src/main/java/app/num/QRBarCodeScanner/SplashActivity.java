/*
 * Shows the splash layout, starts the Mobile Ads and Facebook SDKs with app ids from AdIds and
 * logs an app activation. After a 2000 ms delay it passes an intent for MainActivity to
 * InterstitialAdManager.launchAfterAd with the flag true.
 */
package app.num.QRBarCodeScanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;

import app.num.QRBarCodeScanner.Admob.AdIds;
import app.num.QRBarCodeScanner.Admob.InterstitialAdManager;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalshactivity);

        MobileAds.initialize(SplashActivity.this, AdIds.admobAppId);
        FacebookSdk.setApplicationId(AdIds.facebookAppId);
        FacebookSdk.sdkInitialize(SplashActivity.this);
        AppEventsLogger.activateApp(SplashActivity.this.getApplication());


        // The Handler is created on the main thread in onCreate, so run executes there two seconds
        // later, even if this activity has been left in the meantime.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                InterstitialAdManager adManager = new InterstitialAdManager(SplashActivity.this);
                adManager.launchAfterAd(mainIntent,true);


            }
        }, 2000);
    }
}
