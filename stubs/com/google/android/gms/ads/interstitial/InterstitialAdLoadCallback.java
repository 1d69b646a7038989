// Stand-in for the Google Mobile Ads SDK class InterstitialAdLoadCallback (not served by the
// registry): the result of InterstitialAd.load, each an empty method to override.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
