// Stand-in for the Google Mobile Ads SDK class AdRequest (not served by the registry): an empty
// request, built with new AdRequest.Builder().build().
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
