// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback (not served by the
// registry): events of a shown full-screen ad, each an empty method to override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
