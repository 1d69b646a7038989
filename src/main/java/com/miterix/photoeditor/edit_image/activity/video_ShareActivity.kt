package com.miterix.photoeditor.edit_image.activity

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.miterix.photoeditor.R

// Shows a saved image (extra "image_path", a file path) and offers to share it.
class video_ShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_share)
        // Null when the extra is missing.
        val path = intent.getStringExtra("image_path")

        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.ivShareImage))

        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvShare).setOnClickListener {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/*"
            // A file Uri may not leave the app (FileUriExposedException from API 24), so the
            // file is shared by its MediaStore Uri; both callers pass a path MediaStore lists.
            val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // The !! throws if the query returns null.
            contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + " = ?", arrayOf(path), null)!!.use {
                // With no matching row, moveToFirst is false and getLong(0) throws. Only the first
                // match is used when several rows share the path.
                it.moveToFirst()
                share.putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(images, it.getLong(0)))
            }
            startActivity(Intent.createChooser(share, "Share Image"))
        }
    }
}
