// Stand-in for the ads SDK, which no registry here serves: it serves no ad. Only the members that
// the app calls, under the names that its code writes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.c0.b_2;
import com.google.android.gms.ads.c0.c_2;

public class MobileAds {
    /** Initialises the SDK and reports its status to the listener on the main looper. */
    public static void initialize(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2());
            }
        });
    }

    /** Initialises the SDK with the app's id. */
    public static void b(Context context, String appId) {
    }
}
