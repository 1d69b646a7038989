/*
 * Loads the device's images from MediaStore into shared maps grouped by bucket, shows the albums
 * as a vertical list, and on an album tap swaps the list for a three-column grid of its images.
 * The back button and back key both step from the grid to the list, or close the screen from the
 * list. The album data lives in companion fields, so get_FolderList must fill them before init
 * hands allAlbum to the list adapter. Each resume attaches a banner ad that is shared through
 * Utils, building and loading a new one only until a load has succeeded.
 */
package com.miterix.photoeditor.edit_image.activity

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.MyApplication
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.edit_image.adapter.ImageByAlbumAdapter
import com.miterix.photoeditor.edit_image.adapter.ImageByIdAdapter
import com.miterix.photoeditor.edit_image.model.Image
import com.miterix.photoeditor.edit_image.model.ImageAlbum
import com.miterix.photoeditor.edit_image.model.ImageData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.io.File

class image_SelectActivity : AppCompatActivity() {
    private var toolbar: Toolbar? = null
    var isPause = false
    var id = 0
    private var tvImageCount: TextView? = null
    private var btnClear: Button? = null
    private var linearHome: View? = null
    private lateinit var rvAlbum: RecyclerView
    private lateinit var rvAlbumImages: RecyclerView
    private var rvSelectedImage: RecyclerView? = null
    private lateinit var application: MyApplication
    /**
     * Set only by whether the launching intent has the EXTRA_FROM_PREVIEW key; the extra's value
     * is never read.
     */
    @JvmField
    var isFromPreview = false

    private lateinit var imageByIdAdapter: ImageByIdAdapter
    private lateinit var imageByAlbumAdapter: ImageByAlbumAdapter

    private val imageAlbums = mutableListOf<ImageAlbum>()
    companion object {
        const val EXTRA_FROM_PREVIEW = "extra_from_preview"

        // Maps bucket id to that bucket's images in cursor order; null until get_FolderList runs,
        // and replaced with a new map each time it runs.
        var allAlbum: HashMap<String, ArrayList<ImageData>>? = null

        // Holds the bucket id of the first cursor row, read before the GIF check, so it can name a
        // bucket whose only images are GIFs.
        var selectedFolderId = ""

        var allfolder_album: ArrayList<String>? = null
        // Distinct bucket ids in the order they are first met in the cursor.
        var allFolder: ArrayList<String>? = null

        // Throws NullPointerException if get_FolderList has not run yet; an unknown id gets a new
        // empty list that is not stored in the map.
        fun getImageByAlbum(folderId: String): ArrayList<ImageData> {
            return allAlbum!![folderId] ?: ArrayList()
        }
    }

    /**
     * Assigned only by get_AllFolder, and only when that pass found at least one existing file.
     */
    private var mFoldersList: List<ImageAlbum>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_selection)

        // Must come before init, because init passes allAlbum to ImageByIdAdapter and would
        // otherwise pass null.
        get_FolderList()

        application = MyApplication.getInstance()

        isFromPreview = intent.hasExtra(EXTRA_FROM_PREVIEW)

        bindView()

        init()
    }

    private fun bindView() {
        rvAlbum = findViewById(R.id.rvAlbum)
        rvAlbumImages = findViewById(R.id.rvImageAlbum)
    }

    private fun init() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            if (rvAlbumImages.isVisible) {
                rvAlbum.isVisible = true
                rvAlbumImages.isVisible = false
                findViewById<AppCompatTextView>(R.id.title_toolbar).text = "Select Image"
            } else {
                // The counter rises only when the screen closes, not when stepping back from the
                // grid to the list.
                Utils.Click_Count++
                finish()
            }
        }

        imageByIdAdapter = ImageByIdAdapter(this, allAlbum)

        rvAlbum.layoutManager =
            LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        rvAlbum.itemAnimator = DefaultItemAnimator()

        rvAlbum.adapter = imageByIdAdapter
        // The listener ignores the view and index it receives, so the album is not chosen in this
        // callback; the title comes from the adapter's companion folderName.
        imageByIdAdapter.setOnItemClickListner { view, i ->
            findViewById<AppCompatTextView>(R.id.title_toolbar).text = ImageByIdAdapter.folderName
            rvAlbum.isVisible = false
            rvAlbumImages.isVisible = true
            // A new grid adapter is built on every album tap, and it receives only the application
            // context.
            albumImageAdapter()
            imageByAlbumAdapter.notifyDataSetChanged()

        }
    }

    private fun albumImageAdapter() {
        imageByAlbumAdapter = ImageByAlbumAdapter(applicationContext)
        rvAlbumImages.layoutManager = GridLayoutManager(applicationContext, 3)
        rvAlbumImages.adapter = imageByAlbumAdapter
    }

    override fun onResume() {
        super.onResume()
        loadAdaptiveBanner()
        // Both branches do the same refresh. Before any album is opened, the lateinit grid adapter
        // is unset and throws UninitializedPropertyAccessException, which the empty catch
        // swallows.
        if (this.isPause) {
            isPause = false
            try {
                imageByAlbumAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        } else {
            try {
                imageByAlbumAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }

    private fun loadAdaptiveBanner() {
        val adContainerView = findViewById<RelativeLayout>(R.id.ads)
        // Views that earlier resumes added are cleared first, so the container holds one banner.
        adContainerView.removeAllViews()
        // The flag turns true only in onAdLoaded, so until a load succeeds every resume builds and
        // requests a fresh AdView.
        if (!Utils.ISBAnnerLOad) {
            Utils.GoogleBannerAdView = AdView(this)
            Utils.GoogleBannerAdView.setAdUnitId(Utils.google_banner)
            val adRequest: AdRequest = AdRequest.Builder().build()
            Utils.GoogleBannerAdView.setAdSize(adSize)
            adContainerView.addView(Utils.GoogleBannerAdView)
            Utils.GoogleBannerAdView.loadAd(adRequest)
            Utils.GoogleBannerAdView.setAdListener(object : AdListener() {

                override fun onAdLoaded() {
                    Log.e("aaaa", "banner onAdLoaded: ")
                    Utils.ISBAnnerLOad = true
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("aaaa", "banner onAdLoaded Fail: ")
                    Utils.ISBAnnerLOad = false
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                }

                override fun onAdClicked() {}
                override fun onAdClosed() {}
            })
        } else {
            // Reuses the one loaded banner across screens instead of making another request.
            if (Utils.GoogleBannerAdView != null) {
                // The shared banner view may still be attached to another screen's container
                if (Utils.GoogleBannerAdView.getParent() != null) {
                    (Utils.GoogleBannerAdView.getParent() as ViewGroup).removeView(Utils.GoogleBannerAdView)
                }
                adContainerView.addView(Utils.GoogleBannerAdView)
            }
        }
    }

    /**
     * Converts the screen width to dp, truncating. For example, 1080 px at density 2.75 gives
     * 392.7, so the anchored adaptive banner is asked for at 392 dp.
     */
    private val adSize: AdSize
        private get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    // Groups all non-GIF images by bucket id
    fun get_FolderList() {
        allFolder = ArrayList()
        allAlbum = HashMap()
        // Only _data, bucket_display_name and bucket_id are read from this projection.
        val projection =
            arrayOf("_data", "_id", "bucket_display_name", "bucket_id", "datetaken", "_size")
        // The !! makes a null cursor from the query crash the activity.
        val cursor: Cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            "bucket_display_name DESC"
        )!!
        // An empty cursor leaves both collections empty and selectedFolderId unchanged.
        if (cursor.moveToFirst()) {
            val bucketNameColumn = cursor.getColumnIndex("bucket_display_name")
            val bucketIdColumn = cursor.getColumnIndex("bucket_id")
            selectedFolderId = cursor.getString(bucketIdColumn)
            do {
                Log.d("a", "abcd....")
                val information = ImageData()
                information.imagePath = cursor.getString(cursor.getColumnIndex("_data"))
                // The suffix test is case-sensitive, so a file ending in ".GIF" is still grouped.
                if (!information.imagePath!!.endsWith(".gif")) {
                    val folderName = cursor.getString(bucketNameColumn)
                    val folderId = cursor.getString(bucketIdColumn)
                    // contains scans the whole list, which keeps the ids unique at a cost that
                    // grows with the number of buckets.
                    if (!allFolder!!.contains(folderId)) {
                        allFolder!!.add(folderId)
                    }
                    // Fetches the bucket's list or starts a new one, then stores it back under the
                    // same id.
                    var arrayList = allAlbum!![folderId]
                    if (arrayList == null) {
                        arrayList = ArrayList()
                    }
                    // Each entry gets only its path and folder name here.
                    information.setFolderName(folderName)
                    Log.e("folderName", "" + folderName)
                    arrayList.add(information)
                    allAlbum!![folderId] = arrayList
                    Log.e("image_folder", "" + allAlbum!!.keys)
                }
            } while (cursor.moveToNext())
        }
        // Close runs only when the loop finishes; an exception thrown inside it skips the close.
        cursor.close()
    }

    /**
     * Mirrors the toolbar back button: from the grid it returns to the album list and resets the
     * title, otherwise it counts the click and finishes.
     */
    override fun onBackPressed() {
        if (rvAlbumImages.isVisible) {
            rvAlbum.isVisible = true
            rvAlbumImages.isVisible = false
            findViewById<AppCompatTextView>(R.id.title_toolbar).text = "Select Image"
        } else {
            Utils.Click_Count++
            finish()
        }
    }

    /**
     * Groups images by display name rather than bucket id, so two buckets with the same name merge
     * into one ImageAlbum.
     */
    private fun get_AllFolder() {

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID
        )

        val SortbyDate = MediaStore.Images.Media.DATE_ADDED

        val cursor = this.contentResolver
            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, SortbyDate)

        val mapFolders: MutableMap<String, ImageAlbum> = HashMap()

        cursor?.let { data ->
            if (data.moveToLast()) {
                do {
                    val id = data.getInt(data.getColumnIndex(projection[0]))
                    val imagePath = data.getString(data.getColumnIndex(projection[1]))
                    val folderName = data.getString(data.getColumnIndex(projection[2]))


                    // Rows whose file no longer exists on disk are skipped.
                    if (File(imagePath).exists()) {
                        val imageFile = Image(id, imagePath)

                        // Reuse the folder from the map, otherwise start a new one and store it there
                        val folder: ImageAlbum = mapFolders.getOrPut(folderName) { ImageAlbum(folderName) }
                        folder.images.add(imageFile)

                        imageAlbums.addAll(listOf(folder))
                    }
                } while (data.moveToPrevious())
            }
            data.close()

            if (!mapFolders.isEmpty()) {
                mFoldersList = ArrayList(mapFolders.values)
            }
        }
    }

}
