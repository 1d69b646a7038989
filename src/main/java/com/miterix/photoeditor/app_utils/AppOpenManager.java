/*
 * Shows a full-screen app-open ad each time the app process comes to the foreground, and keeps one
 * loaded ad ready for the next time. The constructor registers the instance twice: as activity
 * callbacks, which track the activity the ad is shown over, and as a process lifecycle observer,
 * whose ON_START calls showAdIfAvailable. If no ad is held at that moment, the polling timer
 * starts, and the load waits for Utils.OpenAllData. Dismissing an ad, or failing to show it,
 * clears it and loads another.
 */
package com.miterix.photoeditor.app_utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "Uvs=======AppOpen";
    /**
     * Static, so it spans all instances; set true once the ad is on screen and false on dismissal,
     * which blocks a second show meanwhile.
     */
    public static boolean isShowingAd;
    /**
     * The single held ad; null means none, and isAdAvailable tests only this.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    // Polls until the ad configuration is loaded, then fetches the app-open ad once.
    public CountDownTimer countDownTimerFirstTime = new CountDownTimer(300000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (Utils.OpenAllData) {
                fetchAd();
                // Cancelling inside the tick stops further ticks, so each start of the timer
                // triggers fetchAd at most once.
                countDownTimerFirstTime.cancel();
            }
        }

        @Override
        public void onFinish() {

        }
    };
    private final MyApplication myApplication;
    /**
     * Milliseconds since the epoch at the last successful load; the shown code only writes it.
     */
    private long loadTime = 0;
    /**
     * Host for show(); updated on each start or resume, and cleared when any activity is
     * destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        Log.e("Tanvi____Final", "AppOpenManager: ");
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the app's first activity starts after all were
        // stopped, so the ad is offered on return to the foreground, not on every activity change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    public void fetchAd() {
        // Skips loading while an ad is still held, so a pending ad is never replaced; the
        // reference is cleared after a dismissal or a failed show.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves appOpenAd null, so the next ON_START takes the else
                        // branch and restarts the polling timer.
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }
                };
        AdRequest request = getAdRequest();
        // The load is asynchronous; fetchAd returns at once and the ad arrives through
        // loadCallback.
        AppOpenAd.load(
                myApplication, Utils.google_app_open, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }


    public void showAdIfAvailable() {

        if (!isShowingAd && isAdAvailable()) {
            // Marks that a show is pending; each show callback resets it to false.
            Utils.AppOpenSData = true;
            Log.e(LOG_TAG, "Will show ad.");

            // While this flag is true the ad is neither shown nor cleared, so it stays available
            // for a later ON_START.
            if (!Utils.AdsOpenIntrestial) {
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Nulling must come before fetchAd, which returns early while
                                // appOpenAd is non-null; otherwise no new ad would be loaded.
                                appOpenAd = null;
                                isShowingAd = false;
                                fetchAd();
                                Utils.AppOpenSData = false;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // An ad that cannot show (an expired one, say) is dropped and
                                // another requested, as after a dismissal.
                                appOpenAd = null;
                                fetchAd();
                                Utils.AppOpenSData = false;

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                                Utils.AppOpenSData = false;

                            }
                        };

                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }

        } else {
            // Reached when no ad is held or one is already on screen; either way the timer is
            // started.
            Log.e(LOG_TAG, "Can not show ad.");
            countDownTimerFirstTime.start();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.e("App_onstart", "onStart");
    }
}
