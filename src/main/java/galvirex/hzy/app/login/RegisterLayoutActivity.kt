/*
 * Hosts the login screen: a ViewPager with one LoginFragment, a WeChat login button, links to two
 * agreement pages and an agreement tick box. onCreate reads entryType and dealType from the
 * Intent. initView then sets up the header, measures the login area, builds the pager and starts a
 * KeyboardHeightProvider. The measured loginHeight and xieyiHeight are shared with
 * onKeyboardHeightChanged, which resizes the login area as the keyboard opens and closes.
 * requestWxLogin sends the WeChat account to the server, saves the result through LoginUtil and
 * opens either phone binding or the main screen.
 */
package galvirex.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.XieyiActivity

/**
 * 登录
 */
class RegisterLayoutActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Passed unchanged to LoginFragment; it stays 0 when the Intent carries no such extra.
     */
    private var entryType: Int = 0
    /**
     * 处理类型
     * @type Int
     */
    private var dealType: Int = 0

    /**
     * 登录容器高度
     * @type Int
     */
    private var loginHeight = 0

    /**
     * 协议高度
     * @type Int
     */
    private var xieyiHeight = 0


    /**
     * Pages for the pager; the list is cleared before it is filled, so calling initViewpager again
     * does not add a second LoginFragment.
     */
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter

    companion object {

        /**
         * Puts both values as Int extras under the same keys that onCreate reads back.
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int) {
            Intent(mContext, RegisterLayoutActivity::class.java).apply {
                this.putExtra("entryType", entryType)
                this.putExtra("dealType", dealType)
            }.let {
                mContext.startActivity(it)
            }
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field value, 0, is the default when an extra is missing; both are read
        // before super.onCreate runs.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_login), true, true)
        // The provider reports keyboard changes to onKeyboardHeightChanged and is closed in
        // onDestroy.
        keyboardHeightProvider = KeyboardHeightProvider(mContext as Activity, this)
        keyboardHeightProvider?.start()

        initViewType()
        initViewpager()
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var isShowKeyboard = false
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        isShowKeyboard = isShow
        // No resize happens until the post in initViewType has set loginHeight. After that, the
        // height is loginHeight minus the keyboard height while the keyboard shows, and
        // loginHeight minus xieyiHeight when it hides. Example: loginHeight 1600, xieyiHeight 200
        // and keyboard 700 give 900 while shown and 1400 while hidden.
        if (loginHeight != 0) {
            viewSetLayoutParamsWh(if (isShow) {
                findViewById<LinearLayout>(R.id.login_parent_layout)
            } else {
                findViewById<LinearLayout>(R.id.login_parent_layout)
            }, -1, if (isShow) {
                loginHeight - AppUtil.getKeyBoardHeight()
            } else {
                loginHeight - xieyiHeight
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()
        ExecutorObj.destroy()
    }

    /**
     * 是否同意协议
     * @return Boolean
     */
    fun isAgreeXieyi(): Boolean {
        // The tick only counts when xieyi_content_layout, xieyi_layout and agree_layout are all
        // VISIBLE. If any of them is hidden, true is returned, for example xieyi_layout GONE with
        // agree_img unselected.
        return if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == VISIBLE && findViewById<LinearLayout>(R.id.xieyi_layout).visibility == VISIBLE && findViewById<FrameLayout>(R.id.agree_layout).visibility == VISIBLE) findViewById<ImageView>(R.id.agree_img).isSelected else true
    }

    private fun initViewType() {
        findViewById<LayoutHeader>(R.id.layout_header).getBackImg().visibility = VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).getBackText().visibility = GONE

        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "本地"
        // The 本地 and 线上 header buttons, which switch setHttpUrlLocal on and off, are shown only
        // when LogUtil.DEBUG is true.
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = if (LogUtil.DEBUG) VISIBLE else GONE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().text = "线上"
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().visibility = if (LogUtil.DEBUG) VISIBLE else GONE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener {
            // isFastClick lets each click handler here return early on a rapid repeated tap.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.setHttpUrlLocal(true)
            mContext.showToast("使用本地Url")
        }
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.setHttpUrlLocal(false)
            mContext.showToast("使用线上Url")
        }

        findViewById<LinearLayout>(R.id.denglu_tip_layout).visibility = GONE

        // The heights are read inside post, after layout has given the views a size; until then
        // loginHeight stays 0.
        findViewById<LinearLayout>(R.id.login_parent_layout_parent).post {
            //测量登录区域和协议区域的高度
            loginHeight = findViewById<LinearLayout>(R.id.login_parent_layout_parent).height
            // measure(0, 0) passes UNSPECIFIED specs, so xieyiHeight is the row's natural height
            // whatever its laid-out size.
            findViewById<LinearLayout>(R.id.xieyi_layout).measure(0, 0)
            xieyiHeight = findViewById<LinearLayout>(R.id.xieyi_layout).measuredHeight
            LogUtil.show("login_parent_layout_parent.height:$loginHeight xieyi_layout.height:$xieyiHeight", "loginHeight")
            // The login area starts at its hidden-keyboard size, loginHeight minus xieyiHeight.
            viewSetLayoutParamsWh(findViewById(R.id.login_parent_layout), -1, loginHeight - xieyiHeight)
        }

        findViewById<TextViewApp>(R.id.weixin_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.weixinLogin()
        }

        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //进入协议页面
            XieyiActivity.newInstance(mContext, 0, "用户服务协议")
        }
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, 1, "隐私协议")
        }
        // Agreement starts unticked, and each tap on agree_layout flips the same selected flag
        // that isAgreeXieyi reads.
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
        }
    }

    private fun initViewpager() {
        mList.clear()
        var loginFragment = LoginFragment.newInstance(entryType, dealType, "您好，\n欢迎来到${getString(R.string.app_name)}")
        mList.add(loginFragment)
        // The limit equals the page count, which is 1 here, so the single page is kept when off
        // screen.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * Shows the loading dialog, and both next and error hide it again before doing anything else.
     */
    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)
        mContext.subscription.add(BaseRequestUtil.getHttpApi().weixinLogin(
            platformAccount, name, url
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    showDialogLoading(false)
                    // When data is null, hiding the dialog is the only effect.
                    t.data?.apply {
                        // The login info is saved first, so both branches below run with the token
                        // and user id already stored.
                        LoginUtil.setLoginInfo(mContext, this)
                        // A null or empty account means no phone is bound, so LoginDealActivity
                        // opens in binding mode with type 7; otherwise dealLoginData opens
                        // MainActivity.
                        if (this.account == null || this.account!!.isEmpty()) {
                            //没有绑定手机， 进入绑定手机流程
                            LoginDealActivity.newInstance(mContext, "绑定手机", 7, 0, true)
                        } else {
                            //绑定过手机 直接进入
                            LoginUtil.dealLoginData(mContext, this)
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            }))
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }
}
