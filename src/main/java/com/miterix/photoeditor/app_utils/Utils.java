/*
 * Holds the app's shared ad state as mutable static fields: ad unit IDs, loaded ad objects, flags
 * and counters. It also has two helpers. One loads an interstitial into a static field, and the
 * other reports whether a network is connected. Other classes read and write these fields
 * directly; for example, AppOpenManager polls OpenAllData, checks AdsOpenIntrestial, and sets
 * AppOpenSData.
 */
package com.miterix.photoeditor.app_utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

public class Utils {
    public static String click_pass = "";
    public static ArrayList<AppAddDataList> Big_native = new ArrayList<>();
    public static String imagepath = "";
    public static boolean exit_close = false;
    public static String My_App_Data = "";

    public static int Click_interval = 3;
    public static int Click_Count = 3;

    public static NativeAd GoogleNativeBig;

    public static AdView GoogleBannerAdView;
    public static AdView GoogleMediumRectangle;

    public static NativeAd GoogleNativeSmall;

    public static String google_mediam_rectengle = "/6499/example/banner";
    public static String google_banner = "/6499/example/banner";



    public static String google_interstitial = "/6499/example/interstitial";
    public static String google_native = "/6499/example/native-video";
    public static String google_app_open_splash = "/6499/example/interstitial";
    public static String google_interstitial_splash = "/6499/example/interstitial";

    public static String google_native_banner = "/6499/example/native";
    /**
     * Ad unit that AppOpenManager.fetchAd loads.
     */
    public static String google_app_open = "/6499/example/interstitial";



    public static boolean LoadingAllData = false;
    public static boolean ISBAnnerLOad = false;
    public static boolean ISLoadMediumRectangleLOad = false;
    public static boolean valueForIntrestitial = true;
    /**
     * Filled by loadIntrestitial on success and set to null by a failed load.
     */
    public static InterstitialAd mInterstitialAdAll;
    /**
     * AppOpenManager's timer polls this and loads the first app-open ad once it turns true.
     */
    public static boolean OpenAllData = false;

    public static int Time_interval = 31;
    /**
     * Starts true; AppOpenManager sets it true before showing and false once the ad shows, is
     * dismissed or fails to show.
     */
    public static boolean AppOpenSData = true;
    /**
     * When true, AppOpenManager.showAdIfAvailable skips showing its loaded ad.
     */
    public static boolean AdsOpenIntrestial = false;

    /**
     * The load is asynchronous: the method returns at once, and the result lands in
     * mInterstitialAdAll later, so a failure replaces any earlier ad with null.
     */
    public static void loadIntrestitial(AppCompatActivity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, Utils.google_interstitial, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAdAll = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("aaaaa", "onAdFailedToLoad: loadIntrestitial " + loadAdError.getMessage());
                mInterstitialAdAll = null;
            }
        });
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null result means there is no active network, so the method returns false instead of
        // dereferencing it.
        return netInfo != null && netInfo.isConnected();
    }
}
