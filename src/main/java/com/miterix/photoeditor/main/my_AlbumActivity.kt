/*
 * Shows a two-column grid of saved .png images from a folder under the public DCIM directory, lets
 * the user delete one after a confirmation dialog or open one in a share screen, and places a
 * small native ad. onCreate reads the folder once through listAllImages, which fills imagePaths
 * and passes it to setUpRecyclerView. Opening an image goes through shareImageActivity, which
 * counts clicks in the shared Utils state and may show an interstitial before starting
 * video_ShareActivity with the file path. onResume re-queries the media store into image_Albums
 * and rebuilds the ad slot, reusing an ad cached in Utils when there is one.
 */
package com.miterix.photoeditor.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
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
import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.EmptyRecyclerView
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.edit_image.activity.video_ShareActivity
import com.miterix.photoeditor.edit_image.adapter.IMageAlbumAdapter
import com.miterix.photoeditor.edit_image.model.AlbumIMage
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.File

class my_AlbumActivity : AppCompatActivity() {
    /**
     * Filled only by listAllImages, in reverse of the order listFiles returns, and handed to the
     * grid adapter.
     */
    var imagePaths: ArrayList<String> = ArrayList()
    /**
     * Rebuilt from the media store on each resume; onResume clears it first so repeated resumes do
     * not stack copies.
     */
    val image_Albums = ArrayList<AlbumIMage>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_album)
        Utils.loadIntrestitial(this)

        // The folder is read here and not in onResume, so images saved while the screen is paused
        // do not appear until the activity is created again.
        listAllImages(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Christmas Photo Frame"))
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

 }
    /**
     * Builds the adapter on the given list and wires its two callbacks: an item click opens the
     * share flow, and a thumbnail click asks before deleting.
     */
    private fun setUpRecyclerView(paths: ArrayList<String>) {
        val imageAlbumAdapter = IMageAlbumAdapter(this, paths)
       findViewById<EmptyRecyclerView>(R.id.rvVideoAlbum).layoutManager = GridLayoutManager(applicationContext, 2)
        // Runs only when the folder could be listed, since listAllImages skips this whole setup
        // when listFiles returns null.
        findViewById<EmptyRecyclerView>(R.id.rvVideoAlbum).setEmptyView(findViewById<View>(R.id.list_empty))

        imageAlbumAdapter.setOnItemClickListener(object : IMageAlbumAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, imageAlbums: ArrayList<String>) {
                shareImageActivity(pos, imageAlbums)
            }

            override fun onThumbClick(pos: Int, imageAlbums: ArrayList<String>) {
                // Each thumbnail click builds a new dialog; the texts are set right after show()
                // in the same call, before anything is drawn.
                val dialog = Dialog(this@my_AlbumActivity, R.style.UploadDialog)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.custom_dialog_layout)
                dialog.setCancelable(true)
                dialog.show()
                val txtTitle: TextView = dialog.findViewById(R.id.textTitle)
                val txtDesc: TextView = dialog.findViewById(R.id.textDesc)
                val cancel: TextView = dialog.findViewById(R.id.btnNegative)
                val delete: TextView = dialog.findViewById(R.id.btnPositive)
                txtDesc.text = "Are you sure to delete this image?"
                delete.text = resources.getString(R.string.delete)
                cancel.text = resources.getString(R.string.cancel)
                delete.setOnClickListener {
                    dialog.dismiss()

                    // The file is deleted from disk first and the entry removed from the list
                    // after. For a plain path such as /storage/emulated/0/DCIM/a.png, Uri.parse
                    // has no scheme to strip, so .path gives back the same string.
                    if (imageAlbums.isNotEmpty()) {
                        val path = Uri.parse(imageAlbums[pos]).path
                        val file = File(path!!)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                    // removeAt runs even when the file was not on disk, so a stale entry still
                    // leaves the grid; pos must be a valid index into imageAlbums.
                    imageAlbums.removeAt(pos)
                    imageAlbumAdapter.notifyItemRemoved(pos)
                    // Follows the removal notice with a full rebind of the rows against the
                    // shortened list.
                    imageAlbumAdapter.notifyDataSetChanged()
                    Log.e("Array_Size", imageAlbums.size.toString() + "")
                }
                cancel.setOnClickListener {
                    dialog.dismiss()
                }
            }

        })
        findViewById<EmptyRecyclerView>(R.id.rvVideoAlbum).adapter = imageAlbumAdapter
    }

    /**
     * Counts each open in Utils.Click_Count, then chooses: offline, it only shows a toast; with
     * interstitials off or the count at or below Utils.Click_interval, it opens the share screen
     * at once; past the interval it shows the cached interstitial and opens the screen when that
     * ad closes, or opens directly when none is cached. For example, with Click_interval 3 and the
     * count starting at 0, the fourth open is the first to try an ad.
     */
    private fun shareImageActivity(pos: Int, imageAlbums: ArrayList<String>) {
        Utils.Click_Count++
        if (Utils.isOnline(this)) {
            if (Utils.valueForIntrestitial == true) {
                if (Utils.Click_Count > Utils.Click_interval) {
                    if (Utils.mInterstitialAdAll != null) {
                        // Showing is skipped below STARTED; the callback below is still attached
                        // to the cached ad.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            // Marks an interstitial as on screen; the dismissal callback sets it
                            // back to false.
                            Utils.AdsOpenIntrestial = true
                            Utils.mInterstitialAdAll.show(this)
                        }
                        // Captures pos and imageAlbums from this click, so the share screen opened
                        // on dismissal is for the image that was tapped.
                        Utils.mInterstitialAdAll.fullScreenContentCallback = object : FullScreenContentCallback() {
                            // An ad that cannot show goes on as a closed one does.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                onAdDismissedFullScreenContent()
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                            }

                            // Requests the next interstitial, clears the on-screen flag and resets
                            // the counter to 0 before navigating, so the next ad waits for another
                            // full interval.
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                Utils.loadIntrestitial(this@my_AlbumActivity)
                                Utils.AdsOpenIntrestial = false
                                Utils.Click_Count = 0
                                try {
                                    val intent = Intent(this@my_AlbumActivity, video_ShareActivity::class.java)
                                    // The share screen gets a file path, not a URI string, under
                                    // the key image_path.
                                    intent.putExtra("image_path", Uri.parse(imageAlbums[pos]).path)
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        // With no cached ad, a load is requested and the screen opens at once;
                        // Click_Count is not reset, so the next open tries for an ad again.
                        Utils.loadIntrestitial(this)
                        try {
                            val intent = Intent(this, video_ShareActivity::class.java)
                            intent.putExtra("image_path", Uri.parse(imageAlbums[pos]).path)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    try {
                        val intent = Intent(this, video_ShareActivity::class.java)
                        intent.putExtra("image_path", Uri.parse(imageAlbums[pos]).path)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                try {
                    val intent = Intent(this, video_ShareActivity::class.java)
                    intent.putExtra("image_path", Uri.parse(imageAlbums[pos]).path)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // The click has already been counted, but nothing opens while offline.
            Toast.makeText(this, "Please Connect The Internet", Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Queries the media store for images whose DATA path contains DCIM/Christmas Photo Frame,
     * highest _ID first, and appends one AlbumIMage per row to image_Albums. The % on both ends of
     * the LIKE pattern matches the folder name anywhere in the path, subfolders included.
     */
    private fun imageList() {
        val selection = MediaStore.Images.Media.DATA + " like?"
        val selectionArgs = arrayOf("%DCIM/Christmas Photo Frame%")
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)
        val sortOrder = MediaStore.Images.Media._ID + " DESC"
        val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
        // An empty result skips the loop; the cursor is closed after it.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Both columns are in the projection, so their indices are found on every row.
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                val title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                val albumImage = AlbumIMage()
                Log.e("TAG", "getMyStory: $path")
                albumImage.imagePath = path
                albumImage.title = title
                image_Albums.addAll(listOf(albumImage))
                Log.e("TAG", "getAdd: " + image_Albums.size)
            } while (cursor.moveToNext())
        }
        cursor!!.close()
    }
    /**
     * Scans one directory level without recursion, keeps files over 1024 bytes whose path contains
     * .png, then builds the grid. The test is contains, not endsWith, so a.png.bak would be kept,
     * while a 900-byte a.png is dropped.
     */
    private fun listAllImages(file: File) {
        val files = file.listFiles()
        if (files != null) {
            for (i in files.indices.reversed()) {
                val mFilePath = files[i].toString()
                val imgFile = File(mFilePath)
                Log.d(imgFile.length().toString() + "", imgFile.length().toString() + "")
                // Files of 1 KB or less are skipped; only .png files are listed
                if (imgFile.length() <= 1024) {
                    Log.e("Invalid Video", "Delete Video")
                } else {
                    if (imgFile.toString().contains(".png")) {
                        Log.e("video_album", mFilePath)
                        imagePaths.add(mFilePath)
                        Log.e("video_album", imagePaths.size.toString())
                    } else if (imgFile.toString().contains(".png")) {
                        Log.e("video_album", mFilePath)
                        imagePaths.add(mFilePath)
                        Log.e("video_album", imagePaths.size.toString())
                    } else if (imgFile.toString().contains(".png")) {
                        Log.e("video_album", mFilePath)
                        imagePaths.add(mFilePath)
                        Log.e("video_album", imagePaths.size.toString())
                    }
                }
            }
            setUpRecyclerView(imagePaths)
        }
    }

    override fun onResume() {
        super.onResume()
        image_Albums.clear()
        imageList()
        // The container must exist in activity_video_album or the non-null assertion throws.
        Google_Native_Banner(this, findViewById<FrameLayout>(R.id.small_nativefollowers)!!)
    }
    /**
     * Shows the shimmer placeholder, then fills nativeContainer: a cached Utils.GoogleNativeSmall
     * is bound at once, otherwise one is loaded and cached when it arrives. A failed load clears
     * the cache and leaves the placeholder visible; a click clears the cache and starts a new load
     * into the same container.
     */
    private fun Google_Native_Banner(activity: Activity, nativeContainer: FrameLayout) {
        findViewById<RelativeLayout>(R.id.relativefollowersshimmerlayout)!!.visibility = View.VISIBLE
        // Cleared first so that each resume replaces the earlier ad view instead of adding a
        // second one.
        nativeContainer.removeAllViews()
        if (Utils.GoogleNativeSmall == null) {
            val builder = AdLoader.Builder(this, Utils.google_native_banner)
            builder.forNativeAd { nativeAd ->

                Utils.GoogleNativeSmall=nativeAd
                findViewById<RelativeLayout>(R.id.relativefollowersshimmerlayout)!!.visibility = View.GONE
                // Inflated with a null parent; addView below attaches it.
                val adView = layoutInflater.inflate(R.layout.google_native_banner_v, null) as NativeAdView
                showNativeBanner(nativeAd, adView)
                nativeContainer.removeAllViews()
                nativeContainer.addView(adView)
            }.withAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Utils.GoogleNativeSmall=null
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    Utils.GoogleNativeSmall=null
                    Google_Native_Banner(activity, nativeContainer)
                }
            }).build().loadAd(AdRequest.Builder().build())
        } else {
            findViewById<RelativeLayout>(R.id.relativefollowersshimmerlayout)!!.visibility = View.GONE
            val adView = layoutInflater.inflate(R.layout.google_native_banner_v, null) as NativeAdView
            showNativeBanner(Utils.GoogleNativeSmall!!, adView)
            nativeContainer.removeAllViews()
            nativeContainer.addView(adView)
        }
    }

    /**
     * Registers the media, headline, body and call-to-action views with NativeAdView and fills the
     * three text assets; setNativeAd is called last, after every asset view is assigned, as the
     * Mobile Ads SDK expects.
     */
    fun showNativeBanner(
        nativeAd: NativeAd,
        adView: NativeAdView
    ){
        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView = mediaView
        if (adView.mediaView == null) {
            mediaView.setMediaContent(nativeAd.mediaContent)
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        val headlineView =adView.findViewById<TextView>(R.id.ad_headline)
        val bodyview = adView.findViewById<TextView>(R.id.ad_body)
        // The ad layout must contain ad_call_to_action, or the non-null assertion throws.
        val cta = adView.findViewById<Button>(R.id.ad_call_to_action)!!
        adView.headlineView = headlineView
        adView.bodyView =bodyview
        adView.callToActionView = cta
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction
        adView.setNativeAd(nativeAd)
    }

    /**
     * Back presses also count toward Click_Count, so leaving this screen brings the next
     * interstitial one step closer.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Utils.Click_Count++
        finish()
    }
}
