/*
 * Shows a loading indicator, clears the ad unit ids held in Utils and, when online, fetches a JSON
 * ad configuration with Volley from an address produced by AESUtils.decrypt. handleAdsResponse
 * either copies non-empty ids from the "data" object into Utils, or sends the user to the package
 * named by "redirect". In the first case fetchAd then loads a splash interstitial or an app open
 * ad. Apart from the redirect case, the paths lead to MainActivity when both storage permissions
 * pass checkPermission, or to PermissionActivity otherwise; ad paths move on only after the ad
 * closes or fails. Offline starts skip the request and move on after 3000 ms, and
 * NetworkChangeReceiver, registered through onlinechecking, retries getAdsData when connectivity
 * returns.
 */
package com.miterix.photoeditor.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.AESUtils
import com.miterix.photoeditor.app_utils.Utils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.wang.avi.AVLoadingIndicatorView

import org.json.JSONObject

class SplashActivity : AppCompatActivity() {
    /**
     * Set only by the app open load callback in fetchAd; isAdAvailable is true once it is
     * non-null, and showAdIfAvailable shows it.
     */
    var appOpenAd: AppOpenAd? = null
    /**
     * Kept as a field so fetchAd can hand it, asserted non-null, to AppOpenAd.load.
     */
    var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null

    /**
     * Built by onlinechecking; NetworkChangeReceiver dismisses it and sets it back to null once
     * the device is online.
     */
    private var internetDialog: Dialog? = null
    /**
     * Holds the receiver most recently created by registerNetworkReceiver.
     */
    private var networkReceiver: NetworkChangeReceiver? = null


    /**
     * Resets the shared Utils state before any request, so ad ids left in the process from an
     * earlier launch are not used before the new configuration arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        val avi = findViewById<AVLoadingIndicatorView>(R.id.avi)
        avi.show()

        // Stays true while the splash is busy with ads; openNextScreen and the ad dismiss or
        // failure callbacks set it back to false.
        Utils.AdsOpenIntrestial = true

        Utils.GoogleNativeSmall = null
        Utils.GoogleNativeBig = null
        // False means no configuration has been parsed yet; NetworkChangeReceiver checks it before
        // calling getAdsData again.
        Utils.LoadingAllData = false
        Utils.OpenAllData = false
        Utils.google_native = ""
        Utils.google_banner = ""
        Utils.google_interstitial_splash = ""
        Utils.google_interstitial = ""
        Utils.google_native_banner = ""
        Utils.google_app_open = ""
        Utils.google_app_open_splash = ""
        Utils.google_mediam_rectengle = ""

        // Without a connection no request is made, and the next screen opens after 3000 ms with
        // every ad id still "".
        if (Utils.isOnline(this@SplashActivity)) {
            getAdsData(this@SplashActivity)
        } else {
            Handler().postDelayed(
                { openNextScreen(this@SplashActivity) }, 3000
            )
        }
    }

    /**
     * Routes to MainActivity when both the READ and WRITE external storage checks pass, otherwise
     * to PermissionActivity, and finishes the splash in both cases so Back does not return here.
     */
    private fun openNextScreen(splash: SplashActivity) {
        Utils.AdsOpenIntrestial = false


        if (splash.checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) && splash.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            splash.startActivity(Intent(splash, MainActivity::class.java))
            splash.finish()
        } else {
            splash.startActivity(
                Intent(
                    splash,
                    PermissionActivity::class.java
                )
            )

            splash.finish()
        }
    }

    /**
     * Creates a new Volley queue on each call and queues one GET for the configuration; success
     * goes to handleAdsResponse and any Volley error to handleAdsError.
     */
    fun getAdsData(activity: Activity) {
        val queue = Volley.newRequestQueue(activity)
        var url = "53CF096A7892548C91F90E35C99C5044159CE2530606CE2B09BAFE513E110F0AD720850BB1C0E89E7998A5AFB7DDBF7E"
        // If decryption throws, the trace is printed and url keeps the encrypted text, which is
        // still what gets requested.
        try {
            url = AESUtils.decrypt(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Request for the ads configuration at the decrypted address
        class MyStringRequest(
            listener: Response.Listener<String>,
            errorListener: Response.ErrorListener
        ) : StringRequest(url, listener, errorListener)

        val eventReq =
            MyStringRequest(
                Response.Listener { response: String ->
                    handleAdsResponse(
                        activity, this, response
                    )
                },
                Response.ErrorListener { e: VolleyError? ->
                    handleAdsError(
                        this, e!!
                    )
                })
        // Requests run on Volley's own threads, while both listeners are delivered back on the
        // main thread.
        queue.add(eventReq)
        // Clears the queue's response cache right after the request is added.
        queue.cache.clear()
    }

    /**
     * Parses the configuration into one of three outcomes: with no "ads_status", all ids are
     * cleared and navigation happens here; a non-empty "redirect" sends the user to that package
     * with no navigation; otherwise ids are copied when the status is "on" or cleared for any
     * other status, and fetchAd follows. Any exception goes to fetchAd with whatever Utils holds
     * at that moment.
     */
    private fun handleAdsResponse(activity: Activity, splash: SplashActivity, str: String) {
        try {
            val jsonObject = JSONObject(str)
            if (jsonObject.has("ads_status")) {
                val status = jsonObject.getString("ads_status")

                // getInt throws JSONException when "ads_second" is missing or not numeric. The
                // catch below then goes on as after a failed request.
                Utils.Time_interval = jsonObject.getInt("ads_second")

                // getJSONObject throws when "data" is missing or not an object. LoadingAllData is
                // set only after "ads_second" and "data" both parse, so a failure here leaves it
                // false and a later network change can retry.
                val data = jsonObject.getJSONObject("data")
                Utils.LoadingAllData = true
                Log.e("online_____", "onResponse: $status")
                // An empty "redirect" counts the same as a missing one and falls through to the
                // status check.
                if (data.has("redirect") && data.getString("redirect") != "") {
                    Toast.makeText(
                        activity,
                        "Please use our updated Application.",
                        Toast.LENGTH_SHORT
                    ).show()
                    // isPackageInstalled returns true only when a launch intent exists, so the
                    // intent passed to startActivity here is not null.
                    if (splash.isPackageInstalled(splash, data.getString("redirect"))) {
                        val intent =
                            splash.packageManager.getLaunchIntentForPackage(data.getString("redirect"))
                        splash.startActivity(intent)
                    } else {
                        // With no installed app able to handle this ACTION_VIEW, startActivity
                        // throws ActivityNotFoundException, which the catch below turns into a
                        // fetchAd call.
                        splash.startActivity(
                            Intent(Intent.ACTION_VIEW).setData(
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + data.getString(
                                        "redirect"
                                    )
                                )
                            )
                        )
                    }
                    // After a redirect, the ids are cleared and neither fetchAd nor any navigation
                    // runs, so the splash stays open underneath the launched app.
                    Utils.google_native = ""
                    Utils.google_banner = ""
                    Utils.google_interstitial_splash = ""
                    Utils.google_interstitial = ""
                    Utils.google_native_banner = ""
                    Utils.google_app_open = ""
                    Utils.google_app_open_splash = ""
                    Utils.google_mediam_rectengle = ""
                } else {
                    // Only the exact string "on" enables ads; "On", "off" or "" all take the else
                    // branch.
                    if (status == "on") {
                        // Each id is copied only when its key exists and its value is non-empty,
                        // so an empty value leaves the "" set in onCreate.
                        if (data.has("google_banner")) {
                            val banner = data.getString("google_banner")
                            if (banner != "") {
                                Utils.google_banner = banner
                            }
                        }
                        if (data.has("google_mediam_rectengle")) {
                            val banner = data.getString("google_mediam_rectengle")
                            if (banner != "") {
                                Utils.google_mediam_rectengle = banner
                            }
                        }
                        if (data.has("google_interstitial")) {
                            val interstitial = data.getString("google_interstitial")
                            if (interstitial != "") {
                                Utils.google_interstitial = interstitial
                            }
                        }
                        if (data.has("google_native")) {
                            val nativeid = data.getString("google_native")
                            if (nativeid != "") {
                                Utils.google_native = nativeid
                            }
                        }

                        if (data.has("google_app_open_splash")) {
                            val app = data.getString("google_app_open_splash")
                            if (app != "") {
                                Utils.google_app_open_splash = app
                            }
                        }

                        // Unlike the other ids, this one is copied even when empty. An empty value
                        // makes fetchAd take its app open branch instead of loading an
                        // interstitial.
                        if (data.has("google_interstitial_splash")) {
                            val google_interstitial_splash =
                                data.getString("google_interstitial_splash")
                            Log.e("aaaaa", "onResponse: $google_interstitial_splash")
                            Utils.google_interstitial_splash = google_interstitial_splash
                        }

                        if (data.has("google_native_banner")) {
                            val google_native_banner = data.getString("google_native_banner")
                            if (google_native_banner != "") {
                                Utils.google_native_banner = google_native_banner
                            }
                        }

                        // Stored as the raw string from the JSON; onCreate does not reset
                        // My_App_Data.
                        if (data.has("more_apps")) {
                            val my_app_data = data.getString("more_apps")
                            Log.e("aaaaa", "onResponse: \$more_apps")
                            Utils.My_App_Data = my_app_data
                        }

                        if (data.has("google_app_open")) {
                            val google_app_open = data.getString("google_app_open")
                            if (google_app_open != "") {
                                Utils.google_app_open = google_app_open
                            }
                        }

                        if (data.has("ads_click")) {
                            val ads_click = data.getString("ads_click")
                            // ads_click must parse as an Int, for example "3" sets both
                            // Click_interval and Click_Count to 3. A non-numeric value throws
                            // NumberFormatException, which the catch below handles.
                            Utils.Click_interval = ads_click.toInt()
                            Utils.Click_Count = ads_click.toInt()
                        }

                        Log.e("aaaaa", "google_native: " + Utils.google_native)
                        Log.e("aaaaa", "google_banner: " + Utils.google_banner)
                        Log.e("aaaaa", "google_app_open_splash: " + Utils.google_app_open_splash)
                        Log.e("aaaaa", "google_interstitial: " + Utils.google_interstitial)
                        Log.e(
                            "aaaaa",
                            "google_interstitial_splash: " + Utils.google_interstitial_splash
                        )
                        Log.e("aaaaa", "google_native_banner: " + Utils.google_native_banner)
                        Log.e("aaaaa", "google_app_open: " + Utils.google_app_open)

                        // Runs after all ids are stored, because fetchAd reads
                        // google_interstitial_splash to choose the ad format.
                        splash.fetchAd()
                    } else {
                        // In this branch google_interstitial_splash still holds the "" from
                        // onCreate, so fetchAd takes its app open branch, and the ids are cleared
                        // only after that load has started.
                        splash.fetchAd()
                        Utils.google_native = ""
                        Utils.google_banner = ""
                        Utils.google_app_open_splash = ""
                        Utils.google_interstitial = ""
                        Utils.google_interstitial_splash = ""
                        Utils.google_native_banner = ""
                        Utils.google_app_open = ""
                        Utils.google_mediam_rectengle = ""
                    }
                }
            } else {
                // A response without "ads_status" disables every ad unit and skips fetchAd.
                Utils.google_native = ""
                Utils.google_banner = ""
                Utils.google_interstitial_splash = ""
                Utils.google_interstitial = ""
                Utils.google_native_banner = ""
                Utils.google_app_open = ""
                Utils.google_app_open_splash = ""
                Utils.google_mediam_rectengle = ""
                Utils.AdsOpenIntrestial = false
                // Navigation happens here while the process is at least STARTED. Otherwise the
                // next screen opens through openNextScreen, as in the interstitial path.
                if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    Log.e("aaaaaaa", "inactivity: 6")
                    Utils.AdsOpenIntrestial = false
                    // Same routing as openNextScreen: MainActivity when both storage checks pass,
                    // otherwise PermissionActivity, finishing the splash in both cases.
                    if (splash.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && splash.checkPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        splash.startActivity(Intent(splash, MainActivity::class.java))
                        splash.finish()
                    } else {
                        splash.startActivity(
                            Intent(
                                splash,
                                PermissionActivity::class.java
                            )
                        )
                        splash.finish()
                    }
                } else {
                    openNextScreen(splash)
                }
            }
        } catch (e: Exception) {
            // Ids stored before the failure stay set. For example, if "ads_click" is "x" after a
            // non-empty google_interstitial_splash was stored, fetchAd still loads the
            // interstitial.
            Log.e("aaaaa", "JSONException: " + e.message)
            splash.fetchAd()
        }
    }

    /**
     * Logs the Volley error and falls back to fetchAd with whatever ids Utils currently holds.
     */
    private fun handleAdsError(splash: SplashActivity, e: VolleyError) {
        Log.e("aaaaa", "VolleyError: " + e.message)
        splash.fetchAd()
    }

    /**
     * Picks the ad format from google_interstitial_splash. If it is "", an app open ad is loaded
     * with google_app_open_splash; otherwise an interstitial is loaded with that id. Each branch
     * ends in navigation once the ad closes, fails to load, fails to show, or cannot be shown
     * because the activity is stopped.
     */
    fun fetchAd() {
        Log.e("aaaaa", "onResponse: " + Utils.google_interstitial_splash)
        if (Utils.google_interstitial_splash == "") {
            // On success the ad is stored first, because showAdIfAvailable relies on isAdAvailable
            // reading a non-null appOpenAd.
            loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    appOpenAd = ad
                    Utils.AdsOpenIntrestial = true
                    Utils.OpenAllData = true
                    showAdIfAvailable()
                }

                // A failed app open load goes straight on to the next screen.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    openNextScreen(this@SplashActivity)
                }
            }
            // adRequest is a getter, so each access builds a new AdRequest.
            AppOpenAd.load(
                this,
                Utils.google_app_open_splash,
                adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback!!
            )
        } else {
            // Here OpenAllData is set before the load completes, while the app open branch sets it
            // only in onAdLoaded.
            val adRequest = AdRequest.Builder().build()
            Utils.AdsOpenIntrestial = true
            Utils.OpenAllData = true

            InterstitialAd.load(
                this@SplashActivity,
                Utils.google_interstitial_splash,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The ad is shown only when this activity is at least STARTED. If it is
                        // not, the next screen opens without the ad.
                        if (this@SplashActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            Utils.AdsOpenIntrestial = true
                            // The callback is attached before show() is called. Leaving the next
                            // screen to onAdDismissedFullScreenContent means MainActivity or
                            // PermissionActivity opens only after the user closes the ad.
                            interstitialAd.fullScreenContentCallback = object :
                                FullScreenContentCallback() {
                                // An ad that cannot show moves on as a closed one does.
                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    onAdDismissedFullScreenContent()
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    Log.e("aaaa", "onAdDismissedFullScreenContent: ")
                                    Utils.AdsOpenIntrestial = false
                                    if (this@SplashActivity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        && this@SplashActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    ) {
                                        val intent = Intent(
                                            this@SplashActivity,
                                            MainActivity::class.java
                                        )
                                        this@SplashActivity.startActivity(intent)
                                        this@SplashActivity.finish()
                                    } else {
                                        val intent = Intent(
                                            this@SplashActivity,
                                            PermissionActivity::class.java
                                        )
                                        this@SplashActivity.startActivity(intent)
                                        this@SplashActivity.finish()
                                    }

                                }
                            }
                            interstitialAd.show(this@SplashActivity)
                        } else {
                            openNextScreen(this@SplashActivity)
                        }
                    }

                    // A failed interstitial load skips the ad and routes exactly as openNextScreen
                    // does.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

                        Log.e("aaaa", "onAdFailedToLoad: " + loadAdError.message)
                        Utils.AdsOpenIntrestial = false

                        if (this@SplashActivity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            && this@SplashActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            val intent = Intent(
                                this@SplashActivity,
                                MainActivity::class.java
                            )
                            this@SplashActivity.startActivity(intent)
                            this@SplashActivity.finish()
                        } else {
                            val intent = Intent(
                                this@SplashActivity,
                                PermissionActivity::class.java
                            )
                            this@SplashActivity.startActivity(intent)
                            this@SplashActivity.finish()
                        }

                    }
                })
        }
    }

    /**
     * True once an app open ad has loaded; onCreate does not reset it.
     */
    val isAdAvailable: Boolean
        get() = appOpenAd != null

    /**
     * Computed on every read rather than stored, so each load gets its own request object.
     */
    private val adRequest: AdRequest
        private get() {
            return AdRequest.Builder().build()
        }

    /**
     * When an app open ad is present, it shows that ad and defers navigation to its dismiss or
     * show-failure callback. Without an ad, it only clears AdsOpenIntrestial and does not
     * navigate.
     */
    fun showAdIfAvailable() {
        Utils.OpenAllData = true
        if (isAdAvailable) {
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Utils.AdsOpenIntrestial = false

                        if (this@SplashActivity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            && this@SplashActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            val intent = Intent(
                                this@SplashActivity,
                                MainActivity::class.java
                            )
                            this@SplashActivity.startActivity(intent)
                            this@SplashActivity.finish()
                        } else {
                            val intent = Intent(
                                this@SplashActivity,
                                PermissionActivity::class.java
                            )
                            this@SplashActivity.startActivity(intent)
                            this@SplashActivity.finish()
                        }
                    }

                    // A failed show moves on to the next screen as a dismiss does.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        onAdDismissedFullScreenContent()
                    }
                    // Nothing happens when the ad appears; navigation waits for the dismiss
                    // callback.
                    override fun onAdShowedFullScreenContent() {}
                }
            // The callback is attached before show() so the dismiss event is not missed.
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            appOpenAd!!.show(this)
        } else {
            // This branch opens no next screen; from fetchAd it is not reached, since onAdLoaded
            // sets appOpenAd just before the call.
            Utils.AdsOpenIntrestial = false
        }
    }

    /**
     * Returns false when the package has no launch intent; otherwise it also requires at least one
     * activity to resolve for that intent with MATCH_DEFAULT_ONLY. A null packageName throws at
     * the !! assertion.
     */
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        val pm = context.packageManager
        val appIntent = pm.getLaunchIntentForPackage(packageName!!)
            ?: return false
        val list = pm.queryIntentActivities(appIntent, PackageManager.MATCH_DEFAULT_ONLY)
        return !list.isEmpty()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Requests four permissions through Dexter with callbacks delivered on the calling thread. The
     * report in onPermissionsChecked is ignored, and rationale prompts continue the request
     * without showing any explanation.
     */
    private fun requestStoragePermission() {
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE,
                Manifest.permission.RECORD_AUDIO
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {}

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    token?.continuePermissionRequest()
                }
            })
            .onSameThread()
            .check()
    }

    /**
     * Returns true for any result other than PERMISSION_DENIED, which for checkSelfPermission
     * means PERMISSION_GRANTED; a null permission throws at the !! assertion.
     */
    fun checkPermission(permission: String?): Boolean {
        return ContextCompat.checkSelfPermission(this@SplashActivity, permission!!) !=
            PackageManager.PERMISSION_DENIED
    }

    /**
     * Builds a new non-cancelable offline dialog on every call but shows it only when act is
     * offline. A connection check is made at each of the three isOnline calls, so the result can
     * differ between them.
     */
    fun onlinechecking(act: Activity?) {
        internetDialog = Dialog(this@SplashActivity)
        internetDialog!!.setContentView(
            LayoutInflater.from(this@SplashActivity).inflate(R.layout.dialog_internet, null)
        )
        internetDialog!!.setCancelable(false)
        // The receiver is registered only when offline and act is non-null. Each call registers a
        // new receiver and replaces the reference in networkReceiver.
        if (!Utils.isOnline(act) && act != null) {
            registerNetworkReceiver(act)
        }
        val connect = internetDialog!!.findViewById<TextView>(R.id.connect)
        // The Connect button re-checks connectivity on each tap: offline shows a toast and keeps
        // the dialog, online dismisses it.
        connect.setOnClickListener { v: View ->
            if (!Utils.isOnline(act)) {
                Toast.makeText(act, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show()
            } else {
                internetDialog!!.dismiss()
            }
        }
        if (!Utils.isOnline(act)) {
            internetDialog!!.show()
        }
        val window = internetDialog!!.window
        // The transparent window background lets the dialog_internet layout draw its own shape.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Inner class, so it can reach internetDialog and call getAdsData on this activity.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        var flg = true
        /**
         * Runs for each Wi-Fi state or connectivity broadcast. Once the device is online, it
         * closes the offline dialog and retries the configuration request if none has been parsed
         * yet.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (flg) {
                flg = false
            }
            val cm = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            // isAvailable only says a network type could be connected, so Utils.isOnline below
            // confirms the actual connection before anything is done.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable || cm.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE
                ).isAvailable
            ) {
                if (Utils.isOnline(context)) {
                    try {
                        // Any exception from dismissing is ignored. The finally block still nulls
                        // internetDialog, so a later onlinechecking call builds a new one.
                        if (internetDialog != null && internetDialog!!.isShowing) internetDialog!!.dismiss()
                    } catch (e: Exception) {
                    } finally {
                        internetDialog = null
                    }
                    // Skips the request when a configuration was already parsed, so repeated
                    // broadcasts after a successful load do not fetch it again.
                    if (!Utils.LoadingAllData) {
                        getAdsData(this@SplashActivity)
                    }
                }
            }
        }
    }

    /**
     * Creates a new receiver and registers it on ctx for Wi-Fi state and connectivity change
     * broadcasts; onlinechecking calls it with the activity it checks.
     */
    fun registerNetworkReceiver(ctx: Context) {
        try {
            networkReceiver = NetworkChangeReceiver()
            val filter = IntentFilter()
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            // Registration failures are swallowed, and networkReceiver still holds the new
            // instance.
            ctx.registerReceiver(networkReceiver, filter)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }
}
