package com.miterix.photoeditor.main

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.PermissionModelUtil

/**
 * Asks for the storage permissions and opens the home screen once they are granted.
 */
class PermissionActivity : AppCompatActivity() {

    private lateinit var modelUtil: PermissionModelUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        // Must be set here because onResume reads it right after onCreate.
        modelUtil = PermissionModelUtil(this)
        findViewById<TextView>(R.id.allow_permission).setOnClickListener {
            modelUtil.showPermissionExplanationThenAuthorization()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also opens the home screen when the permissions were already granted, or granted in
        // system settings while away.
        if (!modelUtil.needPermissionCheck()) openMain()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reads the current grants rather than grantResults, so both permissions must be held.
        // Other request codes are ignored.
        if (requestCode == PermissionModelUtil.STORAGE_PERMISSION_REQUEST && !modelUtil.needPermissionCheck()) {
            openMain()
        }
    }

    // The result and the following onResume can both see the grant; only the first one navigates.
    private fun openMain() {
        if (isFinishing) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
