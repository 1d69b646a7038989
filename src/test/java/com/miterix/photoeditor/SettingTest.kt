/*
 * Tests the settings screen under Robolectric. Each check launches Setting_Activity, clicks one
 * row by view id, runs queued work and then reads the Intent the screen started, the latest toast
 * or the latest dialog. Fake resolvers and an installer package name on the shadow package manager
 * pick which branch a row takes. Store.publish picks the version the update check compares with,
 * and resetStore clears it after every test.
 */
package com.miterix.photoeditor

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.javiersantos.appupdater.Store
import com.miterix.photoeditor.app_utils.Constant
import com.miterix.photoeditor.app_utils.PermissionModelUtil
import com.miterix.photoeditor.edit_image.activity.Setting_Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.app.AlertDialog as FrameworkDialog

class SettingTest : AppTest() {
    /**
     * The Play listing link that the rate row and the update dialog open, and that the share text
     * contains.
     */
    private val listing = "https://play.google.com/store/apps/details?id=com.miterix.photoeditor"

    /**
     * Store keeps its published version in a static field, so a version set by one test would
     * otherwise make the update row offer an update in later tests.
     */
    @After
    fun resetStore() = Store.publish(null)

    /**
     * Launches a new settings screen on each call, so one test can tap several rows. It idles
     * before reading so that work posted by the click has run, and it returns null when nothing
     * was started.
     */
    private fun tap(id: Int): Intent? {
        val settings = launch(Setting_Activity::class.java)
        settings.findViewById<View>(id).performClick()
        idle()
        return nextStarted()
    }

    /**
     * Registers a made-up activity in package "other" for this intent, so the package manager
     * finds a handler and the screen starts the intent instead of toasting.
     */
    private fun resolve(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(
        intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other"; name = "Other" } }
    )

    /**
     * The cast is not nullable, so this fails when no dialog was shown, and also when the dialog
     * is not an appcompat AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun explainsAndRequestsStorageOnlyWhileMissing() {
        grantStorage()
        launch(Setting_Activity::class.java)
        // With storage granted, opening the screen shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // Once storage is denied, a new launch shows the explanation dialog, and its positive
        // button requests the permission with STORAGE_PERMISSION_REQUEST.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val settings = launch(Setting_Activity::class.java)
        latestDialog().getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(PermissionModelUtil.STORAGE_PERMISSION_REQUEST, shadowOf(settings).lastRequestedPermission.requestCode)
    }

    @Test
    fun rateAndPrivacyOpenTheirLinks() {
        grantStorage()
        assertEquals(Uri.parse(listing), tap(R.id.lyRateApp)!!.data)
        // With the Samsung store as installer, the rate row switches to the Samsung store page for
        // the same app id.
        app.packageManager.setInstallerPackageName(app.packageName, "com.sec.android.app.samsungapps")
        assertEquals("http://apps.samsung.com/appquery/appDetail.as?appId=com.miterix.photoeditor", tap(R.id.lyRateApp)!!.data.toString())
        val privacy = tap(R.id.lyPrivacyPolicy)!!
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://privacy.example/home", privacy.data.toString())
    }

    @Test
    fun shareSendsTheListingOnlyWhenSomethingTakesIt() {
        grantStorage()
        // No app resolves the share intent yet, so nothing starts and a toast appears instead.
        assertNull(tap(R.id.lyShareApp))
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast())
        // This matches the share row's intent: ACTION_SEND with type text/plain.
        resolve(Intent(Intent.ACTION_SEND).setType("text/plain"))
        val share = tap(R.id.lyShareApp)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(listing))
    }

    @Test
    fun moreAppsOpensDeveloperPageOnlyOnlineWithAHandler() {
        grantStorage()
        val page = Intent(Intent.ACTION_VIEW, Uri.parse(Constant.DEVELOPER_ACCOUNT_LINK))
        assertNull(tap(R.id.lyMore))
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast())
        resolve(page)
        assertEquals(page.data, tap(R.id.lyMore)!!.data)
        // The handler registered above is still present, yet offline the row starts nothing and
        // shows the connection toast.
        goOffline()
        assertNull(tap(R.id.lyMore))
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updateSaysUpToDateOrOffersTheNewerVersion() {
        grantStorage()
        // With nothing published, the store reports the installed version, so the comparison gives
        // 0 and no update is offered. The screen toasts and shows no dialog.
        assertNull(tap(R.id.lyUpdate))
        assertEquals("Your app is upto date", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        // The published version is compared part by part with the installed versionName: with 1.0
        // installed, 9 > 1, so the update dialog appears.
        Store.publish("9.0")
        tap(R.id.lyUpdate)
        latestDialog().getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog's positive button opens the Play listing.
        assertEquals(Uri.parse(listing), nextStarted()!!.data)
    }
}
