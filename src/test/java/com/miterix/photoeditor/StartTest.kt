/*
 * Tests the launch flow. The launcher intent must reach SplashActivity, which hands over to
 * PermissionActivity without storage permission and to MainActivity with it. The hand-over also
 * has to happen when the app-open ad fails to load or to show, which the tests force through the
 * static fields AppOpenAd.loadError and FullScreenAd.showError. When offline, the hand-over
 * happens after a three-second wait. Further tests follow PermissionActivity through its dialog
 * and permission result to MainActivity, and check where each home control leads.
 */
package com.miterix.photoeditor

import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.miterix.photoeditor.app_utils.Utils
import com.miterix.photoeditor.app_utils.PermissionModelUtil
import com.miterix.photoeditor.edit_image.activity.Setting_Activity
import com.miterix.photoeditor.edit_image.activity.image_SelectActivity
import com.miterix.photoeditor.main.MainActivity
import com.miterix.photoeditor.main.PermissionActivity
import com.miterix.photoeditor.main.SplashActivity
import com.miterix.photoeditor.main.my_AlbumActivity
import com.miterix.photoeditor.main.new_ExitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.app.AlertDialog as FrameworkDialog
import androidx.appcompat.app.AlertDialog

class StartTest : AppTest() {

    /**
     * Asserts that the manifest's launcher entry is SplashActivity, launches it with that same
     * intent, and returns the Intent it starts as read by awaitStarted.
     */
    private fun startFromLauncher(): Intent {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        launch(SplashActivity::class.java, launch)
        return awaitStarted()
    }

    @Test
    fun onlineStartWithoutStorageHandsOverToPermissionActivity() {
        // Storage is not granted here, so the splash leads to the permission screen.
        assertEquals(PermissionActivity::class.java.name, startFromLauncher().component!!.className)
    }

    @Test
    fun startWithStorageGrantedHandsOverToMainActivity() {
        grantStorage()
        assertEquals(MainActivity::class.java.name, startFromLauncher().component!!.className)
    }

    @Test
    fun splashHandsOverWhenItsAdFailsOrLoadsInTheBackground() {
        // With loadError set, each AppOpenAd.load posts onAdFailedToLoad instead of a loaded ad.
        AppOpenAd.loadError = LoadAdError("no fill")
        assertEquals(PermissionActivity::class.java.name, startFromLauncher().component!!.className)
        // Clearing loadError lets the load succeed, and showError then makes show post
        // onAdFailedToShowFullScreenContent instead of the shown and dismissed events.
        AppOpenAd.loadError = null
        FullScreenAd.showError = AdError("expired")
        assertEquals(PermissionActivity::class.java.name, startFromLauncher().component!!.className)
        // A splash interstitial that loads while the splash is not started.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create()
        // The interstitial unit id is set after create, and the splash is then still expected to
        // hand over and finish.
        Utils.google_interstitial_splash = "/splash"
        assertEquals(PermissionActivity::class.java.name, awaitStarted().component!!.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun offlineStartHandsOverAfterThreeSeconds() {
        goOffline()
        launch(SplashActivity::class.java)
        // After 2900 ms nothing has started. The next 200 ms bring the total to 3100 ms, past the
        // three-second mark, and only then does the hand-over come.
        idle(2900)
        assertNull(nextStarted())
        idle(200)
        assertEquals(PermissionActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun permissionActivityOpensMainActivityOnceGranted() {
        val activity = launch(PermissionActivity::class.java)
        assertNull(nextStarted())
        // The button opens the explanation dialog, and its positive button requests storage with
        // STORAGE_PERMISSION_REQUEST.
        activity.findViewById<TextView>(R.id.allow_permission).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PermissionModelUtil.STORAGE_PERMISSION_REQUEST, request.requestCode)
        // The permission is granted before the result is delivered, so a check the activity makes
        // then sees it as granted.
        grantStorage()
        // Answers with one PERMISSION_GRANTED for each requested permission, sized from the
        // recorded request.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeControlsOpenTheirScreensAndBackOpensExit() {
        val home = launch(MainActivity::class.java)
        // Each home control and the screen its click is expected to start, checked one after
        // another on the same home screen.
        val screens = mapOf(
            R.id.choose_photo to image_SelectActivity::class.java,
            R.id.my_album to my_AlbumActivity::class.java,
            R.id.settings to Setting_Activity::class.java
        )
        for ((id, screen) in screens) {
            home.findViewById<TextView>(id).performClick()
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
        home.findViewById<TextView>(R.id.share).performClick()
        val share = nextStarted()!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.miterix.photoeditor"))
        // Back does not just close the home screen; it starts new_ExitActivity.
        home.onBackPressed()
        assertEquals(new_ExitActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
