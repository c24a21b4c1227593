/*
 * Launch screen that first filters out duplicate launcher starts and deep links, then waits one
 * second before routing. A launcher intent that reaches an instance which is not the task root
 * just finishes. A VIEW intent with the "bschool" scheme is passed straight to RouterMapping.
 * Otherwise a one-shot timer's onFinish shows the privacy flow while the first-install flag is
 * set, or opens MainActivity.
 */
package com.luojilab.bschool.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.luojilab.bschool.MainActivity
import com.luojilab.bschool.ProjectApplication
import com.luojilab.bschool.ui.login.BrowseOnlyActivity
import com.luojilab.bschool.utils.PrivacyUtils
import com.luojilab.ddlibrary.baseconfig.AccountUtils
import com.luojilab.ddlibrary.baseconfig.LogConstant
import com.luojilab.utils.RouterMapping

class SplashActivity : AppCompatActivity() {
    private lateinit var timer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher start landing on a non-root instance means the app task already exists, so
        // finishing returns the user to it instead of stacking a second splash.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return
            }
        }

        val intent = intent
        if (Intent.ACTION_VIEW == intent.action && intent?.data != null && "bschool" == intent.data!!.scheme) {
            val uri = intent.data
            RouterMapping.open(this@SplashActivity, uri.toString())
            finish()
            return
        }

        startCountDown()
    }

    override fun onDestroy() {
        // timer is lateinit and assigned only in startCountDown, which both early-return paths
        // skip, so this check prevents UninitializedPropertyAccessException.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onDestroy()
    }

    private fun startCountDown() {
        // Total and interval are both 1000 ms, so onTick has nothing to do and only onFinish
        // matters.
        timer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                timer.cancel()
                if (AccountUtils.getInstance().initialInstallationType) {
                    initPrivacy()
                } else {
                    checkLogin()
                }
            }
        }

        timer.start()
    }

    private fun initPrivacy() {
        // The first listener runs fakeInit and opens browse-only mode but leaves the first-install
        // flag set, so the dialog appears again on the next launch. Only the second listener
        // clears the flag, runs initThird and continues to MainActivity.
        PrivacyUtils.initPrivacy(this@SplashActivity, View.OnClickListener {
            LogConstant.fakeInit(this@SplashActivity)
            BrowseOnlyActivity.startActivity(this@SplashActivity)
            finish()
        }, View.OnClickListener {
            AccountUtils.getInstance().initialInstallationType = false
            ProjectApplication.initThird()
            checkLogin()
        })
    }

    private fun checkLogin() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }
}
