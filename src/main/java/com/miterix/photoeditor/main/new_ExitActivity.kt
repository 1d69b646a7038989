/*
 * Shows an exit screen that asks the user to confirm leaving, and around that prompt fills a panel
 * of four promoted apps, starts an in-app review request and shows one of two ad formats. onCreate
 * binds the views, then LoadDataForAd either posts to a remote catalog with Volley or reuses the
 * list already held in Utils.Big_native, and setmoredata fills the four slots from that shared
 * list. onResume picks the ad format from Utils.google_mediam_rectengle: an empty string selects a
 * Google native ad, any other value a medium rectangle banner. Loaded ads are kept in Utils
 * fields, so a later visit to this screen can show them again without a new request.
 */
package com.miterix.photoeditor.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.AppAddDataList
import com.miterix.photoeditor.app_utils.Utils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import java.util.Collections

import org.json.JSONException
import org.json.JSONObject

class new_ExitActivity : AppCompatActivity() {
    /**
     * Created and used only inside showRateApp.
     */
    private lateinit var  reviewManager: ReviewManager
    private lateinit var no: TextView
    private lateinit var yes: TextView
    private var  screenHeight = 0
     private lateinit var myview: RelativeLayout
    private lateinit var my_data: LinearLayout
    /**
     * Slot N (1 to 4) opens the link of Utils.Big_native at index N-1; the binding and listeners
     * are set in mydataids.
     */
    private lateinit var app_click1: LinearLayout
    private lateinit var app_click2: LinearLayout
    private lateinit var app_click3: LinearLayout
    private lateinit var app_click4: LinearLayout
    private lateinit var close_clk:AppCompatImageView
    private lateinit  var icon_app1:ImageView
    private lateinit var  icon_app2:ImageView
    private lateinit var  icon_app3:ImageView
    private lateinit var  icon_app4:ImageView
    private lateinit var  txt_app1:TextView
    private lateinit var  txt_app2:TextView
    private lateinit var  txt_app3:TextView
    private lateinit var  txt_app4:TextView



    /**
     * Order matters: my_data must be bound before LoadDataForAd sets its visibility, and mydataids
     * must bind the slot views first because the reuse path of LoadDataForAd fills them at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit_new)
        yes = findViewById(R.id.yes)
        no = findViewById(R.id.no)
        myview = findViewById(R.id.myview)
        my_data = findViewById(R.id.my_data)
        screenHeight = windowManager.defaultDisplay.height
        mydataids()
        LoadDataForAd(this)
        showRateApp()
        // Yes closes this activity and the ones below it in the task with the same affinity; No
        // closes only this screen.
        yes.setOnClickListener { finishAffinity() }
        no.setOnClickListener { finish() }
    }

    /**
     * super finishes the activity, so a back press both leaves and adds one to the shared
     * Utils.Click_Count, which the No button does not do.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Utils.Click_Count++
    }

    /**
     * Runs on every return to the screen, so the ad format is chosen again each time and only one
     * of the two containers is left visible.
     */
    override fun onResume() {
        super.onResume()
        if (Utils.google_mediam_rectengle == "") {
            Log.e("aaaaaa", "onResume:1 " + Utils.google_mediam_rectengle)
            findViewById<RelativeLayout>(R.id.native_backpress).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.mradsview).visibility = View.GONE
            loadNativeAdsimmer(this@new_ExitActivity)
        } else {
            Log.e("aaaaaa", "onResume:3 " + Utils.google_mediam_rectengle)
            findViewById<RelativeLayout>(R.id.native_backpress).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mradsview).visibility = View.VISIBLE
            LoadMediumRectangle()
        }
    }
    /**
     * The click handlers read Utils.Big_native at tap time, so they follow the order left by the
     * latest shuffle, matching what setmoredata displayed.
     */
    fun mydataids() {
        val moredata_click: TextView = findViewById(R.id.moredata_click)
        app_click1 = findViewById(R.id.app_click1)
        app_click2 = findViewById(R.id.app_click2)
        app_click3 = findViewById(R.id.app_click3)
        app_click4 = findViewById(R.id.app_click4)
        close_clk = findViewById(R.id.close_clk)
        icon_app1 = findViewById(R.id.icon_app1)
        icon_app2 = findViewById(R.id.icon_app2)
        icon_app3 = findViewById(R.id.icon_app3)
        icon_app4 = findViewById(R.id.icon_app4)
        txt_app1 = findViewById(R.id.txt_app1)
        txt_app2 = findViewById(R.id.txt_app2)
        txt_app3 = findViewById(R.id.txt_app3)
        txt_app4 = findViewById(R.id.txt_app4)
     // Hides the panel for this screen and records the choice in the shared Utils.exit_close flag.
     close_clk.setOnClickListener {
             my_data.visibility = View.GONE
             Utils.exit_close = true}
        moredata_click.setOnClickListener(View.OnClickListener {
         })
        app_click1.setOnClickListener(View.OnClickListener {
            Log.e("aaaa", "onClick:1 " + Utils.Big_native[0].app_link
            )
            // When no installed app can handle the link, the exception is caught and the tap does
            // nothing.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(Utils.Big_native[0].app_link)
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }
        })
        app_click2.setOnClickListener(View.OnClickListener {
            Log.e("aaaa", "onClick:2 " + Utils.Big_native[1].app_link
            )
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(Utils.Big_native[1].app_link)
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }
        })
        app_click3.setOnClickListener(View.OnClickListener {
            Log.e("aaaa", "onClick:3 " + Utils.Big_native[2].app_link
            )
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(Utils.Big_native[2].app_link)
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }
        })
        app_click4.setOnClickListener(View.OnClickListener {
            Log.e("aaaa", "onClick:4 " + Utils.Big_native[3].app_link
            )
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(Utils.Big_native[3].app_link)
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }
        })
    }
    /**
     * Fills the four slots from indexes 0 to 3 of Utils.Big_native. A shorter list would leave
     * slots empty, so the panel is hidden instead.
     */
    fun setmoredata() {
        // Posts the work to the UI thread; when already on it, the block runs at once.
        runOnUiThread {
            if (Utils.Big_native.size < 4) {
                my_data.visibility = View.GONE
                return@runOnUiThread
            }
            // Glide is given the application context, so these loads are tied to the app rather
            // than to this activity's lifecycle.
            Glide.with(applicationContext).load(Utils.Big_native[0].native_icon).into(icon_app1)
            Glide.with(applicationContext).load(Utils.Big_native[1].native_icon).into(icon_app2)
            Glide.with(applicationContext).load(Utils.Big_native[2].native_icon).into(icon_app3)
            Glide.with(applicationContext).load(Utils.Big_native[3].native_icon).into(icon_app4)
            txt_app1.setText(Utils.Big_native[0].native_title)
            txt_app2.setText(Utils.Big_native[1].native_title)
            txt_app3.setText(Utils.Big_native[2].native_title)
            txt_app4.setText(Utils.Big_native[3].native_title)
        }
    }
    /**
     * The panel is shown first and hidden later only if the request or parsing fails. An empty
     * list triggers a fetch; a non-empty one is reshuffled and shown without any network call.
     */
    fun LoadDataForAd(ctx: Context) {
        Log.e("loadData", "more data responce")
        my_data.visibility = View.VISIBLE
        if (Utils.Big_native == null) {
            Utils.Big_native = ArrayList<AppAddDataList>()
        }
        if (Utils.Big_native.size < 1) {
            // A fresh list is assigned before the request, so the response appends to an empty
            // list.
            Utils.Big_native = ArrayList<AppAddDataList>()
            val queue = Volley.newRequestQueue(ctx)
            val postRequest: StringRequest = object : StringRequest(
                Request.Method.POST, "https://www.appcatalog.example/third_party_service/app_service.php",
                Response.Listener { response ->
                    Log.e("aaaa", "more data responce")
                    try {
                        val json = JSONObject(response)
                        // Expects an object with a "data" array; a missing key or any missing
                        // string field throws JSONException, which hides the panel, while entries
                        // added before the failing item stay in the list.
                        val array = json.getJSONArray("data")
                        for (i in 0 until array.length()) {
                            val appJson = array.getJSONObject(i)
                            val app = AppAddDataList()
                            app.package_name = appJson.getString("package_name")
                            app.app_link = appJson.getString("app_link")
                            app.native_banner = appJson.getString("native_banner")
                            app.native_icon = appJson.getString("native_icon")
                            app.native_title = appJson.getString("native_title")
                            app.native_desc = appJson.getString("native_desc")
                            // Skip this app itself
                            if (ctx.packageName != app.package_name
                            ) {
                                // Example: six entries returned, one matching this package, leaves
                                // five in the list; after shuffling, setmoredata shows the first
                                // four.
                                Utils.Big_native.add(app)
                                Log.e("Big_native: ", Utils.Big_native.size.toString() + "")
                            }
                        }
                        // Shuffling makes each visit show a different order of the fetched apps.
                        Collections.shuffle(Utils.Big_native)
                        // This is reached even when fewer than four apps were added;
                        // setmoredata then hides the panel.
                        setmoredata()
                    } catch (e: JSONException) {
                        my_data.visibility = View.GONE
                    }
                },
                Response.ErrorListener { my_data.visibility = View.GONE }
            )
            {
                // Volley sends these pairs as the form-encoded body of the POST.
                override fun getParams(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["appkey"] = "YOUR_APP_KEY"
                    params["device"] = "0"
                    return params
                }
            }
            queue.add(postRequest)
        } else {
            Log.e("aaaaa", "refresh data")
            Collections.shuffle(Utils.Big_native)
            setmoredata()
            // This flag is set only on the reuse path, not after a fresh fetch.
            Utils.AppOpenSData = true
        }
    }
    /**
     * Both steps are asynchronous: requestReviewFlow fetches a ReviewInfo, and only on success is
     * the flow launched on this activity; a failed request shows a short toast.
     */
    fun showRateApp() {
        reviewManager = ReviewManagerFactory.create(this);
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {

                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown.
                }
            } else {
                Toast.makeText(this, "Error",Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Shows a shimmer placeholder until a native ad is ready. A cached Utils.GoogleNativeBig is
     * shown immediately; otherwise a new AdLoader request is made with the Utils.google_native
     * unit.
     */
    fun loadNativeAdsimmer(activity: Activity) {

        val containerShimmer: FrameLayout = findViewById(R.id.shimmer_view_container_backpress)
        val adLayout: LinearLayout = findViewById(R.id.linear_ads_shows_backpress)
        containerShimmer.visibility = View.VISIBLE
        adLayout.visibility = View.GONE
        // Setting a listener makes the placeholder clickable, so taps on it are consumed rather
        // than passed to views beneath.
        containerShimmer.setOnClickListener {  }
        if (Utils.GoogleNativeBig == null) {
            val builder = AdLoader.Builder(activity, Utils.google_native)
            // On success the placeholder is swapped for the ad layout and the ad is cached for
            // later visits.
            builder.forNativeAd { unifiedNativeAd ->
                Log.e("aaaaa.....", "Loading: ")
                containerShimmer.visibility = View.GONE
                adLayout.visibility = View.VISIBLE
                Utils.GoogleNativeBig = unifiedNativeAd
                val adView: NativeAdView = findViewById(R.id.ad_view_backpress)
                populateUnifiedNativeAdView(Utils.GoogleNativeBig, adView)
            }
            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // The cache is cleared and the placeholder stays; no retry happens here, so
                    // the next onResume with an empty rectangle id requests again.
                    Utils.GoogleNativeBig = null
                    containerShimmer.visibility = View.VISIBLE
                    adLayout.visibility = View.GONE
                    Log.e("aaaaa.....", "onAdFailedToLoad: $loadAdError")
                }

                // A clicked ad is dropped from the cache and a new load starts at once, so the
                // slot refills with a fresh ad.
                override fun onAdClicked() {
                    super.onAdClicked()
                    Utils.GoogleNativeBig = null
                    containerShimmer.visibility = View.VISIBLE
                    adLayout.visibility = View.GONE
                    loadNativeAdsimmer(activity)
                    Log.e("aaaaa.....", "onAdClicked: ")

                }
            }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            containerShimmer.visibility = View.GONE
            adLayout.visibility = View.VISIBLE
            Log.e("aaaaa.....", "Already Show...")
            val adView: NativeAdView = findViewById(R.id.ad_view_backpress)
            populateUnifiedNativeAdView(Utils.GoogleNativeBig, adView)
        }
    }

    /**
     * Utils.ISLoadMediumRectangleLOad turns true only in onAdLoaded, so until one load succeeds
     * every resume builds and loads a new AdView; after that the cached view is reused.
     */
    private fun LoadMediumRectangle() {
        val mrectangle: RelativeLayout = findViewById(R.id.mrads)
        // Views that earlier resumes added are cleared first, so the container holds one banner.
        mrectangle.removeAllViews()
        if (!Utils.ISLoadMediumRectangleLOad) {
            // The AdView is stored in Utils so it outlives this activity and can be moved into a
            // later instance's container.
            Utils.GoogleMediumRectangle = AdView(this)
            Utils.GoogleMediumRectangle.setAdUnitId(Utils.google_mediam_rectengle)
            val adRequest = AdRequest.Builder().build()
            Utils.GoogleMediumRectangle.setAdSize(AdSize.MEDIUM_RECTANGLE)
            mrectangle.addView(Utils.GoogleMediumRectangle)
            Utils.GoogleMediumRectangle.loadAd(adRequest)
            Utils.GoogleMediumRectangle.adListener = object : AdListener() {
                override fun onAdClosed() {
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("aaaa", "banner onAdLoaded Fail: ")
                    // Keeping the flag false makes the next resume build and request a new banner.
                    Utils.ISLoadMediumRectangleLOad = false
                }

                override fun onAdLoaded() {
                    Log.e("aaaa", "banner onAdLoaded: ")
                    Utils.ISLoadMediumRectangleLOad = true
                }

                override fun onAdOpened() {
                }
            }
        } else {
            // Reuse path: the banner already loaded and may still be attached to another screen's
            // container.
            if (Utils.GoogleMediumRectangle != null) {
                // Detach the cached banner from its previous parent before reusing it
                if (Utils.GoogleMediumRectangle.parent != null) {
                    (Utils.GoogleMediumRectangle.parent as ViewGroup)
                        .removeView(Utils.GoogleMediumRectangle)
                }
            // Android allows a view only one parent, so adding it while still attached elsewhere
            // would throw; the detach above prevents that.
            mrectangle.addView(Utils.GoogleMediumRectangle)
            }
        }
    }
    /**
     * Registers the media, headline, body, call-to-action and icon views on the NativeAdView,
     * fills them from the ad, and calls setNativeAd last so the SDK binds the ad to the views
     * already registered.
     */
    fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView: MediaView = adView.findViewById(R.id.ad_media_backpress)
        adView.mediaView = mediaView
        if (adView.mediaView == null) {
            mediaView.setMediaContent(nativeAd.mediaContent!!)
        }
        // CENTER_CROP fills the media area, cropping the image edges rather than leaving bars.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        adView.headlineView = adView.findViewById(R.id.ad_headline_backpress)
        adView.bodyView = adView.findViewById(R.id.ad_body_backpress)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action_backpress)
        adView.iconView = adView.findViewById(R.id.ad_app_icon_backpress)
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as TextView).text = nativeAd.callToAction
        // Ads without an icon hide the icon view so no empty image space remains.
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAd)
    }


    companion object {
        /**
         * Builds a plain-text send intent whose Play Store link is formed from this app's own
         * package name, and starts it directly with the given context.
         */
        fun shareApp(context: Context) {
            val appPackageName = context.packageName
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Best app for Sleep sound and video and audio cutter App at: https://play.google.com/store/apps/details?id=$appPackageName"
            )
            shareIntent.type = "text/plain"
            context.startActivity(shareIntent)
        }

    }
}
