/*
 * Runs the launch screen, which decides whether to open the main screen or the one-key login
 * screen after a short countdown. onCreate first handles restarts and duplicate launches, then
 * sets the map privacy flags, gets the PhoneNumberAuthHelper instance and requests permissions,
 * behind a first-run tip dialog on first launch. The permissionResult callback starts the
 * countdown. Each tick posts message 0 to the handler, which calls initTime to lower the shared
 * time field and reschedule itself until it reaches zero. The skip label, the optional splash
 * image tap and onDestroy all clear pending handler messages so that no tick fires after the
 * screen closes.
 */
package galvirex.hzy.app.common

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.amap.api.maps.MapsInitializer
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.getSplashUrl
import hzy.app.networklibrary.util.getSplashSkipHtml
import hzy.app.networklibrary.util.setSplashUrl
import hzy.app.networklibrary.util.setSplashSkipHtml
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.base.App
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.login.auth.OneKeyLoginActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class SplashActivity : AppBaseActivity(), PermissionUtil.IPermissionResult {

    private var isRecreate = false

    companion object {
        const val DURATION: Long = 1000
        const val TIME_DURATION: Int = 0//启动图的启动时间

        /**
         * When isRecreate is true, the new splash also gets the custom transition, and its
         * onCreate finishes every other activity.
         */
        fun newInstance(mContext: BaseActivity,isRecreate:Boolean=false) {
            mContext.startActivity(
                Intent(mContext, SplashActivity::class.java)
                .putExtra("isRecreate",isRecreate)
            )
            if (isRecreate){
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    //region activity页面生命周期
    override fun getLayoutId(): Int {
        return R.layout.common_activity_splash
    }

    override fun restartAllAct(): Boolean {
        return false
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }
    //endregion activity页面生命周期


    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {

        // Only what == 0 advances the countdown; the isFinishing check keeps a late tick from
        // routing twice after the screen has already closed.
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    if (!isFinishing) {
                        initTime()
                    }
                }
            }
        }
    }

    object MyHandler : Handler(Looper.getMainLooper())


    /**
     * Holds the seconds left. It starts at 0 in initView and becomes 3 only in initViewData.
     */
    var time = 0
    /**
     * Lowers time, shows it clamped at zero, then either schedules the next tick DURATION ms later
     * or routes. Example with time = 0: the first tick makes it -1, shows "0S" and routes at once.
     */
    private fun initTime() {
        time--
        findViewById<TextViewApp>(R.id.tiaoguo).setText(
            "跳过 | " + (if (time < 0) 0 else time) + "S"
        )
        if (time > 0) {
            handler.postDelayed(Runnable {
                handler.sendEmptyMessage(0)
            }, DURATION)
        } else {
            // 应用程序加载引导页后,进入登陆页
            if (mContext.isLoginOnly()) {
                MainActivity.newInstance(mContext)
                finish()
                overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            } else {
                var intent = Intent(mContext, OneKeyLoginActivity::class.java)
                mContext.startActivity(intent)
                finish()
            }
            // Drops any tick still queued so that routing cannot run a second time.
            handler.removeCallbacksAndMessages(null)
        }
    }


    override fun initView() {
        time = 0
        // The label shows the seconds left, so with time = 0 it reads "0S" until the countdown
        // starts.
        findViewById<TextViewApp>(R.id.tiaoguo).setText("跳过 | " + time + "S")

        // The top padding equal to the status bar height keeps the skip button below the status
        // bar.
        findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
            .setPadding(0, AppUtil.getStatusHeight(mContext), 0, 0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the extra is already in the intent when the base class's
        // onCreate runs.
        intent.putExtra("initImmersionBar", false)
        isRecreate = intent.getBooleanExtra("isRecreate",isRecreate)
        if (isRecreate) {
            // Runs before super.onCreate, so the other activities are finished before this one
            // finishes its own setup.
            AppManager.finishAllActivity()//重启首页时，就杀死其他所有页面
        }
        super.onCreate(savedInstanceState)
        // A splash that opens into a task that already has activities, and is not a restart,
        // closes at once, and nothing below it runs.
        if (!isRecreate&& !isTaskRoot) {
            finish()
            return
        }
        // On first run the map privacy flags, the app init and the permission request wait until
        // the user confirms the dialog. setFirstResumeApp then records the choice, so later
        // launches take the else branch.
        if (mContext.getFirstResumeApp()) {
            val firstDialogFragment = FirstAppTipDialogFragment.newInstance()
            firstDialogFragment.mOnDismissListener =
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        MapsInitializer.updatePrivacyShow(this@SplashActivity, true, true);
                        MapsInitializer.updatePrivacyAgree(this@SplashActivity, true)

                        mContext.setFirstResumeApp()
                        // init() is called only when the application object is App.
                        getApplication().let {
                            if (it is App) {
                                it.init()
                            }
                        }
                        PhoneNumberAuthHelper.getInstance(applicationContext, null)
                        PermissionUtil.requestPermissions(mContext, this@SplashActivity)
                    }

                    override fun onDismissClick() {
                        // Declining the tip dialog closes the splash without requesting
                        // permissions or routing.
                        finish()
                    }
                }
            firstDialogFragment.show(
                supportFragmentManager,
                FirstAppTipDialogFragment::class.java.name
            )
        } else {
            MapsInitializer.updatePrivacyShow(this, true, true);
            MapsInitializer.updatePrivacyAgree(this, true)
            PhoneNumberAuthHelper.getInstance(applicationContext, null)
            PermissionUtil.requestPermissions(mContext, this)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes queued ticks so initTime never runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    //region 权限
    override fun permissionResult() {
        permissionResultDeal()
    }

    private fun permissionResultDeal() {
        mContext.getSplashUrl()
        mContext.getSplashSkipHtml()
        requestData()

        // The skip bar shows only when more than one second is left, so with the default time = 0
        // it stays invisible.
        findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).visibility =
            if (time > 1) View.VISIBLE else View.INVISIBLE
        findViewById<TextViewApp>(R.id.tiaoguo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Fast repeat taps are ignored, and disabling the button blocks a second tap from
                // routing twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                findViewById<TextViewApp>(R.id.tiaoguo).setEnabled(false)
                // MainActivity opens only when isNoLoginToLogin(1, true) returns true; the splash
                // finishes either way.
                if (mContext.isNoLoginToLogin(1, true)) {
                    MainActivity.newInstance(mContext)
                }
                finish()
                overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
                handler.removeCallbacksAndMessages(null)
            }

        })
        // Both branches start the first tick after DURATION (1000 ms), so routing happens about
        // one second after permissions when time is 0.
        if (time > 1) {
            handler.postDelayed(Runnable {
                handler.sendEmptyMessage(0)
            }, DURATION)
        } else {
            handler.postDelayed(Runnable {
                handler.sendEmptyMessage(0)
            }, DURATION)
        }
    }


    private fun requestData() {
    }

    /**
     * An empty list clears the cached splash URL and link. Otherwise only the first item is used
     * and time becomes 3, so the ticks go 2, 1, 0 and routing comes on the third tick.
     */
    private fun initViewData(data: List<KindInfoBean>) {
        if (data.isNullOrEmpty()) {
            mContext.setSplashUrl("")
            mContext.setSplashSkipHtml("")
        } else {
            time = 3
            findViewById<TextViewApp>(R.id.tiaoguo).setText("跳过 | " + time + "S")
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).visibility = View.VISIBLE

            val img_url = data[0].url
            val skipHtml = data[0].skipHtml

            //缓存更新显示
            mContext.setSplashUrl(img_url ?: "")
            mContext.setSplashSkipHtml(skipHtml ?: "")

            // With no image URL, nothing is loaded and there is no tap handler, so the countdown
            // alone decides the route.
            if (!img_url.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.splash_img).setImageURLRound(
                    img_url,
                    0,
                    true,
                    0,
                    0,
                    0
                )
                findViewById<ImageView>(R.id.splash_img).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // A tap with an empty link does nothing, and the countdown keeps running.
                        // With a link, the main screen may open first, then the web page opens on
                        // top of it.
                        if (!skipHtml.isNullOrEmpty()) {
                            if (mContext.isNoLoginToLogin(1, true)) {
                                MainActivity.newInstance(mContext)
                            }
                            WebViewActivity.newInstance(mContext, skipHtml)
                            finish()
                            handler.removeCallbacksAndMessages(null)
                        }
                    }

                })
            }
        }
    }
    //endregion 权限
}
