// Stand-in for the ads SDK: an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad was served for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Adds a test device id; the stand-in serves every device alike. */
        public Builder addTestDevice(String deviceId) {
            // The id is ignored, unlike in the SDK.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
