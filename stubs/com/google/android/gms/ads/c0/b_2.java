// Stand-in for the ads SDK: the initialisation status handed to c_2.
package com.google.android.gms.ads.c0;

public class b_2 {
}
