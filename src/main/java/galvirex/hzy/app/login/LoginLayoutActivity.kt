/*
 * Hosts the login screen and chooses which login fragment to show from the launch extras. It also
 * sets up the header, the agreement checkbox and the WeChat button. A keyboard observer resizes
 * login_parent_layout using heights measured once layout has run. A WeChat login result arrives
 * through requestWxLogin, which calls the API and then either opens phone binding or completes the
 * login. onDestroy stops the keyboard provider and ExecutorObj.
 */
package galvirex.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider

import kotlinx.android.synthetic.main.login_activity_tab_viewpager_login_register.*

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.XieyiActivity

class LoginLayoutActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    /**
     * An entryType of 9 hides xieyi_layout and selects AppLoginFragment; entryType and dealType
     * are also passed on to whichever fragment is created.
     */
    private var entryType: Int = 0
    private var dealType: Int = 0
    /**
     * Both heights stay 0 until the posted measurement in initViewType runs, so keyboard callbacks
     * that arrive earlier leave the layout alone.
     */
    private var loginHeight: Int = 0
    private var xieyiHeight: Int = 0
    private var isShowYouke = false
    private var isFinishAll = false
    private var isShowKeyboard = false
    private lateinit var mAdapter: FragmentAdapter
    private val mList = arrayListOf<BaseFragment>()
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    companion object {
        /**
         * The extras are written under the same keys that onCreate reads back.
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFromLoginTemp: Boolean = false, isShowYouke: Boolean = false, isFinishAll: Boolean = false) {
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java).putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("isShowYouke", isShowYouke)
                    .putExtra("isFinishAll", isFinishAll))
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, and each falls back to the field's current value
        // when missing. The AppManager.finishAllActivity call for isFinishAll also happens before
        // the super call.
        isFinishAll = intent.getBooleanExtra("isFinishAll", isFinishAll)
        isShowYouke = intent.getBooleanExtra("isShowYouke", isShowYouke)
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        if (isFinishAll) {//是否结束app全部activity
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_login, true, true)
        // The cast requires mContext to be an Activity. The provider is closed in onDestroy.
        keyboardHeightProvider = KeyboardHeightProvider(mContext as Activity, this)
        keyboardHeightProvider?.start()
        initViewType()
        initViewpager()
        initData()
    }

    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:${isShow}=====height:${height}", "location")
        isShowKeyboard = isShow
        // The size comes from AppUtil.getKeyBoardHeight, not from the height parameter. For
        // example, with loginHeight 1000 and xieyiHeight 120, a hidden keyboard gives 880; a
        // keyboard height of 600 gives 400.
        if (loginHeight != 0) {
            if (isShow) {
                viewSetLayoutParamsWh(login_parent_layout, -1, loginHeight - AppUtil.getKeyBoardHeight())
            } else {
                viewSetLayoutParamsWh(login_parent_layout, -1, loginHeight - xieyiHeight)
            }
        }
    }

    /**
     * 同意协议
     */
    fun isAgreeXieyi(): Boolean {
        //协议没显示时返回true,否则返回是否勾选同意
        if (xieyi_content_layout.visibility == View.VISIBLE &&
                xieyi_layout.visibility == View.VISIBLE &&
                agree_layout.visibility == View.VISIBLE) {
            // The checkbox only counts when the content, agreement and agree rows are all VISIBLE.
            // Because entryType 9 sets xieyi_layout to GONE, this returns true in that case.
            return agree_img.isSelected
        } else {
            return true
        }
    }

    private fun initViewType() {
        if (entryType == 9) {
            xieyi_layout.visibility = View.GONE
        }
        layout_header.visibility = View.VISIBLE
        layout_header?.getBackImg()?.visibility = View.VISIBLE
        layout_header?.getBackText()?.visibility = View.GONE
        layout_header?.getFabiaoText()?.text = "本地"
        // These header texts are shown only when LogUtil.DEBUG is set. They switch the request
        // base URL between local and online through setHttpUrlLocal.
        layout_header?.getFabiaoText()?.visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        layout_header?.getFabiaoText2()?.text = "线上"
        layout_header?.getFabiaoText2()?.visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        layout_header?.getFabiaoText()?.setOnClickListener {
            // isFastClick drops repeated taps so the URL switch and toast run once per quick
            // burst.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mContext.setHttpUrlLocal(true)
            mContext.showToast("使用本地Url")
        }
        layout_header?.getFabiaoText2()?.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mContext.setHttpUrlLocal(false)
            mContext.showToast("使用线上Url")
        }
        denglu_tip_layout.visibility = View.GONE
        // post defers the read until after layout, so the parent height is real rather than 0.
        // measure(0, 0) passes unspecified specs, so xieyiHeight is the layout's natural height.
        // The login area is then shrunk by that amount.
        login_parent_layout_parent.post {
            loginHeight = login_parent_layout_parent.height
            xieyi_layout.measure(0, 0)
            xieyiHeight = xieyi_layout.measuredHeight
            LogUtil.show("login_parent_layout_parent.height:${loginHeight} xieyi_layout.height:${xieyiHeight}", "loginHeight")
            viewSetLayoutParamsWh(login_parent_layout, -1, loginHeight - xieyiHeight)
        }
        //微信登录
        weixin_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The WeChat result comes back through requestWxLogin.
            mContext.weixinLogin()
        }
        //用户协议
        yonghuxieyi.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, 0, "用户协议")
        }
        //隐私政策
        yinsizhengce.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, 1, "隐私协议")
        }
        // The agreement starts unchecked, and each tap on agree_layout flips the selected state
        // that isAgreeXieyi reads.
        agree_img.isSelected = false
        agree_layout.setOnClickListener {
            agree_img.isSelected = !agree_img.isSelected
        }
    }

    private fun initViewpager() {
        mList.clear()
        // isShowYouke wins over entryType 9. Otherwise 9 gives AppLoginFragment, and anything else
        // gives LoginFragment with a welcome title built from app_name.
        mList.add(if (isShowYouke) {
            LoginFragmentDefaultPhone.newInstance(entryType, dealType, "您好，\n欢迎来到${getString(R.string.app_name)}")
        } else if (entryType == 9) {
            AppLoginFragment.newInstance(entryType, dealType, "")
        } else {
            LoginFragment.newInstance(entryType, dealType, "欢迎登录${getString(R.string.app_name)}")
        })
        // The limit equals the list size, which is 1 here, so the single page is kept alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * 请求微信登录
     */
    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        // The loading dialog is shown here and dismissed in both next and error.
        showDialogLoading(true)
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi()
                        .weixinLogin(platformAccount, name, url)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<LoginInfoBean>(mContext) {
                            override fun next(t: BaseResponse<LoginInfoBean>) {
                                showDialogLoading(false)
                                // When data is null, only the dialog is dismissed and nothing else
                                // happens.
                                t.data?.let { loginInfoBean ->
                                    LoginUtil.setLoginInfo(mContext, loginInfoBean)
                                    //是否绑定手机，还没绑定
                                    if (loginInfoBean.account.isNullOrEmpty()) {
                                        LoginDealActivity.newInstance(mContext, "绑定手机", 7, 0, true)
                                    } else {
                                        //已经绑定直接登录
                                        LoginUtil.dealLoginData(mContext, loginInfoBean)
                                    }
                                }
                            }

                            // The loading dialog is dismissed in this branch and a toast is
                            // shown.
                            override fun error(errorInfo: String?) {
                                showDialogLoading(false)
                                mContext.showToast(errorInfo)
                            }
                        })
        )
    }

    //临时登录
    private fun loginTemp() {
        MainActivity.newInstance(mContext)
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.login_activity_tab_viewpager_login_register

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard provider is closed after super.onDestroy, and ExecutorObj.destroy runs
        // last.
        keyboardHeightProvider?.close()
        ExecutorObj.destroy()
    }
}
