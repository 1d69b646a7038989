/*
 * Base for every test class. Before each test it takes Robolectric's application and registers
 * MediaStoreProvider under the "media" authority. It also resets Utils' static ad state and the ad
 * failure switches, so no test inherits another's counters, loaded ads or errors. Helpers advance
 * the main looper, pop started intents, poll for background work and write PNG files to external
 * storage.
 */
package com.miterix.photoeditor

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.miterix.photoeditor.app_utils.Utils
import host.MediaStoreProvider
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The host every test shares: the app as Robolectric creates it, the MediaStore stand-in, and the ad state reset. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var app: Application

    @Before
    fun setUpHost() {
        app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // The pacing tests count their taps against this interval of 3.
        Utils.Click_interval = 3
        Utils.Click_Count = 0
        Utils.mInterstitialAdAll = null
        Utils.GoogleNativeSmall = null
        Utils.GoogleNativeBig = null
        Utils.ISBAnnerLOad = false
        Utils.ISLoadMediumRectangleLOad = false
        Utils.AdsOpenIntrestial = false
        Utils.OpenAllData = false
        Utils.Big_native = ArrayList()
        Utils.google_mediam_rectengle = ""
        // Null switches mean that shows and loads succeed.
        FullScreenAd.showError = null
        AppOpenAd.loadError = null
    }

    fun grantStorage() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun goOffline() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how the offline branches are reached.
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    /**
     * Runs main-looper tasks due within the given virtual time. With 0, only tasks already due are
     * run.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Each call pops one intent, so a second call returns the next one, or null.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Gives background threads (Volley, Glide) real time and runs the main looper until the check holds. */
    fun waitFor(check: () -> Boolean) {
        // Up to 200 rounds of 50 ms real sleep plus 100 ms of looper time, which is about 10
        // seconds of real time before the test fails.
        repeat(200) {
            if (check()) return
            Thread.sleep(50)
            idle(100)
        }
        fail("timed out")
    }

    fun awaitStarted(): Intent {
        var started: Intent? = null
        // The popped intent is kept here, because calling nextStarted again would lose it.
        waitFor { nextStarted().also { started = it } != null }
        return started!!
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Writes a solid PNG image of the given size into a folder under the public external storage. */
    fun writeImage(folder: String, name: String, color: Int = 0xFF3366AA.toInt(), width: Int = 64, height: Int = 64): File {
        // The folder is resolved against the parent of DCIM, that is the storage root, so a folder
        // such as "DCIM/x" lands inside DCIM.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).parentFile, folder)
        dir.mkdirs()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val file = File(dir, name)
        // Quality 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
