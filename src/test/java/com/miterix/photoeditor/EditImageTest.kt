/*
 * Drives the photo editor opened with a 90 by 60 red photo, the christmas_3 frame and position 2.
 * A fixed screen size and native graphics make the view sizes and the pixels real and repeatable.
 * Helpers scroll recycler rows into view before tapping, build multi-pointer touch events and fill
 * the text dialog. The tests cover layout, filters, frame switching, the back dialog, gestures,
 * stickers, text, saving and sharing.
 */
package com.miterix.photoeditor

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.miterix.photoeditor.edit_image.EditImageActivity
import com.miterix.photoeditor.edit_image.activity.video_ShareActivity
import com.miterix.photoeditor.edit_image.text.TextEditorDialogFragment
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.TextSticker
import kotlinx.android.synthetic.main.activity_edit_image.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * These qualifiers fix pixel sizes such as the 720-pixel photo height. NATIVE mode decodes real
 * bitmaps, so pixel compares work.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditImageTest : AppTest() {

    private fun editor(): EditImageActivity {
        val photo = writeImage("Pictures", "photo.png", Color.RED, 90, 60)
        val intent = Intent(app, EditImageActivity::class.java).putExtra("image_path", photo.path)
            .putExtra("frame", R.drawable.christmas_3).putExtra("pos", 2)
        return launch(EditImageActivity::class.java, intent).also { idle(100) }
    }

    private fun res(id: Int) = BitmapFactory.decodeResource(app.resources, id)

    /**
     * Assumes an ImageView holding a BitmapDrawable, and the casts throw otherwise.
     */
    private fun shown(v: View) = ((v as ImageView).drawable as BitmapDrawable).bitmap

    private fun RecyclerView.row(i: Int): View {
        // Scrolls first so the holder at i is bound, since off-screen positions have none.
        scrollToPosition(i)
        idle(100)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun RecyclerView.tap(i: Int, id: Int) {
        row(i).findViewById<View>(id).performClick()
        // The longer idle lets the tap's deferred work finish.
        idle(500)
    }

    private fun touch(v: View, action: Int, vararg xy: Float) {
        // xy holds x and y pairs, so four floats make two pointers with ids 0 and 1.
        val n = xy.size / 2
        val props = Array(n) { PointerProperties().apply { id = it } }
        val coords = Array(n) { PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    private fun drag(a: EditImageActivity, x: Float, y: Float) {
        // Sending through the decor view routes the touch to whichever view lies under the point,
        // as on a device.
        val v = a.window.decorView
        touch(v, MotionEvent.ACTION_DOWN, x, y)
        // Moving by 50 and 30 and lifting there makes the expected shift exactly (50, 30).
        touch(v, MotionEvent.ACTION_MOVE, x + 50, y + 30)
        touch(v, MotionEvent.ACTION_UP, x + 50, y + 30)
    }

    private fun text(a: EditImageActivity, text: String, colour: Int) {
        a.ivText.performClick()
        idle()
        // requireView throws if the dialog has not built its view yet.
        val dialog = a.supportFragmentManager.findFragmentByTag(TextEditorDialogFragment.TAG) as DialogFragment
        val v = dialog.requireView()
        v.findViewById<EditText>(R.id.add_text_edit_text).setText(text)
        // colour is the view id of a colour swatch in the dialog.
        v.findViewById<View>(colour).performClick()
        v.findViewById<View>(R.id.add_text_done_tv).performClick()
        idle()
    }

    @Test
    fun opensWithThePhotoAndTheFrameFromTheIntent() {
        val a = editor()
        val photo = shown(a.ivMain)
        assertEquals(90, photo.width)
        // (45, 30) is the centre of the 90 by 60 photo.
        assertEquals(Color.RED, photo.getPixel(45, 30))
        assertTrue((a.lyFrame.background as BitmapDrawable).bitmap.sameAs(res(R.drawable.christmas_3)))
        // At these qualifiers the photo view is 720 pixels tall, and the frame layout takes the
        // same height.
        assertEquals(720, a.ivMain.height)
        assertEquals(a.ivMain.height, a.lyFrame.height)
    }

    @Test
    fun everyFilterTintsThePhotoWithItsMatrixAndZeroRestoresIt() {
        val a = editor()
        a.ivFilter.performClick()
        val matrix = ColorMatrix()
        // Visits positions 1 through 17 and then 0. Positions 1 to 16 expect their own matrix,
        // while 17 and 0 both expect the matrix at index 0. The last one, 0, must equal the
        // identity ColorMatrix.
        for (i in (1..17) + 0) {
            a.rvFilterView.tap(i, R.id.filterImage)
            (a.ivMain.colorFilter as ColorMatrixColorFilter).getColorMatrix(matrix)
            assertEquals(a.filters!![if (i == 17) 0 else i].colorMatrix, matrix)
        }
        assertEquals(ColorMatrix(), matrix)
        // Filtering only sets a colour filter, so the shown bitmap stays the original instance.
        assertTrue(shown(a.ivMain) === a.bitmap)
    }

    @Test
    fun frameTapChangesTheFrameTheMarkerAndThePhotoHeight() {
        val a = editor()
        a.ivFrame.performClick()
        // The starting marker is at position 2, taken from the intent.
        val marked = { i: Int -> a.rvFrameView.row(i).findViewById<View>(R.id.frameChecked).visibility == View.VISIBLE }
        assertTrue(marked(2))
        a.rvFrameView.tap(5, R.id.frameImage)
        assertTrue((a.lyFrame.background as BitmapDrawable).bitmap.sameAs(res(R.drawable.christmas_6)))
        assertTrue(marked(5))
        assertFalse(marked(2))
        assertEquals(a.lyFrame.height, a.ivMain.height)
    }

    @Test
    fun backAsksAndOnlyYesClosesTheEditor() {
        val a = editor()
        a.back.performClick()
        // No dismisses the dialog and keeps the editor. A back press asks again, and Yes finishes
        // the editor.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNegative).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun oneFingerMovesAndTwoFingersZoomThePhoto() {
        val a = editor()
        drag(a, 600f, 500f)
        assertEquals(50f, a.ivMain.translationX)
        assertEquals(30f, a.ivMain.translationY)
        // Encodes pointer index 1 into the action, for the second finger going down.
        val pointerDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        touch(a.ivMain, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(a.ivMain, pointerDown, 100f, 100f, 200f, 100f)
        // The fingers spread from 100 pixels apart (100 to 200) to 200 apart (100 to 300), so the
        // scale is 200 / 100 = 2.
        touch(a.ivMain, MotionEvent.ACTION_MOVE, 100f, 100f, 300f, 100f)
        assertEquals(2f, a.ivMain.scaleX)
        assertEquals(2f, a.ivMain.scaleY)
    }

    @Test
    fun stickerTapAddsThatSticker() {
        val a = editor()
        a.ivSticker.performClick()
        a.rvStickerView.tap(3, R.id.stickerImage)
        // The sticker is added asynchronously, so the test polls until it appears.
        waitFor { a.sticker_view.stickers.isNotEmpty() }
        val sticker = a.sticker_view.stickers.single() as DrawableSticker
        val art = res(R.drawable.sticker_4)
        // Position 3 maps to sticker_4. One pixel is compared against the resource art.
        assertEquals(art.getPixel(64, 64), (sticker.drawable as BitmapDrawable).bitmap.getPixel(64, 64))
    }

    @Test
    fun textDoneAddsATextStickerInItsColourButNotForEmptyText() {
        val a = editor()
        // Empty text adds no sticker.
        text(a, "", R.id.color_blue)
        assertTrue(a.sticker_view.stickers.isEmpty())
        text(a, "Merry", R.id.color_red)
        val sticker = a.sticker_view.stickers.single() as TextSticker
        assertEquals("Merry", sticker.text)
        assertEquals(Color.RED, sticker.textColor)
    }

    @Test
    fun savingLocksStickersAndTheStickerButtonUnlocksThem() {
        val a = editor()
        text(a, "Merry", R.id.color_green)
        val sticker = a.sticker_view.stickers.single()
        // The window offset turns the sticker's view-relative bounds into window coordinates for
        // the drag.
        val at = IntArray(2).also { a.sticker_view.getLocationInWindow(it) }
        val start = sticker.mappedBounds
        // Saving locks stickers, so a drag over one leaves its bounds unchanged. The sticker
        // button unlocks them, and the same drag then moves it by (50, 30).
        a.tvSave.performClick()
        drag(a, at[0] + start.centerX(), at[1] + start.centerY())
        assertEquals(start, sticker.mappedBounds)
        a.ivSticker.performClick()
        drag(a, at[0] + start.centerX(), at[1] + start.centerY())
        assertEquals(start.left + 50, sticker.mappedBounds.left)
        assertEquals(start.top + 30, sticker.mappedBounds.top)
    }

    @Test
    fun saveWritesAPngAndTheShareScreenSharesIt() {
        val a = editor()
        a.tvSave.performClick()
        // The same DCIM folder that the album screen lists.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Christmas Photo Frame")
        val file = dir.listFiles()!!.single()
        // The name is "scv", 8 digits, an underscore, 6 digits, then ".png".
        assertTrue(file.name.matches(Regex("scv\\d{8}_\\d{6}\\.png")))
        assertArrayEquals(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10), file.readBytes().copyOf(8))
        val png = BitmapFactory.decodeFile(file.path)
        // The saved image has the size of the screenshot layout.
        assertEquals(a.lyScreenShot.width, png.width)
        assertEquals(a.lyScreenShot.height, png.height)
        val started = nextStarted()!!
        assertEquals(video_ShareActivity::class.java.name, started.component!!.className)
        assertEquals(file.absolutePath, started.getStringExtra("image_path"))

        val share = launch(video_ShareActivity::class.java, started)
        val view = share.findViewById<ImageView>(R.id.ivShareImage)
        // The share screen loads the image asynchronously.
        waitFor { view.drawable != null }
        val image = shown(view)
        assertEquals(png.getPixel(png.width / 2, png.height / 2), image.getPixel(image.width / 2, image.height / 2))
        share.findViewById<View>(R.id.tvShare).performClick()
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.type!!.startsWith("image/"))
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // A file:// Uri would throw FileUriExposedException on a device.
        assertEquals("content", stream.scheme)
        // The content Uri must read back exactly the saved bytes.
        assertArrayEquals(file.readBytes(), app.contentResolver.openInputStream(stream)!!.readBytes())
        share.findViewById<View>(R.id.back).performClick()
        assertTrue(share.isFinishing)
    }
}
