package app.num.QRBarCodeScanner.Admob;

/**
 * The ad ids: the sample ad units that the ads SDK's documentation publishes for testing.
 */
public class AdIds {
    /**
     * Sample test unit ids, per the class comment. The app id has no reader among these files; the
     * others are read by AdLoader, AppOpenManager and InterstitialAdManager.
     */
    public static final String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public static final String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static final String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    public static final String admobAppOpenId = "ca-app-pub-3940256099942544/3419835294";
    /**
     * Added to every ad request that AdLoader and InterstitialAdManager build, so this device is
     * served test ads.
     */
    public static final String testDeviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
    /** A placeholder: the app has no Facebook app of its own here. */
    public static final String facebookAppId = "0";
}
