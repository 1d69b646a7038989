// Part of the Google Mobile Ads SDK stand-in (the SDK is not served by the registry): what the
// app-open and interstitial ads share. show posts onAdShowedFullScreenContent and, in a later
// post, onAdDismissedFullScreenContent; the callback is read when each post runs, since callers
// set it right after show(). A failure to show is set only by a test's own call (showError).
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;
    /** While set (by a test), show reports this failure instead of showing. */
    public static AdError showError;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * The activity is not used; nothing is drawn over it.
     */
    public void show(Activity activity) {
        handler.post(() -> {
            if (showError != null) {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(showError);
                }
                return;
            }
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            handler.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            });
        });
    }
}
