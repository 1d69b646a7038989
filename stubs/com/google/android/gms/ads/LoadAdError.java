// Stand-in for the Google Mobile Ads SDK class LoadAdError (not served by the registry): the
// error a failed load reports. This stand-in's loads fail only when a test sets one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
