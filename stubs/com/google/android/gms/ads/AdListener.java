// Stand-in for the ads SDK: the ad callbacks, each empty until overridden. M is called when an ad
// has loaded and A when a shown ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void A() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void H() {
    }

    public void I() {
    }

    public void M() {
    }

    public void P() {
    }

    public void o() {
    }
}
