package com.miterix.photoeditor.edit_image.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.miterix.photoeditor.R
import java.io.File

// Shows a saved image (extra "image_path", a file path) and offers to share it.
class video_ShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_share)
        val path = intent.getStringExtra("image_path")

        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.ivShareImage))

        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvShare).setOnClickListener {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/*"
            // The project has no FileProvider, so the file is shared by its file Uri.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path!!)))
            startActivity(Intent.createChooser(share, "Share Image"))
        }
    }
}
