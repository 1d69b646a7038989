// Stand-in for the view accessors that the Kotlin Android Extensions plugin generated for
// layout activity_edit_image (the plugin cannot compile this code): one property per view id
// EditImageActivity uses, each finding the view by its id (requireViewById: a missing view throws).
package kotlinx.android.synthetic.main.activity_edit_image

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miterix.photoeditor.R
import com.xiaopo.flying.sticker.StickerView

/**
 * Each access looks the view up again, unlike the plugin's accessors, which cache views they have
 * found.
 */
val Activity.ivMain: ImageView get() = requireViewById(R.id.ivMain)
val Activity.lyFrame: RelativeLayout get() = requireViewById(R.id.lyFrame)
val Activity.lyScreenShot: RelativeLayout get() = requireViewById(R.id.lyScreenShot)
val Activity.sticker_view: StickerView get() = requireViewById(R.id.sticker_view)
val Activity.back: ImageView get() = requireViewById(R.id.back)
val Activity.ivFilter: ImageView get() = requireViewById(R.id.ivFilter)
val Activity.ivFrame: ImageView get() = requireViewById(R.id.ivFrame)
val Activity.ivSticker: ImageView get() = requireViewById(R.id.ivSticker)
val Activity.ivText: ImageView get() = requireViewById(R.id.ivText)
val Activity.tvSave: TextView get() = requireViewById(R.id.tvSave)
val Activity.lyrvLayout: LinearLayout get() = requireViewById(R.id.lyrvLayout)
val Activity.rvFilterView: RecyclerView get() = requireViewById(R.id.rvFilterView)
val Activity.rvFrameView: RecyclerView get() = requireViewById(R.id.rvFrameView)
val Activity.rvStickerView: RecyclerView get() = requireViewById(R.id.rvStickerView)
val Activity.ads: RelativeLayout get() = requireViewById(R.id.ads)
