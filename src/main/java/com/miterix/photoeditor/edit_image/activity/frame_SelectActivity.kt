/*
 * Lets the user pick a decorative frame for a photo, then opens EditImageActivity with three
 * extras: the photo path received in "image_path", the chosen frame drawable and its grid
 * position. onCreate starts an interstitial load and fills a three-column grid with twenty frames
 * and twenty thumbnails. A tap goes through changeFrame, which counts clicks in Utils and may show
 * the interstitial before the editor opens. onResume fills a native ad slot and reuses a native ad
 * cached in Utils when there is one. The click count, the interstitial and the cached native ad
 * are Utils fields rather than activity fields, so they outlive this screen.
 */
package com.miterix.photoeditor.edit_image.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.edit_image.EditImageActivity
import com.miterix.photoeditor.edit_image.adapter.SelectFramesAdapter
import com.miterix.photoeditor.edit_image.model.Frame
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import java.util.ArrayList

class frame_SelectActivity : AppCompatActivity() {
    /**
     * Passed to the adapter alongside frames; both lists hold twenty entries numbered 1 to 20 in
     * the same order.
     */
    var thumb: ArrayList<Frame>? = null
    var frames: ArrayList<Frame>? = null
    /**
     * The photo path taken from the launching intent, passed unchanged to the editor under the
     * same "image_path" key.
     */
    var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before the layout is inflated, so the load is already under way by the time
        // the user taps a frame.
        Utils.loadIntrestitial(this)
        setContentView(R.layout.activity_frame_select)
        // If the extra is missing, calling toString on the null string gives the text "null", so
        // name is never null.
        name = intent.getStringExtra("image_path").toString()
        initFrame()

        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }


    private fun initFrame() {
        // init list data
        frames = arrayListOf(
            Frame(R.drawable.christmas_1),
            Frame(R.drawable.christmas_2),
            Frame(R.drawable.christmas_3),
            Frame(R.drawable.chri_4),
            Frame(R.drawable.christmas_5),
            Frame(R.drawable.christmas_6),
            Frame(R.drawable.christmas_7),
            Frame(R.drawable.christmas_8),
            Frame(R.drawable.christmas_9),
            Frame(R.drawable.christmas_10),
            Frame(R.drawable.christmas_11),
            Frame(R.drawable.christmas_12),
            Frame(R.drawable.christmas_13),
            Frame(R.drawable.christmas_14),
            Frame(R.drawable.christmas_15),
            Frame(R.drawable.christmas_16),
            Frame(R.drawable.christmas_17),
            Frame(R.drawable.christmas_18),
            Frame(R.drawable.christmas_19),
            Frame(R.drawable.christmas_20),
        )


        thumb = arrayListOf(
            Frame(R.drawable.thumb_1),
            Frame(R.drawable.thumb_2),
            Frame(R.drawable.thumb_3),
            Frame(R.drawable.thumb_4),
            Frame(R.drawable.thumb_5),
            Frame(R.drawable.thumb_6),
            Frame(R.drawable.thumb_7),
            Frame(R.drawable.thumb_8),
            Frame(R.drawable.thumb_9),
            Frame(R.drawable.thumb_10),
            Frame(R.drawable.thumb_11),
            Frame(R.drawable.thumb_12),
            Frame(R.drawable.thumb_13),
            Frame(R.drawable.thumb_14),
            Frame(R.drawable.thumb_15),
            Frame(R.drawable.thumb_16),
            Frame(R.drawable.thumb_17),
            Frame(R.drawable.thumb_18),
            Frame(R.drawable.thumb_19),
            Frame(R.drawable.thumb_20),
        )

        // The adapter reports a tap through OnFrameClickListener with the tapped Frame and its
        // position, which changeFrame forwards to the editor as "frame" and "pos".
        val adapter = SelectFramesAdapter(frames, thumb)
        // Three columns: the twenty frames take seven rows, and the last row holds two.
        findViewById<RecyclerView>(R.id.rvFrameView).layoutManager = GridLayoutManager(
            this,
            3
        )
        findViewById<RecyclerView>(R.id.rvFrameView).adapter = adapter

        adapter.setFramesListener(object : SelectFramesAdapter.OnFrameClickListener {
            override fun onClick(frame: Frame, position: Int) {
                changeFrame(this@frame_SelectActivity, frame, position)
            }
        })
    }

    // Opens the editor, showing an interstitial first once enough clicks have accumulated
    private fun changeFrame(context: frame_SelectActivity, frame: Frame, position: Int) {
        // The count goes up before the online check, so taps made while offline still move toward
        // the next interstitial.
        Utils.Click_Count++
        if (Utils.isOnline(this)) {

            // Worked case with an interval of 3: taps one to three open the editor directly. On
            // the fourth tap the count is 4, which is above 3, so a loaded ad is shown first.
            if (Utils.valueForIntrestitial) {
                if (Utils.Click_Count > Utils.Click_interval) {
                    if (Utils.mInterstitialAdAll != null) {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            // Marks in shared state that an interstitial is on screen; the dismiss
                            // callback clears the mark.
                            Utils.AdsOpenIntrestial = true
                            Utils.mInterstitialAdAll.show(this)
                        }

                        // The callback captures frame and position, so the editor opens with the
                        // frame whose tap triggered the ad.
                        Utils.mInterstitialAdAll.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            // An ad that cannot show goes on as a closed one does.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                onAdDismissedFullScreenContent()
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                            }

                            // The editor is opened only from this callback in the ad path, so the
                            // photo is not left behind the interstitial; a failed show comes here
                            // too.
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                // A shown interstitial cannot be shown again, so a new one is
                                // requested. The count is reset so that the next ad waits a full
                                // interval.
                                Utils.loadIntrestitial(this@frame_SelectActivity)
                                Utils.AdsOpenIntrestial = false
                                Utils.Click_Count = 0
                                val intent =
                                    Intent(this@frame_SelectActivity, EditImageActivity::class.java)
                                intent.putExtra("image_path", name)
                                intent.putExtra("frame", frame.image)
                                intent.putExtra("pos", position)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        })
                    } else {
                        // No interstitial is ready, so one is requested and the editor opens at
                        // once. Click_Count is not reset, so the next tap tries the ad path again.
                        Utils.loadIntrestitial(this)
                        val intent = Intent(context, EditImageActivity::class.java)
                        intent.putExtra("image_path", name)
                        intent.putExtra("frame", frame.image)
                        intent.putExtra("pos", position)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                } else {
                    // Below the interval: the editor opens with no ad, and the count keeps
                    // growing.
                    val intent = Intent(context, EditImageActivity::class.java)
                    intent.putExtra("image_path", name)
                    intent.putExtra("frame", frame.image)
                    intent.putExtra("pos", position)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            } else {
                // Interstitials are turned off in Utils, so every online tap opens the editor
                // directly.
                val intent = Intent(context, EditImageActivity::class.java)
                intent.putExtra("image_path", name)
                intent.putExtra("frame", frame.image)
                intent.putExtra("pos", position)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

        } else {
            // While offline no editor is opened at all, whatever the ad settings are.
            Toast.makeText(
                context, "Please Connect The Internet", Toast.LENGTH_SHORT
            ).show()
        }


    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the editor, so the slot is refilled each
        // time.
        Google_Native_Banner(
            this@frame_SelectActivity,
            findViewById<FrameLayout>(R.id.small_nativefollowers)
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving by back also counts as a click, so it brings the next interstitial closer.
        Utils.Click_Count = Utils.Click_Count + 1
        finish()
    }

    /**
     * Shows the shimmer placeholder, then fills nativeContainer from the cached
     * Utils.GoogleNativeSmall or, when nothing is cached, from a new load. The loaded ad is cached
     * for later screens and resumes.
     */
    private fun Google_Native_Banner(
        activity: Activity,
        nativeContainer: FrameLayout
    ) {

        findViewById<RelativeLayout>(R.id.relativefollowersshimmerlayout).visibility =
            View.VISIBLE
        nativeContainer.removeAllViews()
        // With no cached ad a network request is made. Otherwise the cached ad is bound at once.
        if (Utils.GoogleNativeSmall == null) {
            val adLoader = AdLoader.Builder(
                this@frame_SelectActivity, Utils.google_native_banner
            )
                .forNativeAd { nativeAd ->
                    Utils.GoogleNativeSmall = nativeAd
                    // The placeholder is hidden only once an ad arrives. On a failed load it stays
                    // visible and the container stays empty.
                    findViewById<RelativeLayout>(R.id.relativefollowersshimmerlayout).visibility =
                        View.GONE
                    val adView =
                        layoutInflater.inflate(R.layout.google_native_banner_v, null) as NativeAdView
                    showNativeBanner(nativeAd, adView)
                    // The container is cleared again because other views may have been added to it
                    // while the load was in flight.
                    nativeContainer.removeAllViews()
                    nativeContainer.addView(adView)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // Leaves the cache empty, so the next resume tries a fresh load.
                        Utils.GoogleNativeSmall = null
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        // A clicked ad is dropped from the cache and a new one is requested into
                        // the same container, so the clicked ad is not shown again.
                        Utils.GoogleNativeSmall = null
                        Google_Native_Banner(
                            activity, nativeContainer
                        )

                    }


                }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            // The cached path makes no request: the placeholder is hidden and the stored ad is
            // bound to a newly inflated view.
            findViewById<RelativeLayout>(R.id.relativefollowersshimmerlayout).visibility =
                View.GONE
            val adView =
                layoutInflater.inflate(R.layout.google_native_banner_v, null) as NativeAdView
            showNativeBanner(Utils.GoogleNativeSmall!!, adView)
            nativeContainer.removeAllViews()
            nativeContainer.addView(adView)


        }


    }


    /**
     * Binds a loaded native ad to the views of the google_native_banner_v layout: media, headline,
     * body and call-to-action. Each view is registered on the NativeAdView and then filled with
     * the matching asset.
     */
    fun showNativeBanner(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.mediaView = mediaView

        if (adView.mediaView == null) {
            mediaView.mediaContent = nativeAd.mediaContent
        }

        // Center crop fills the media area and trims the edges instead of leaving bars around the
        // image.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        val headline = adView.findViewById<TextView>(R.id.ad_headline)
        val body = adView.findViewById<TextView>(R.id.ad_body)
        val callToAction = adView.findViewById<Button>(R.id.ad_call_to_action)
        // Registering these views lets the ad view tie clicks and impressions on them to the ad.
        adView.headlineView = headline
        adView.bodyView = body
        adView.callToActionView = callToAction

        (adView.headlineView!! as TextView).text = nativeAd.headline
        (adView.bodyView!! as TextView).text = nativeAd.body


        (adView.callToActionView!! as Button).text = nativeAd.callToAction

        // Assigned last, after every asset view has been registered and filled, as the native ad
        // API expects.
        adView.nativeAd = nativeAd
    }
}
