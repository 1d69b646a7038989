/*
 * Tests the saved-images album. It lists PNG files over 1 KB from the app's DCIM folder, opens the
 * share screen on a tap (with interstitial pacing and an offline check), shows an empty state, and
 * deletes an image only after the confirm button in a dialog. Each test writes its files first and
 * then opens the screen.
 */
package com.miterix.photoeditor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenAd
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.edit_image.activity.video_ShareActivity
import com.miterix.photoeditor.main.my_AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class AlbumTest : AppTest() {
    /**
     * Resolved by writeImage against the external storage root, so the files land inside DCIM.
     */
    private val folder = "DCIM/Christmas Photo Frame"

    /**
     * A 600 by 600 image is used, and the assertion guarantees the file is over 1024 bytes, so it
     * passes the album's size filter.
     */
    private fun saved(name: String) = writeImage(folder, name, width = 600, height = 600).also { assertTrue(it.length() > 1024) }

    private fun open(): Pair<my_AlbumActivity, RecyclerView> {
        val album = launch(my_AlbumActivity::class.java)
        idle(300)
        return album to album.findViewById(R.id.rvVideoAlbum)
    }

    private fun RecyclerView.item(pos: Int, id: Int) = findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(id)

    @Test
    fun listsPngsOverOneKbAndTapOpensShareScreen() {
        val a = saved("a.png")
        val b = saved("b.png")
        // A 100-byte file in the same folder must be left out of the list.
        File(a.parentFile, "small.png").writeBytes(ByteArray(100))
        val (album, list) = open()
        assertEquals(setOf(a.path, b.path), album.imagePaths.toSet())
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, album.findViewById<View>(R.id.list_empty).visibility)
        list.item(1, R.id.ivSavedImage).performClick()
        val share = nextStarted()!!
        assertEquals(video_ShareActivity::class.java.name, share.component!!.className)
        assertEquals(album.imagePaths[1], share.getStringExtra("image_path"))
        // Past the interval, an interstitial that cannot show still opens the share screen.
        FullScreenAd.showError = AdError("expired")
        // At the interval the tap tries an interstitial. With a show error set, the share screen
        // still opens and the count resets to 0.
        Utils.Click_Count = Utils.Click_interval
        list.item(0, R.id.ivSavedImage).performClick()
        idle()
        assertEquals(album.imagePaths[0], nextStarted()!!.getStringExtra("image_path"))
        assertEquals(0, Utils.Click_Count)
        // Offline, a tap starts nothing and only shows a toast.
        goOffline()
        list.item(0, R.id.ivSavedImage).performClick()
        assertNull(nextStarted())
        assertEquals("Please Connect The Internet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyFolderShowsListEmpty() {
        // Writing and then deleting leaves the folder present but empty.
        writeImage(folder, "x.png").delete()
        val (album, list) = open()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.list_empty).visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun deleteAsksThenDeletesOnlyOnDelete() {
        val files = listOf(saved("a.png"), saved("b.png"))
        val (album, list) = open()
        // Opens the delete dialog for the first row and checks its prompt.
        fun ask(): Buttons {
            list.item(0, R.id.ivDelete).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("Are you sure to delete this image?", dialog.findViewById<TextView>(R.id.textDesc).text)
            return Buttons(dialog.findViewById(R.id.btnPositive), dialog.findViewById(R.id.btnNegative))
        }
        val cancel = ask()
        assertEquals("Cancel", cancel.negative.text)
        // Cancel keeps both files and both rows.
        cancel.negative.performClick()
        idle()
        assertTrue(files.all { it.exists() })
        assertEquals(2, list.adapter!!.itemCount)
        val first = album.imagePaths[0]
        val delete = ask()
        assertEquals("Delete", delete.positive.text)
        delete.positive.performClick()
        idle()
        assertFalse(File(first).exists())
        // The remaining paths keep their order with only the deleted one removed.
        assertEquals(files.map { it.path }.filter { it != first }, album.imagePaths)
        assertEquals(1, list.adapter!!.itemCount)
        // Deleting the last image leaves no rows and shows the empty view.
        ask().positive.performClick()
        idle()
        assertTrue(files.none { it.exists() })
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.list_empty).visibility)
    }

    class Buttons(val positive: TextView, val negative: TextView)
}
