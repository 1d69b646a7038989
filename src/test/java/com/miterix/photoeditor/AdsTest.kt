/*
 * Exercises three ad paths in the app: interstitial pacing on frame taps, the app-open ad on
 * return to the foreground, and the one shared banner view. Each test drives taps or activity
 * lifecycles and then reads static state in Utils or the app's AppOpenManager. Ad callbacks and
 * deferred screen starts only land after the main looper is idled, so each check follows an idle
 * call. The interval is 3, as set by AppTest before each test.
 */
package com.miterix.photoeditor

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenAd
import com.miterix.photoeditor.app_utils.AppOpenManager
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.edit_image.EditImageActivity
import com.miterix.photoeditor.edit_image.activity.frame_SelectActivity
import com.miterix.photoeditor.edit_image.activity.image_SelectActivity
import com.miterix.photoeditor.main.MainActivity
import com.miterix.photoeditor.main.PermissionActivity
import com.miterix.photoeditor.main.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

class AdsTest : AppTest() {

    @Test
    fun interstitialPacingOnFrameTaps() {
        val frames = launch(frame_SelectActivity::class.java,
            Intent(app, frame_SelectActivity::class.java).putExtra("image_path", "p.png"))
        // Gives the list time to lay out, so a view holder exists at position 1.
        idle(300)
        val rv = frames.findViewById<RecyclerView>(R.id.rvFrameView)
        // Taps the frame at position 1 and pops the next started intent. The result is null when
        // an interstitial took the turn instead of the editor.
        val tap = {
            rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.frameImage).performClick()
            nextStarted()
        }
        // With the interval at 3, the count starts at 2. This first tap still opens the editor at
        // once. The second tap reaches the interval and shows the interstitial instead.
        Utils.Click_Count = Utils.Click_interval - 1
        assertNotNull(tap())
        // Kept to prove that another ad is loaded once this one closes.
        val ad = Utils.mInterstitialAdAll!!
        assertNull(tap())
        assertTrue(Utils.AdsOpenIntrestial)
        // Closing the ad starts the deferred editor with the same extras as a plain tap. It also
        // resets the count to 0 and clears the interstitial flag. Position 1 maps to the
        // christmas_2 frame.
        idle()
        val editor = nextStarted()!!
        assertEquals(EditImageActivity::class.java.name, editor.component!!.className)
        assertEquals("p.png", editor.getStringExtra("image_path"))
        assertEquals(R.drawable.christmas_2, editor.getIntExtra("frame", 0))
        assertEquals(1, editor.getIntExtra("pos", -1))
        assertEquals(0, Utils.Click_Count)
        assertFalse(Utils.AdsOpenIntrestial)
        assertNotSame(ad, Utils.mInterstitialAdAll)

        // With no ad loaded, a tap at the interval opens the editor directly, and the idle that
        // follows loads an ad.
        Utils.mInterstitialAdAll = null
        Utils.Click_Count = Utils.Click_interval
        assertNotNull(tap())
        idle()
        val unshown = Utils.mInterstitialAdAll!!
        // An ad that cannot show opens the editor as a closed one does.
        FullScreenAd.showError = AdError("expired")
        Utils.Click_Count = Utils.Click_interval
        assertNull(tap())
        idle()
        assertEquals(EditImageActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(0, Utils.Click_Count)
        assertFalse(Utils.AdsOpenIntrestial)
        assertNotSame(unshown, Utils.mInterstitialAdAll)
        // Back counts as a click as well, so the count goes from 0 to 1 before the screen
        // finishes.
        frames.findViewById<View>(R.id.back).performClick()
        assertEquals(1, Utils.Click_Count)
        assertTrue(frames.isFinishing)
    }

    @Test
    fun returnToTheAppShowsAnAppOpenAdUnlessAnInterstitialIsUp() {
        // A device creates the manifest's startup provider at process start (Robolectric only on
        // first use); it starts ProcessLifecycleOwner, once per sandbox, so only this test may.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.miterix.photoeditor.androidx-startup")
        // This app's manager: those of earlier tests stay observers of the static ProcessLifecycleOwner.
        val manager = ReflectionHelpers.getField<List<Any>>(app, "mActivityLifecycleCallbacks")
            .filterIsInstance<AppOpenManager>().single()
        // Storage permission lets the splash screen move on to MainActivity, whose intent
        // awaitStarted then catches.
        grantStorage()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val home = Robolectric.buildActivity(MainActivity::class.java, awaitStarted())
        // Home resumes before splash stops, as on a device. The process therefore never looks
        // backgrounded during the hand-over.
        splash.pause()
        home.setup()
        splash.stop().destroy()
        idle()
        // By now the first ad has loaded, and its null callback shows that it has not been shown.
        val ad = manager.appOpenAd!!
        assertNull(ad.fullScreenContentCallback)
        // Goes to the background, waits past ProcessLifecycleOwner's delay before it reports the
        // stop, and then comes back.
        val away = {
            home.pause().stop()
            idle(800)
            home.restart().resume() // restart() also starts
        }
        away()
        idle()
        // A set callback means the ad was shown, and a fresh one is loaded in its place.
        assertNotNull(ad.fullScreenContentCallback)
        val next = manager.appOpenAd!!
        assertNotSame(ad, next)
        // A screen opened in the foreground brings no ad.
        val other = Robolectric.buildActivity(PermissionActivity::class.java).setup()
        idle()
        other.pause().stop().destroy()
        // While the interstitial flag is set, a return shows nothing and keeps the same unshown
        // ad.
        Utils.AdsOpenIntrestial = true
        away()
        idle()
        assertSame(next, manager.appOpenAd)
        assertNull(next.fullScreenContentCallback)
        // An ad that cannot show (an expired one) is dropped and another loaded.
        Utils.AdsOpenIntrestial = false
        FullScreenAd.showError = AdError("expired")
        away()
        idle()
        assertNotNull(manager.appOpenAd)
        assertNotSame(next, manager.appOpenAd)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun sharedBannerHasOneParent() {
        // The banner parent checks use a fixed screen size.
        val images = Robolectric.buildActivity(image_SelectActivity::class.java).setup()
        idle()
        val banner = Utils.GoogleBannerAdView
        val imageAds = images.get().findViewById<ViewGroup>(R.id.ads)
        assertSame(imageAds, banner.parent)
        // Pausing this screen and opening the editor moves the single banner into the editor's
        // container, leaving the old one empty.
        images.pause()
        val editor = launch(EditImageActivity::class.java,
            Intent(app, EditImageActivity::class.java).putExtra("frame", R.drawable.christmas_1))
        val editorAds = editor.findViewById<ViewGroup>(R.id.ads)
        assertSame(editorAds, banner.parent)
        assertEquals(0, imageAds.childCount)
        // Resuming moves the same banner instance back.
        images.resume()
        assertSame(banner, Utils.GoogleBannerAdView)
        assertSame(imageAds, banner.parent)
        assertEquals(0, editorAds.childCount)
    }
}
