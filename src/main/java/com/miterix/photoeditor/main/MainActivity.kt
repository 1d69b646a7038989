package com.miterix.photoeditor.main

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.miterix.photoeditor.R
import com.miterix.photoeditor.edit_image.activity.Setting_Activity
import com.miterix.photoeditor.edit_image.activity.image_SelectActivity

/**
 * Home screen: pick a photo, open the album or the settings, or share the app.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<TextView>(R.id.choose_photo).setOnClickListener {
            startActivity(Intent(this, image_SelectActivity::class.java))
        }
        findViewById<TextView>(R.id.my_album).setOnClickListener {
            startActivity(Intent(this, my_AlbumActivity::class.java))
        }
        findViewById<TextView>(R.id.settings).setOnClickListener {
            startActivity(Intent(this, Setting_Activity::class.java))
        }
        findViewById<TextView>(R.id.share).setOnClickListener {
            new_ExitActivity.shareApp(this)
        }
    }

    // Back goes to the exit screen instead of closing; its yes button closes the app.
    override fun onBackPressed() {
        // Without super.onBackPressed this screen stays on the back stack under the exit screen.
        startActivity(Intent(this, new_ExitActivity::class.java))
    }
}
