/*
 * Builds the settings screen, where each row opens something outside the app: a developer page, a
 * store listing, a share chooser, a privacy page or an update check. onCreate lays out the screen
 * and wires the row clicks through bindView, then checks permissions through PermissionModelUtil.
 * Each row handler builds an Intent and either starts it or shows a Toast when no handler or
 * network is found. Leaving the screen, whether by the back arrow or the system back button, runs
 * through onBackPressed, which also bumps the shared Utils.Click_Count counter.
 */
package com.miterix.photoeditor.edit_image.activity

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.miterix.photoeditor.R
import com.miterix.photoeditor.app_utils.App_Update
import com.miterix.photoeditor.app_utils.Constant
import com.miterix.photoeditor.app_utils.PermissionModelUtil
import com.miterix.photoeditor.app_utils.Utils
import com.github.javiersantos.appupdater.AppUpdaterUtils
import com.github.javiersantos.appupdater.enums.AppUpdaterError
import com.github.javiersantos.appupdater.objects.Update

class Setting_Activity : AppCompatActivity() {

    /**
     * Set in onCreate before first use, so the non-null assertions there cannot meet null.
     */
    var modelUtil: PermissionModelUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        bindView()
        modelUtil = PermissionModelUtil(this)
        // The explanation and permission request are shown only when needPermissionCheck reports
        // that a check is needed.
        if (modelUtil!!.needPermissionCheck())  modelUtil!!.showPermissionExplanationThenAuthorization()
        // The toolbar arrow reuses onBackPressed, so it also counts toward Utils.Click_Count.
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }
    private fun bindView() {
        findViewById<AppCompatImageView>(R.id.lyMore).setOnClickListener {
            loadGetMore()
        }

        findViewById<LinearLayout>(R.id.lyRateApp).setOnClickListener {
            loadLike()
        }
        findViewById<LinearLayout>(R.id.lyShareApp).setOnClickListener {
            loadShare()
        }

        findViewById<LinearLayout>(R.id.lyPrivacyPolicy).setOnClickListener {
            // Any exception from parsing or starting the browser intent is printed and the tap
            // does nothing else.
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/home"))
                startActivity(i)
            } catch (e : java.lang.Exception) {
                e.printStackTrace()
            }
        }
        findViewById<LinearLayout>(R.id.lyUpdate).setOnClickListener {
            UpdateApp(this)
        }
    }


    /**
     * The dialog cannot be dismissed by back or outside taps, so only the allow and not-now
     * buttons close it, and both just dismiss it.
     */
    fun showPrivacyDialog(ctx: Activity?) {
        val dialog = Dialog(ctx!!, R.style.privacyDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.privacy_layout)
        val allow = dialog.findViewById<TextView>(R.id.allow)
        val notnow = dialog.findViewById<RelativeLayout>(R.id.notnow)
        allow.setOnClickListener { dialog.dismiss() }
        notnow.setOnClickListener { dialog.dismiss() }
        val btnPrivacy = dialog.findViewById<TextView>(R.id.txt1)
        val st: CharSequence =
            "Welcome to \"Photo Editor\" In order to protect your personal rights and interests, " +
                    "Please carefully read all terms and conditions of our Terms of Use and "

        val ss = SpannableStringBuilder(st)
        ss.append("Privacy Policy")
        // Tapping the link opens the policy page in a browser, and failures are only printed.
        val privacy: ClickableSpan? = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"))
                    startActivity(i)
                } catch (e : java.lang.Exception) {
                    e.printStackTrace()
                }

            }
        }
        // "Privacy Policy" is 14 characters, so length minus 14 to length covers exactly the text
        // appended just before.
        ss.setSpan(privacy, ss.length - 14, ss.length, 0)
        // Colour the "Privacy Policy" link text
        val foreground = ForegroundColorSpan(applicationContext.resources.getColor(R.color.blue))
        ss.setSpan(foreground, 153, 167, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The period is appended after the clickable span was set, so it falls outside the link
        // range.
        ss.append(".")
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        btnPrivacy.movementMethod = LinkMovementMethod.getInstance()
        btnPrivacy.setText(ss, TextView.BufferType.SPANNABLE)
        dialog.show()

    }


    /**
     * A connection is required first, then the developer link must be non-null and some app must
     * resolve the view intent, else a Toast explains why nothing opened.
     */
    private fun loadGetMore() {
        if (Constant.isConnected(this)) {
            val strUrl: String? =
                Constant.DEVELOPER_ACCOUNT_LINK
            val dMore = Intent(Intent.ACTION_VIEW, Uri.parse(strUrl))
            if ((strUrl != null) && Constant.isAvailable(dMore, this)) {
                startActivity(dMore)
            } else {
                Toast.makeText(this, "There is no app availalbe for this task", Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT)
                .show()
        }
    }


    /**
     * Chooses the store link by store: the Samsung store page when Constant.isSamsungApps is true,
     * otherwise the Play Store page, both keyed by this package name.
     */
    private fun loadLike() {
        try {
            var link = "https://play.google.com/store/apps/details?id=" + packageName
            if (Constant.isSamsungApps(this)) {
                link = "http://apps.samsung.com/appquery/appDetail.as?appId=" + packageName
            }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    private fun loadShare() {

        // Plain-text share whose text is the app name followed by a Play Store link to this
        // package.
        val dShare = Intent("android.intent.action.SEND")
        dShare.putExtra("android.intent.extra.TEXT", 
            getString(R.string.app_name)
                    + "Try it Now https://play.google.com/store/apps/details?id="
                    + packageName
        )
        dShare.type = "text/plain"
        // Checked before starting, so a device with no share target gets a Toast instead of an
        // exception.
        if (!Constant.isAvailable(dShare, this)) {
            Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT)
                .show()
        } else {
            startActivity(dShare)
        }

    }


    /**
     * The check runs through AppUpdaterUtils and reports back to the listener once start is
     * called. An available update opens the force-update dialog, and an up-to-date app gets a
     * Toast.
     */
    fun UpdateApp(activity: Activity) {
        val appUpdaterUtils = AppUpdaterUtils(activity)
            .withListener(object : AppUpdaterUtils.UpdateListener {
                override fun onSuccess(update: Update, isUpdateAvailable: Boolean) {
                    if (isUpdateAvailable) {
                        App_Update.showForceUpdateDialog(activity)
                        Log.e("TAG", "onSuccess: ddd111" )
                    } else {
                        Toast.makeText(activity, "Your app is upto date", Toast.LENGTH_SHORT).show()
                    }
                    if (App_Update.app_Update == "yes") {
                    }
                }

                // On failure the error is logged and the user sees nothing.
                override fun onFailed(error: AppUpdaterError) {
                    Log.d("AppUpdater Error", "Something went wrong")
                }
            })
        appUpdaterUtils.start()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Each exit from this screen adds one to the shared Utils.Click_Count counter.
        Utils.Click_Count++
        finish()
    }


}
