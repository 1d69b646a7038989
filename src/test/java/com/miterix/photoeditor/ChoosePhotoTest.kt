/*
 * Walks the photo picker end to end. It goes from the folder list into a folder's grid, from a
 * photo to the frame list, and from a frame to the editor. Along the way it checks the in-screen
 * back, the intent extras passed at each step, and that going offline turns a frame tap into a
 * toast.
 */
package com.miterix.photoeditor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miterix.photoeditor.edit_image.EditImageActivity
import com.miterix.photoeditor.edit_image.activity.frame_SelectActivity
import com.miterix.photoeditor.edit_image.activity.image_SelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ChoosePhotoTest : AppTest() {

    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun folderThenPhotoThenFrameOpensTheEditorAndOfflineOnlyAToast() {
        // Trips holds one photo. Pets holds two PNG files plus a GIF, which the grid must skip.
        writeImage("Trips", "t.png")
        val photos = setOf(writeImage("Pets", "a.png").path, writeImage("Pets", "b.png").path)
        writeImage("Pets", "c.gif")
        val screen = launch(image_SelectActivity::class.java)
        idle(300)
        val folders = screen.findViewById<RecyclerView>(R.id.rvAlbum)
        val names = (0 until folders.adapter!!.itemCount)
            .map { folders.row(it).findViewById<TextView>(R.id.tvFolderName).text.toString() }
        // Sorted, since the folder order is not asserted.
        assertEquals(listOf("Pets", "Trips"), names.sorted())

        folders.row(names.indexOf("Pets")).performClick()
        idle(300)
        val title = screen.findViewById<TextView>(R.id.title_toolbar)
        assertEquals("Pets", title.text.toString())
        val grid = screen.findViewById<RecyclerView>(R.id.rvImageAlbum)
        // Choosing a folder swaps the folder list for the photo grid.
        assertTrue(grid.isShown && !folders.isShown)
        val started = (0 until grid.adapter!!.itemCount).map {
            grid.row(it).findViewById<View>(R.id.ivAlbumImage).performClick()
            nextStarted()!!
        }
        assertEquals(photos, started.map { it.getStringExtra("image_path") }.toSet())
        assertEquals(frame_SelectActivity::class.java.name, started[0].component!!.className)

        // The toolbar back returns to the folder list without finishing. Only the system back
        // finishes the screen.
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(folders.isShown && !grid.isShown)
        assertEquals("Select Image", title.text.toString())
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        // The frame screen gets the exact intent produced by the photo tap.
        val frames = launch(frame_SelectActivity::class.java, started[0])
        idle(300)
        val rv = frames.findViewById<RecyclerView>(R.id.rvFrameView)
        // The frame list has 20 entries, and position 3 maps to chri_4.
        assertEquals(20, rv.adapter!!.itemCount)
        rv.row(3).findViewById<View>(R.id.frameImage).performClick()
        val editor = nextStarted()!!
        assertEquals(EditImageActivity::class.java.name, editor.component!!.className)
        assertEquals(started[0].getStringExtra("image_path"), editor.getStringExtra("image_path"))
        assertEquals(R.drawable.chri_4, editor.getIntExtra("frame", 0))
        assertEquals(3, editor.getIntExtra("pos", -1))

        // Offline, a frame tap only shows a toast and starts nothing.
        goOffline()
        rv.row(0).findViewById<View>(R.id.frameImage).performClick()
        assertEquals("Please Connect The Internet", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
    }
}
