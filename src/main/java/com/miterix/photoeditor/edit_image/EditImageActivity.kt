/*
 * Shows one photo, decoded from the path in the launching intent, inside a frame layout and lets
 * the user restyle and decorate it before saving. Four toolbar buttons drive it. Three toggle
 * horizontal pickers for color filters, frame backgrounds and drawable stickers inside one shared
 * container, and the fourth opens a text dialog whose result becomes a movable sticker. Filter
 * picks are resolved by position in setFilterImage, which reads the ColorMatrix list that
 * setFilter builds in onCreate, so that list must exist before the first pick. Saving draws
 * lyScreenShot into a bitmap, writes it as PNG under DCIM and opens video_ShareActivity with the
 * file path, while each resume unlocks the stickers and puts a banner ad, shared through Utils,
 * back into the ads container.
 */
package com.miterix.photoeditor.edit_image

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.edit_image.activity.video_ShareActivity
import com.miterix.photoeditor.edit_image.filters.FilterViewAdapter
import com.miterix.photoeditor.edit_image.frame.FramesAdapter
import com.miterix.photoeditor.edit_image.model.Filter
import com.miterix.photoeditor.edit_image.model.Frame
import com.miterix.photoeditor.edit_image.model.Sticker
import com.miterix.photoeditor.edit_image.multitouchevents.TouchListener1
import com.miterix.photoeditor.edit_image.sticker.StickersAdapter
import com.miterix.photoeditor.edit_image.text.TextEditorDialogFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.TextSticker

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter

import kotlinx.android.synthetic.main.activity_edit_image.*

open class EditImageActivity : AppCompatActivity() {
    // Created by showLoading and dismissed by hideLoading. Each showLoading call replaces the
    // reference, so a dialog from an earlier call that was not hidden can no longer be dismissed
    // through this field.
    private var mProgressDialog: ProgressDialog? = null
    // The decoded photo. Every filter pick starts a new GPUImage from this bitmap, and index 0
    // puts it back on screen. It is null when the path is missing or cannot be decoded.
    var bitmap: Bitmap? = null
    // A second, separate decode of the same file. GPU filter picks overwrite it with their output,
    // and only index 17 of setFilterImage puts it on screen.
    var filterbitmap: Bitmap? = null
    var fileUri: File? = null
    // Set by saveMediaToStorage on Android Q and later to the URI of the inserted MediaStore row.
    // It stays null on older versions or when the insert fails.
    var imageUri: Uri? = null
    // Frame position from the intent extra "pos", 0 when absent. It is handed to FramesAdapter
    // each time the frame picker opens.
    var pos = 0
    private var NONE = 0
    // Holds the most recent text sticker only. Each finished text dialog replaces it, while
    // earlier text stickers stay inside sticker_view.
    var sticker: TextSticker? = null
    // Measured size of lyFrame, written by the pre-draw callback in changeFrame after a new frame
    // background is laid out. Only the height is copied into ivMain.
    private var finalHeight = 0
    private var finalWidth = 0
    var isUpdated = false
    var checkMemory = false
    // Rebuilt from scratch every time the frame picker opens.
    var frames: ArrayList<Frame>? = null
    // Rebuilt from scratch every time the sticker picker opens.
    var stickers: ArrayList<Sticker>? = null
    // Filled once by setFilter during onCreate with 17 entries. setFilterImage reads them by index
    // 0 to 16.
    var filters: ArrayList<Filter>? = null
    var filterList: ArrayList<String> = ArrayList()


    // The synthetic view properties used below only resolve after setContentView, so that call
    // comes first. Order matters later too: the photo and frame are set, the buttons are wired,
    // and then setFilter fills the matrix list before any filter tap can read it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image)
        // When the extra is missing, path is null, decodeFile returns null, and ivMain shows no
        // image.
        val path = intent.getStringExtra("image_path")
        val frame = intent.getIntExtra("frame", 0)
        pos = intent.getIntExtra("pos", 0)
        val options = BitmapFactory.Options()
        // Two decodes give two independent bitmaps, so GPU output written to filterbitmap never
        // touches the original in bitmap.
        bitmap = BitmapFactory.decodeFile(path, options)
        filterbitmap = BitmapFactory.decodeFile(path, options)
        ivMain.setImageBitmap(bitmap)
        // The extra defaults to 0, and a background resource of 0 removes lyFrame's background
        // instead of setting a frame.
        lyFrame.setBackgroundResource(frame)
        initPhoto()
        // Layout params are in pixels, so this is 720 px on every screen density. The height stays
        // until changeFrame replaces it with the measured frame height. requestLayout is needed
        // for the new height to take effect.
        ivMain.layoutParams.height = 720
        ivMain.requestLayout()
        back.setOnClickListener { onBackPressed() }
        // setFilterImage dereferences filters with !!, so this must run before the first filter
        // tap.
        setFilter()
        ivMain.setOnTouchListener(TouchListener1())
    }

    // Wires the five toolbar buttons. The three picker buttons share lyrvLayout as a container,
    // and opening one picker hides the other two. Tapping a picker's button while its list is
    // visible closes both the list and the container. Each adapter and its item list are built
    // again on every open.
    private fun initPhoto() {
        ivFilter.setOnClickListener {
            if (rvFilterView.visibility == View.VISIBLE) {
                rvFilterView.visibility = View.GONE
                lyrvLayout.visibility = View.GONE
            } else {
                lyrvLayout.visibility = View.VISIBLE
                rvFilterView.visibility = View.VISIBLE
                lyFrame.visibility = View.VISIBLE
                rvFrameView.visibility = View.GONE
                rvStickerView.visibility = View.GONE
                // A new adapter on every open, so the list starts scrolled to the front each time.
                val adapter = FilterViewAdapter(this)
                val layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                rvFilterView.layoutManager = layoutManager
                rvFilterView.adapter = adapter
                adapter.setOnItemClickListener(object : FilterViewAdapter.OnItemClickListener {
                    override fun onItemClick(filterImages: ArrayList<Int>, position: Int) {
                        // A new GPUImage seeded from the untouched bitmap on every tap, so GPU
                        // filters never stack: picking index 5 after index 3 gives only the sepia
                        // output, not vignette plus sepia. The adapter position is passed straight
                        // on as the setFilterImage index, so positions above 17 change nothing.
                        val gpuImage = GPUImage(this@EditImageActivity)
                        gpuImage.setImage(bitmap)
                        setFilterImage(position, gpuImage)
                    }
                })
            }
        }
        // Closes all pickers and their container first, then opens the text dialog. Nothing is
        // added if the dialog is dismissed without onDone.
        ivText.setOnClickListener {
            rvFilterView.visibility = View.GONE
            rvStickerView.visibility = View.GONE
            rvFrameView.visibility = View.GONE
            lyrvLayout.visibility = View.GONE
            lyFrame.visibility = View.VISIBLE
            TextEditorDialogFragment.show(this)
                .setOnTextEditorListener(object : TextEditorDialogFragment.TextEditor {
                    override fun onDone(
                        inputText: String?,
                        colorCode: Int,
                        mTypeface: Typeface
                    ) {
                        // Every onDone builds a new sticker, so each confirmed text becomes a
                        // separate sticker in sticker_view. resizeText runs after the text and
                        // typeface are set, so the sticker is sized for the final content.
                        sticker = TextSticker(this@EditImageActivity)
                        sticker!!.text = inputText
                        sticker!!.textColor = colorCode
                        sticker!!.setTypeface(mTypeface)
                        sticker!!.textAlign = Layout.Alignment.ALIGN_CENTER
                        sticker!!.resizeText()
                        sticker_view.addSticker(sticker!!)
                    }
                })
        }
        // The sticker view is locked for the capture, and onResume unlocks it, so stickers can be
        // moved again after returning from the share screen. The capture is skipped when
        // getScreenShotFromView returns null.
        tvSave.setOnClickListener {
            sticker_view.isLocked = true
            val bitmap = getScreenShotFromView(lyScreenShot)
            if (bitmap != null) {
                saveMediaToStorage(bitmap)
            }
        }
        // Same toggle pattern as the filter button, showing rvFrameView in the shared container.
        ivFrame.setOnClickListener {
            if (rvFrameView.visibility == View.VISIBLE) {
                rvFrameView.visibility = View.GONE
                lyrvLayout.visibility = View.GONE
            } else {
                lyrvLayout.visibility = View.VISIBLE
                lyFrame.visibility = View.VISIBLE
                rvFilterView.visibility = View.GONE
                rvFrameView.visibility = View.VISIBLE
                rvStickerView.visibility = View.GONE
                // 21 drawable frames, listed in adapter order.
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
                    Frame(R.drawable.christmas_1),
                )
                val framesAdapter = FramesAdapter(frames, pos)
                rvFrameView.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                rvFrameView.adapter = framesAdapter
                // A picked frame goes to changeFrame, which swaps the background and resizes
                // ivMain to fit it.
                framesAdapter.setFramesListener { frame -> changeFrame(this, frame) }
            }
        }
        // Same toggle pattern, showing rvStickerView. The two sticker_view lines after the if/else
        // run on every tap, whether the list was opened or closed.
        ivSticker.setOnClickListener {
            if (rvStickerView.visibility == View.VISIBLE) {
                rvStickerView.visibility = View.GONE
                lyrvLayout.visibility = View.GONE
            } else {
                lyrvLayout.visibility = View.VISIBLE
                lyFrame.visibility = View.VISIBLE
                rvFilterView.visibility = View.GONE
                rvFrameView.visibility = View.GONE
                rvStickerView.visibility = View.VISIBLE
                stickers = arrayListOf(
                    Sticker(R.drawable.sticker_1),
                    Sticker(R.drawable.sticker_2),
                    Sticker(R.drawable.sticker_3),
                    Sticker(R.drawable.sticker_4),
                    Sticker(R.drawable.sticker_5),
                    Sticker(R.drawable.sticker_6),
                    Sticker(R.drawable.sticker_7),
                    Sticker(R.drawable.sticker_8),
                    Sticker(R.drawable.sticker_9),
                    Sticker(R.drawable.sticker_10),
                    Sticker(R.drawable.sticker_11),
                    Sticker(R.drawable.sticker_12),
                    Sticker(R.drawable.sticker_13),
                    Sticker(R.drawable.sticker_14),
                    Sticker(R.drawable.sticker_15),
                    Sticker(R.drawable.sticker_16),
                    Sticker(R.drawable.sticker_17),
                    Sticker(R.drawable.sticker_18),
                    Sticker(R.drawable.sticker_19),
                    Sticker(R.drawable.sticker_20),
                    Sticker(R.drawable.sticker_21),
                    Sticker(R.drawable.sticker_22),
                    Sticker(R.drawable.sticker_23),
                    Sticker(R.drawable.sticker_24),
                    Sticker(R.drawable.sticker_25),

                    )
                // stickers was assigned on the line above, so the !! cannot fail here.
                val stickersAdapter = StickersAdapter(stickers!!)
                // Each tap loads that drawable asynchronously and adds it as one more sticker.
                stickersAdapter.setOnStickerClickListener { sticker -> stickerClicked(this, sticker) }
                rvStickerView.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                rvStickerView.adapter = stickersAdapter
            }
            sticker_view.isLocked = false
            sticker_view.isConstrained = true
        }
    }

    // Each ColorMatrix is 4 rows by 5 columns, row-major, one row per channel R, G, B, A. Each
    // output is a·R + b·G + c·B + d·A + e, then clamped to 0 to 255. In F03, for example, red 100
    // becomes 1.5·100 − 40 = 110, and red 200 becomes 260, which clamps to 255. BW01 copies red
    // into all three channels, BW02 copies green and BW03 copies blue, so each gives a grey image
    // from a single channel. The order of this list matters, because setFilterImage picks entries
    // by position, not by name: entry 0 is the identity matrix that shows the photo unchanged.
    fun setFilter() {
        // Positions in this list are the setFilterImage indexes: Original 0, F02 1, F03 2, F01 3,
        // F12 4, F04 5, F05 6, F06 7, F07 8, F08 9, F09 10, F10 11, F11 12, F13 13, BW01 14, BW02
        // 15, BW03 16. In F02 the blue row adds half of red: red 200 with blue 50 gives blue 150.
        // In F04 the alpha column adds 0.2·255 = 51 to red and blue of an opaque pixel. In F07
        // green becomes 0 and blue is B + 255, so it clamps to 255 on opaque pixels.
        filters = arrayListOf(
            Filter("Original", ColorMatrix()),
            Filter(
                "F02",
                ColorMatrix(
                    floatArrayOf(
                        1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0.5f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f,
                        0f
                    )
                )
            ),
            Filter(
                "F03",
                ColorMatrix(
                    floatArrayOf(
                        1.5f,
                        0f,
                        0f,
                        0f,
                        -40f,
                        0f,
                        1.5f,
                        0f,
                        0f,
                        -40f,
                        0f,
                        0f,
                        1.5f,
                        0f,
                        -40f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F01",
                ColorMatrix(
                    floatArrayOf(
                        2f,
                        -1f,
                        0f,
                        0f,
                        0f,
                        -1f,
                        2f,
                        0f,
                        0f,
                        0f,
                        0f,
                        -1f,
                        2f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F12",
                ColorMatrix(
                    floatArrayOf(
                        1.9125278f,
                        -0.8545345f,
                        -0.09155508f,
                        0f,
                        11.793604f,
                        -0.30878335f,
                        1.7658908f,
                        -0.10601743f,
                        0f,
                        -70.35205f,
                        -0.23110338f,
                        -0.7501899f,
                        1.8475978f,
                        0f,
                        30.950941f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F04",
                ColorMatrix(
                    floatArrayOf(
                        1f,
                        0f,
                        0f,
                        0.2f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0.2f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F05",
                ColorMatrix(
                    floatArrayOf(
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1.25f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0.5f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F06",
                ColorMatrix(
                    floatArrayOf(
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0.5f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0.5f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F07",
                ColorMatrix(
                    floatArrayOf(
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F08",
                ColorMatrix(
                    floatArrayOf(
                        1.438f,
                        -0.062f,
                        -0.062f,
                        0f,
                        0f,
                        -0.122f,
                        1.378f,
                        -0.122f,
                        0f,
                        0f,
                        -0.016f,
                        -0.016f,
                        1.483f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F09",
                ColorMatrix(
                    floatArrayOf(
                        1.1285583f,
                        -0.39673823f,
                        -0.03992559f,
                        0.0f,
                        63.729588f,
                        -0.1640434f,
                        1.0835252f,
                        -0.054988053f,
                        0.0f,
                        24.732409f,
                        -0.1678601f,
                        -0.56034166f,
                        1.6014851f,
                        0.0f,
                        35.62983f,
                        0.0f,
                        0.0f,
                        0.0f,
                        1.0f,
                        0.0f
                    )
                )
            ),
            Filter(
                "F10",
                ColorMatrix(
                    floatArrayOf(
                        2f,
                        -0.4f,
                        0.5f,
                        0f,
                        0f,
                        -0.5f,
                        2f,
                        -0.4f,
                        0f,
                        0f,
                        -0.4f,
                        -0.5f,
                        3f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "F11",
                ColorMatrix(
                    floatArrayOf(
                        0.6279346f,
                        0.32021835f,
                        -0.039654084f,
                        0.0f,
                        9.651286f,
                        0.025783977f,
                        0.64411885f,
                        0.032591276f,
                        0.0f,
                        7.462829f,
                        0.046605557f,
                        -0.0851233f,
                        0.5241648f,
                        0.0f,
                        5.1591907f,
                        0.0f,
                        0.0f,
                        0.0f,
                        1.0f,
                        0.0f
                    )
                )
            ),
            Filter(
                "F13",
                ColorMatrix(
                    floatArrayOf(
                        0.59970236f,
                        0.34553242f,
                        -0.27082986f,
                        0.0f,
                        47.431927f,
                        -0.03770325f,
                        0.86095774f,
                        0.15059553f,
                        0.0f,
                        -36.968414f,
                        0.24113636f,
                        -0.07441038f,
                        0.4497218f,
                        0.0f,
                        -7.562075f,
                        0.0f,
                        0.0f,
                        0.0f,
                        1.0f,
                        0.0f
                    )
                )
            ),
            Filter(
                "BW01",
                ColorMatrix(
                    floatArrayOf(
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "BW02",
                ColorMatrix(
                    floatArrayOf(
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            ),
            Filter(
                "BW03",
                ColorMatrix(
                    floatArrayOf(
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
            )
        )

    }

    // Swaps lyFrame's background for the picked frame drawable, then waits for the next pre-draw
    // pass, when lyFrame has been measured with the new background. It copies that height into
    // ivMain. For example, if lyFrame measures 1080 px tall, ivMain's height goes from 720 to
    // 1080. Each call registers a fresh one-shot listener.
    private fun changeFrame(editImageActivity: EditImageActivity, frame: Frame?) {
        val options = BitmapFactory.Options()
        BitmapFactory.decodeFile(frame!!.image.toString(), options)
        lyFrame.setBackgroundResource(frame.image)
        val vto: ViewTreeObserver = lyFrame.getViewTreeObserver()
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes it run once per frame change. Left registered,
                // it would run before every draw and request a new layout each time.
                lyFrame.getViewTreeObserver().removeOnPreDrawListener(this);

                finalHeight = lyFrame.getMeasuredHeight();
                finalWidth = lyFrame.getMeasuredWidth();

                // Only the height follows the frame, so the width of ivMain keeps its layout
                // value.
                ivMain.getLayoutParams().height = finalHeight ;

                ivMain.requestLayout();

                Log.e("aaaaa","onPreDraw:finalHeight "+finalHeight)
                Log.e("aaaaa","onPreDraw:finalWidth "+finalWidth)
                // Returning true lets the pending draw go ahead with the old size. The
                // requestLayout above causes the next pass to use the new height.
                return true;
            }
        })


    }

    // Uses the view's measured size, so the view must have been laid out. A 0 width or height
    // makes createBitmap throw, which is logged, and the method returns null. At ARGB_8888 each
    // pixel takes 4 bytes, so a 1080×1440 capture needs 6,220,800 bytes. If draw throws after the
    // bitmap was created, the partly drawn bitmap is still returned.
    private fun getScreenShotFromView(v: View): Bitmap? {

        // create a bitmap object
        var screenshot: Bitmap? = null
        try {

            // bitmap of the view's measured width and height
            screenshot = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)

            // Now draw this bitmap on a canvas
            val canvas = Canvas(screenshot)
            // The view and its children are drawn from the view's own top-left corner, not its
            // position on screen.
            v.draw(canvas)
        } catch (e: Exception) {
            Log.e("GFG", "Failed to capture screenshot because:" + e.message)
        }

        // return the bitmap
        return screenshot
    }

    // Glide loads the sticker's drawable off the main thread and calls onResourceReady on the main
    // thread. The drawable is wrapped in a DrawableSticker and added to sticker_view, so each tap
    // adds one more sticker. A null sticker throws at the !!.
    private fun stickerClicked(
        editImageActivity: EditImageActivity,
        sticker: Sticker?
    ) {
        Glide.with(this).asDrawable().load(sticker!!.image).into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable?>?,
            ) {
                sticker_view.addSticker(DrawableSticker(resource))
            }

            // Nothing here keeps the drawable, so there is nothing to release when Glide clears
            // the load.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    // Returns early for null or already-added fragments, so a second call while the sheet is shown
    // does not add it again. The fragment's own tag is used as the transaction tag, and on a first
    // show that tag may be null.
    private fun showBottomSheetDialogFragment(fragment: BottomSheetDialogFragment?) {
        if (fragment == null || fragment.isAdded) {
            return
        }
        fragment.show(getSupportFragmentManager(), fragment.getTag())
    }

    // Builds a file name of the form "scv" + yyyyMMdd_HHmmss + "." + extension inside getDirPath
    // and inserts a MediaStore row pointing at it, without writing any bytes. Two calls within the
    // same second get the same name. When getDirPath returns "", the stored path becomes
    // "/scv….png". The return value is null if the insert fails.
    open fun createNewUri(context: Context, format: Bitmap.CompressFormat): Uri? {
        val currentTimeMillis = System.currentTimeMillis()
        val today = Date(currentTimeMillis)
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val title = dateFormat.format(today)
        // The same string serves as the file extension and the MIME subtype, giving "image/jpeg"
        // or "image/png".
        val mimeType = getMimeType(format)
        val path = getDirPath()
        val fileName = "scv" + title + "." + mimeType
        val pathName = path + "/" + fileName
        val contentFile = File(pathName)
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, title)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + mimeType)
        values.put(MediaStore.Images.ImageColumns.DATA, pathName)
        // MediaStore date columns are in seconds, so the milliseconds are divided by 1000, for
        // example 5,500 ms becomes 5.
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis / 1000)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis / 1000)
        // SIZE is only recorded when a file with that name already exists.
        if (contentFile.exists()) {
            values.put(MediaStore.Images.Media.SIZE, contentFile.length())
        }
        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
        Log.e("Image_SaveUri", "" + uri)
        return uri
    }

    // Creates a "simplecropview" folder under the public Downloads directory when it is missing.
    // The result of mkdirs is not checked, so writability is tested afterwards, and an empty
    // string is returned when the folder cannot be written.
    open fun getDirPath(): String {
        val imageDir =
            File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)}/simplecropview")
        if (!imageDir.exists()) {
            imageDir.mkdirs()
        }
        return if (imageDir.canWrite()) imageDir.path else ""
    }

    // JPEG maps to "jpeg". PNG and every other format, for example WEBP, map to "png".
    open fun getMimeType(format: Bitmap.CompressFormat): String {
        return when (format) {
            Bitmap.CompressFormat.JPEG -> "jpeg"
            Bitmap.CompressFormat.PNG -> "png"
            else -> "png"
        }
    }

    // The dialog is not cancelable, so back does not close it. Each call must be matched by
    // hideLoading.
    protected fun showLoading(message: String) {
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.setMessage(message)
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    // Dismisses the dialog but keeps the reference, so the field is non-null after the first
    // showLoading.
    protected fun hideLoading() {
        if (mProgressDialog != null) mProgressDialog!!.dismiss()
    }

    // Shows a Snackbar on the window's content root, and a Toast only when that root cannot be
    // found.
    protected open fun showSnackbar(message: String) {
        val view = findViewById<View>(android.R.id.content)
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Names the file "scv" + yyyyMMdd_HHmmss + ".png" in DCIM/"Christmas Photo Frame". On Android
    // Q and later the bytes go through a MediaStore row and the content resolver's stream. Before
    // Q a FileOutputStream writes the file directly. When no stream could be opened, nothing is
    // written and the share screen is not started. The share intent always carries the built file
    // path.
    private fun saveMediaToStorage(bitmap: Bitmap) {
        val currentTimeMillis = System.currentTimeMillis()
        val today = Date(currentTimeMillis)
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val title = dateFormat.format(today)
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val pathway = File(
            path.toString() + "/" + "Christmas Photo Frame"
        )
        // The folder is created on every version, including Q and later, where the MediaStore row
        // alone decides where the bytes go.
        if (!pathway.exists()) {
            pathway.mkdirs()
        }

        // Stored in the shared filename field, so it holds the name of the most recent save.
        filename = "scv$title.png"
        val file = File(pathway.toString() + "/" + filename)
        var fos: OutputStream? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + File.separator + "Christmas Photo Frame"
                    )
                    // SIZE is only set when a file at the built path already exists, for example
                    // after a save of the same name within the same second.
                    if (file.exists()) {
                        put(MediaStore.Images.Media.SIZE, file.length())
                    }
                }

                val imageUri: Uri? =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // The local val shadows the field, so this. is needed to store the URI on the
                // activity.
                this.imageUri = imageUri
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            // Writes straight to the file path, so it depends on direct storage access to DCIM.
            fos = FileOutputStream(file)
        }
        // use closes the stream after the block, also when compress or startActivity throws.
        fos?.use {
            // Written as PNG, the format its name and MIME type give; PNG ignores the quality.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            val intent = Intent(
                this,
                video_ShareActivity::class.java
            )
            Log.e("Image_PAth", "" + file.absolutePath)
            intent.putExtra("image_path", file.absolutePath)
            startActivity(intent)
        }
    }

    // Empty until the first save and then the name of the most recent saved PNG.
    var filename: String = ""

    // Index 0 restores the unfiltered bitmap and its identity matrix. Indexes 1 to 16 tint ivMain
    // through a ColorMatrixColorFilter, taken from the filters entry at the same index. The GPU
    // filter set in the same branch only feeds filterbitmap, which is not displayed there. Index 17
    // is the only branch that shows the GPU result. It calls setImageBitmap and, like index 0,
    // replaces an earlier color filter with the identity matrix.
    internal fun setFilterImage(index: Int, gpuImage: GPUImage) {
        // The index is the filter adapter position as given. Values outside 0 to 17 reach the else
        // branch and leave the image and its color filter as they were.
        when (index) {
            // The bitmap is reset and the identity matrix replaces a color filter set by an
            // earlier pick.
            0 -> {
                ivMain.setImageBitmap(bitmap)
                ivMain.colorFilter = ColorMatrixColorFilter(filters!![0].colorMatrix!!)
            }
            1 -> {
                gpuImage.setFilter(GPUImageContrastFilter(2.0f))
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![1].colorMatrix!!
                )

            }
            2 -> {
                gpuImage.setFilter(GPUImageGrayscaleFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![2].colorMatrix!!
                )
            }
            // The vignette is centred at (0.5, 0.5), the middle of the image in normalized
            // coordinates, fades to black, starts at 0.3 and is full at 0.75.
            3 -> {
                val point = PointF()
                point.x = 0.5f
                point.y = 0.5f
                gpuImage.setFilter(
                    GPUImageVignetteFilter(
                        point, floatArrayOf(0.0f, 0.0f, 0.0f), 0.3f, 0.75f
                    )
                )
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![3].colorMatrix!!
                )
            }
            4 -> {
                gpuImage.setFilter(GPUImageSharpenFilter())
                filterbitmap = gpuImage.getBitmapWithFilterApplied()
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![4].colorMatrix!!
                )
            }
            5 -> {
                gpuImage.setFilter(GPUImageSepiaToneFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![5].colorMatrix!!
                )
            }
            6 -> {
                gpuImage.setFilter(GPUImageSobelEdgeDetectionFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![6].colorMatrix!!
                )
            }
            7 -> {
                gpuImage.setFilter(GPUImageThresholdEdgeDetectionFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![7].colorMatrix!!
                )
            }
            8 -> {
                gpuImage.setFilter(GPUImageKuwaharaFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![8].colorMatrix!!
                )
            }
            9 -> {
                gpuImage.setFilter(GPUImageEmbossFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![9].colorMatrix!!
                )
            }
            10 -> {
                gpuImage.setFilter(GPUImagePosterizeFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![10].colorMatrix!!
                )
            }
            11 -> {
                gpuImage.setFilter(GPUImageGammaFilter(2.0f))
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![11].colorMatrix!!
                )
            }
            12 -> {
                gpuImage.setFilter(GPUImageSketchFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![12].colorMatrix!!
                )
            }
            13 -> {
                gpuImage.setFilter(GPUImageZoomBlurFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![13].colorMatrix!!
                )
            }
            14 -> {
                gpuImage.setFilter(GPUImageColorInvertFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![14].colorMatrix!!
                )
            }
            15 -> {
                // Rotates hue by 90.
                gpuImage.setFilter(GPUImageHueFilter(90f))
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![15].colorMatrix!!
                )
            }
            16 -> {
                gpuImage.setFilter(GPUImageToonFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                ivMain.colorFilter = ColorMatrixColorFilter(
                    filters!![16].colorMatrix!!
                )
            }
            17 -> {
                gpuImage.setFilter(GPUImageGlassSphereFilter())
                filterbitmap = gpuImage.bitmapWithFilterApplied
                // This replaces the displayed bitmap, and indexes 1 to 16 never call
                // setImageBitmap. A later tint therefore colors the glass-sphere image until index
                // 0 puts the original back.
                ivMain.setImageBitmap(filterbitmap)
                ivMain.colorFilter = ColorMatrixColorFilter(filters!![0].colorMatrix!!)
            }
            else -> {
                // Only writes to standard output, so nothing changes on screen.
                print("x is neither 1 nor 2")
            }
        }
    }

    // Scales to fit a maxSize square and keeps the aspect ratio. For 4000×3000 with maxSize 1024
    // the ratio is 1.333, so the result is 1024×768. For 3000×4000 the else branch gives 768×1024,
    // and a square image takes the else branch and becomes 1024×1024. Smaller images are scaled up
    // the same way, and a null image throws at the !!.
    private fun getResizedBitmap(image: Bitmap?, maxSize: Int): Bitmap? {
        var width = image!!.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    // super is not called, so back never closes the activity directly. Only the dialog's positive
    // button finishes it. Every back press also increments the shared Utils.Click_Count.
    override fun onBackPressed() {
        Utils.Click_Count++
        discardDialog()
    }

    // The content view is set before show, so the findViewById calls after show find the dialog's
    // views. Because the dialog is cancelable, back or a tap outside closes only the dialog and
    // keeps the edits.
    private fun discardDialog() {
        val dialog = Dialog(this, R.style.UploadDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_dialog_layout)
        dialog.setCancelable(true)
        dialog.show()
        val textTitle = dialog.findViewById<TextView>(R.id.textTitle)
        val textDesc = dialog.findViewById<TextView>(R.id.textDesc)
        val btnNegative = dialog.findViewById<TextView>(R.id.btnNegative)
        val btnPositive = dialog.findViewById<TextView>(R.id.btnPositive)
        textTitle.setText("Exit");
        textDesc.setText("Are you sure you Want to  Discard Changes ?");
        btnPositive.setText("Yes");
        btnNegative.setText(resources.getString(R.string.cancel));
        btnPositive.setOnClickListener { v ->
            dialog.dismiss()
            finish()
        }
        btnNegative.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and only asks the window to keep the soft keyboard hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    // Undoes the lock that Save sets before capturing, so stickers can be edited again after
    // returning. The banner is put back on every resume.
    override fun onResume() {
        super.onResume()
        sticker_view.isLocked = false
        loadAdaptiveBanner()
    }

    // One AdView is shared through Utils across screens. While Utils.ISBAnnerLOad is false, a new
    // view is created, sized, added and loaded, and its listener sets the flag to true on success
    // or false on failure. A failed load therefore makes the next resume create another AdView.
    // Once the flag is true, later resumes move the existing view into this container instead.
    private fun loadAdaptiveBanner() {
        // Views that earlier resumes added are cleared first, so the container holds one banner.
        ads.removeAllViews()
        if (!Utils.ISBAnnerLOad) {
            Utils.GoogleBannerAdView = AdView(this)
            Utils.GoogleBannerAdView!!.adUnitId = Utils.google_banner

            val adRequest = AdRequest.Builder().build()

            // The adaptive size is set before loadAd is called.
            Utils.GoogleBannerAdView!!.adSize = adSize
            ads.addView(Utils.GoogleBannerAdView)
            Utils.GoogleBannerAdView!!.loadAd(adRequest)

            Utils.GoogleBannerAdView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    Log.e("aaaa", "banner onAdLoaded: ")
                    Utils.ISBAnnerLOad = true
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    Log.e("aaaa", "banner onAdLoaded Fail: ")
                    Utils.ISBAnnerLOad = false
                }


                override fun onAdOpened() {
                    super.onAdOpened()
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            }
        } else if (Utils.GoogleBannerAdView != null) {

            // A view can have only one parent, and addView throws if the shared AdView is still
            // attached to another screen's container, so it is detached first.
            if (Utils.GoogleBannerAdView!!.parent != null) {
                val parent = Utils.GoogleBannerAdView!!.parent as ViewGroup
                parent.removeView(Utils.GoogleBannerAdView)
            }
            ads.addView(Utils.GoogleBannerAdView)


        }
    }

    // Turns the display width from pixels into dp for the anchored adaptive banner. For example,
    // 1080 px at density 2.625 gives 411.43, truncated to 411 dp. The size is for the current
    // orientation and is computed again on every access.
    private val adSize: AdSize
        get() {
            val display = this.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

}
