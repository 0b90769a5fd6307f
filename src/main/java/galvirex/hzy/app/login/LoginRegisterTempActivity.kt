/*
 * Offers two buttons, login and register, each of which forwards the entryType and dealType this
 * screen was launched with to LoginLayoutActivity or RegisterLayoutActivity and then finishes.
 * Creating the screen first closes all activities tracked by AppManager.
 */
package galvirex.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

class LoginRegisterTempActivity : AppBaseActivity() {

    companion object {
        fun newInstance(
            mContext: Context,
            entryType: Int,
            dealType: Int
        ) {
            // No FLAG_ACTIVITY_NEW_TASK is added, so mContext must be an Activity for this start
            // to succeed.
            mContext.startActivity(
                Intent(
                    mContext,
                    LoginRegisterTempActivity::class.java
                )
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    private var entryType: Int = 0
    private var dealType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_register_temp
    }

    /**
     * finishAllActivity always runs here, unlike in LoginLayoutTaskActivity. Missing extras leave
     * entryType and dealType at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppManager.finishAllActivity()
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<TextViewApp>(R.id.login_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // finish() follows each launch, so this screen does not stay on the back stack beneath
            // the login or register screen.
            LoginLayoutActivity.newInstance(
                mContext,
                entryType,
                dealType,
                true
            )
            finish()
        }

        findViewById<TextViewApp>(R.id.register_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            RegisterLayoutActivity.newInstance(
                mContext,
                entryType,
                dealType
            )
            finish()
        }


        initData()
    }

    private fun initData() {

    }
}
