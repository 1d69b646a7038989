/*
 * Tests the exit screen. It covers a panel of four other apps loaded from a catalog that
 * CatalogServer serves from a JSON file, and hiding that panel on bad data, short data or a failed
 * request. It also checks the Yes and No buttons, told apart by a shadow that records
 * finishAffinity, and the choice between a native ad and a medium rectangle set by
 * Utils.google_mediam_rectengle. Servers are stopped in finally blocks so a failed assertion does
 * not leave one running.
 */
package com.miterix.photoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.main.new_ExitActivity
import host.CatalogServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import android.view.ViewGroup
import java.io.File

class ExitTest : AppTest() {
    /**
     * The catalog is read relative to the basedir system property, both for serving and for the
     * expected values.
     */
    private val data = File(System.getProperty("basedir"), "stubs/host/catalog.json")

    /** Robolectric's finish and finishAffinity look alike; this records which one ran. */
    @Implements(Activity::class)
    class AffinityShadow : ShadowActivity() {
        @Implementation
        override fun finishAffinity() {
            affinity = true
            super.finishAffinity()
        }

        companion object { var affinity = false }
    }

    private fun open() = launch(new_ExitActivity::class.java)

    private fun Activity.view(id: Int) = findViewById<View>(id)

    @Test
    fun catalogPanelShowsFourOtherAppsAndOpensTheirLinks() {
        val server = CatalogServer.start(data)
        try {
            val apps = JSONObject(data.readText()).getJSONArray("data")
            val others = (0 until apps.length()).map { apps.getJSONObject(it) }
                .filter { it.getString("package_name") != app.packageName }
            val links = others.associate { it.getString("native_title") to it.getString("app_link") }
            // Expected icon file: the last path segment of native_icon, looked up under icons next
            // to the catalog.
            val icons = others.associate { it.getString("native_title") to File(data.parentFile, "icons/" + it.getString("native_icon").substringAfterLast('/')) }
            val exit = open()
            val titles = listOf(R.id.txt_app1, R.id.txt_app2, R.id.txt_app3, R.id.txt_app4).map { exit.findViewById<TextView>(it) }
            val iconViews = listOf(R.id.icon_app1, R.id.icon_app2, R.id.icon_app3, R.id.icon_app4).map { exit.findViewById<ImageView>(it) }
            // Waits for the first title and for all four icons to be decoded, since both arrive
            // from background loads.
            waitFor { titles[0].text.isNotEmpty() && iconViews.all { it.drawable is BitmapDrawable } }
            val centre = { b: Bitmap -> b.getPixel(b.width / 2, b.height / 2) }
            for ((i, icon) in iconViews.withIndex()) {
                val served = BitmapFactory.decodeFile(icons[titles[i].text.toString()]!!.path)
                // Matches each slot's icon to the served file for its title by comparing centre
                // pixels.
                assertEquals(centre(served), centre((icon.drawable as BitmapDrawable).bitmap))
            }
            // Big_native holds every non-self catalog app, not just the four shown.
            assertEquals(links.size, Utils.Big_native.size)
            // Four different catalog titles fill the four slots.
            assertEquals(4, titles.map { it.text.toString() }.filter { it in links }.distinct().size)
            for ((i, slot) in listOf(R.id.app_click1, R.id.app_click2, R.id.app_click3, R.id.app_click4).withIndex()) {
                exit.view(slot).performClick()
                val open = nextStarted()!!
                assertEquals(Intent.ACTION_VIEW, open.action)
                // Each slot opens the app_link belonging to the title shown in that same slot.
                assertEquals(links[titles[i].text.toString()], open.data.toString())
            }
            assertTrue(ShadowToast.showedToast("Error"))
            exit.view(R.id.close_clk).performClick()
            assertEquals(View.GONE, exit.view(R.id.my_data).visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun malformedOrShortCatalogOrServerErrorHidesThePanel() {
        // "{" is malformed JSON. The panel starts visible and hides after the single request.
        val server = CatalogServer.startWithBody("{")
        try {
            val panel = open().view(R.id.my_data)
            assertEquals(View.VISIBLE, panel.visibility)
            waitFor { server.requestCount == 1 && panel.visibility == View.GONE }
        } finally {
            server.stop()
        }
        // Once the server is stopped, the request fails and the panel hides.
        val offline = open().view(R.id.my_data)
        waitFor { offline.visibility == View.GONE }
        // This app and one other: one slot's worth once this app is left out.
        val apps = JSONObject(data.readText()).getJSONArray("data")
        val short = CatalogServer.startWithBody(JSONObject().put("data", JSONArray().put(apps[0]).put(apps[2])).toString())
        try {
            val panel = open().view(R.id.my_data)
            waitFor { short.requestCount == 1 && panel.visibility == View.GONE }
        } finally {
            short.stop()
        }
    }

    @Test
    @Config(shadows = [AffinityShadow::class])
    fun yesClosesTheAppAndNoOnlyThisScreen() {
        // Reset, since the flag is static and outlives earlier tests.
        AffinityShadow.affinity = false
        val stay = open()
        // No finishes only this screen, without finishAffinity.
        stay.view(R.id.no).performClick()
        assertTrue(stay.isFinishing)
        assertFalse(AffinityShadow.affinity)
        val leave = open()
        leave.view(R.id.yes).performClick()
        assertTrue(leave.isFinishing && AffinityShadow.affinity)
    }

    @Test
    fun nativeAdUnlessTheMediumRectangleUnitIsSet() {
        // With the unit left as reset, the native ad shows and the rectangle stays hidden.
        val native = open()
        idle()
        assertEquals(View.VISIBLE, native.view(R.id.native_backpress).visibility)
        assertEquals(View.GONE, native.view(R.id.mradsview).visibility)
        assertEquals(View.VISIBLE, native.view(R.id.linear_ads_shows_backpress).visibility)
        // Any unit id set here switches the screen to the rectangle, with an AdView added as the
        // first child of mrads.
        Utils.google_mediam_rectengle = "/6499/example/banner"
        val rectangle = open()
        assertEquals(View.GONE, rectangle.view(R.id.native_backpress).visibility)
        assertEquals(View.VISIBLE, rectangle.view(R.id.mradsview).visibility)
        assertTrue((rectangle.view(R.id.mrads) as ViewGroup).getChildAt(0) is AdView)
    }
}
