/*
 * Shows a login screen that holds one login fragment in a ViewPager, plus a WeChat login button,
 * links to the agreement pages, an agreement checkbox and, in debug builds only, two header
 * buttons that switch the HTTP base URL. The companion launcher opens OneKeyLoginActivity unless
 * told not to. Only then does it open this activity, passing extras that onCreate reads into
 * fields. initView sizes the layout in a posted callback and starts a keyboard-height provider.
 * That provider's callbacks resize login_parent_layout from the measured heights. A WeChat result
 * arrives through requestWxLogin, which stores the returned login info and then goes either to
 * phone binding or to the shared login handling.
 */
package galvirex.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.XieyiActivity
import galvirex.hzy.app.login.auth.OneKeyLoginActivity

/**
 * Implements KeyboardHeightObserver so the provider created in initView can call
 * onKeyboardHeightChanged each time the keyboard shows or hides.
 */
class LoginLayoutTaskActivity : AppBaseActivity(),
    KeyboardHeightProvider.KeyboardHeightObserver {

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Nullable because it is created only in initView; the safe calls in initView and onDestroy
     * make a missing provider a no-op.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    companion object {
        /**
         * With isYijiandenglu left at its default of true, every other argument is ignored and
         * OneKeyLoginActivity opens instead; only an explicit false reaches this activity.
         */
        fun newInstance(
            mContext: Context,
            entryType: Int,
            dealType: Int,
            isFromLoginTemp: Boolean = false,
            isShowYouke: Boolean = false,
            isYijiandenglu: Boolean = true,
            isFinishAll: Boolean = true
        ) {
            if (isYijiandenglu) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        OneKeyLoginActivity::class.java
                    ).apply {
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                        if (mContext !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    })
                return
            }
            // The extra keys match those read in onCreate; for example newInstance(ctx, 1, 2,
            // isYijiandenglu = false) delivers entryType 1, dealType 2, isShowYouke false and
            // isFinishAll true.
            mContext.startActivity(
                Intent(
                    mContext,
                    LoginLayoutTaskActivity::class.java
                )
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("isShowYouke", isShowYouke)
                    .putExtra("isFinishAll", isFinishAll)
                    .apply {
                        if (mContext !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    })
        }
    }


    private var entryType: Int = 0
    private var dealType: Int = 0
    private var isShowKeyboard: Boolean = false
    /**
     * Height of login_parent_layout_parent, measured once after the first layout pass; it stays 0
     * until then, and onKeyboardHeightChanged treats 0 as not yet measured.
     */
    private var loginHeight: Int = 0
    /**
     * Natural height of xieyi_layout, subtracted from loginHeight whenever the keyboard is hidden.
     */
    private var xieyiHeight: Int = 0

    private lateinit var mAdapter: FragmentAdapter
    /**
     * Refilled by initViewpager with exactly one fragment before it is handed to FragmentAdapter.
     */
    private val mList = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    /**
     * When true, which is the default, onCreate closes every activity tracked by AppManager.
     */
    private var isFinishAll: Boolean = true
    private var isShowYouke: Boolean = false                                                //是否显示默认用户登录

    /**
     * Each extra is read with the field's current value as its default, so a missing extra keeps
     * the initializer; for example, no "isFinishAll" extra leaves it true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isFinishAll =
            intent.getBooleanExtra("isFinishAll", isFinishAll)
        isShowYouke =
            intent.getBooleanExtra("isShowYouke", isShowYouke)
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        if (isFinishAll) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<View>(R.id.view_temp_login),
            true,
            true
        )
        // The provider is started here and must be closed in onDestroy; its results come back
        // through onKeyboardHeightChanged.
        keyboardHeightProvider =
            KeyboardHeightProvider(
                mContext as Activity,
                this
            )
        keyboardHeightProvider?.start()

        // initViewType wires the views and schedules the height measurement, initViewpager
        // installs the fragment, and initData does nothing.
        initViewType()
        initViewpager()
        initData()
    }

    /**
     * The new height uses AppUtil.getKeyBoardHeight() rather than the height argument. With
     * loginHeight 1600, xieyiHeight 200 and a 700 keyboard, the layout becomes 900 while the
     * keyboard is shown and goes back to 1400 when it is hidden.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show(
            "showKeyBoard====isShow:" + isShow + "=====height:" + height,
            "location"
        )
        isShowKeyboard = isShow
        run {
            // Callbacks that arrive before the posted measurement in initViewType has run are
            // ignored.
            if (loginHeight != 0) {
                viewSetLayoutParamsWh(
                    if (isShow) {
                        findViewById<LinearLayout>(R.id.login_parent_layout)
                    } else {
                        findViewById<LinearLayout>(R.id.login_parent_layout)
                    },
                    -1,
                    if (isShow) loginHeight - AppUtil.getKeyBoardHeight() else loginHeight - xieyiHeight
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()  //释放内存
        ExecutorObj.destroy()
    }

    // Counts as agreed unless the agreement checkbox is actually shown and unchecked
    fun isAgreeXieyi(): Boolean {
        var result: Boolean = true
        // result stays true unless all three containers are VISIBLE, and only then does the
        // checkbox decide; for example, entryType 9 hides xieyi_layout, so this returns true
        // whatever the checkbox holds.
        if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == View.VISIBLE) {
            if (findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.VISIBLE) {
                if (findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE) {
                    result = findViewById<ImageView>(R.id.agree_img).isSelected
                }
            }
        }
        return result
    }

    private fun initViewType() {
        // Hiding the agreement row here also makes isAgreeXieyi return true.
        if (entryType == 9) {
            findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.GONE
        }
        findViewById<LayoutHeader>(R.id.layout_header).visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).getBackImg().visibility =
            View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).getBackText().visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text =
            "本地"
        // These two header texts appear only when LogUtil.DEBUG is true; the first calls
        // setHttpUrlLocal(true) and the second calls setHttpUrlLocal(false).
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility =
            if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().text =
            "线上"
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText2().visibility =
            if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener {
            // Every click handler here returns early when AppUtil.isFastClick() reports true, so
            // that tap is dropped.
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

        findViewById<LinearLayout>(R.id.denglu_tip_layout).visibility = View.GONE

        // post runs after layout, so the parent's height is real by then. measure(0, 0) passes
        // UNSPECIFIED specs, so xieyi_layout reports its natural height.
        findViewById<LinearLayout>(R.id.login_parent_layout_parent)
            .post({
                loginHeight = findViewById<LinearLayout>(R.id.login_parent_layout_parent).height
                findViewById<LinearLayout>(R.id.xieyi_layout).measure(0, 0)
                xieyiHeight =
                    findViewById<LinearLayout>(R.id.xieyi_layout).measuredHeight
                LogUtil.show(
                    "login_parent_layout_parent.height:" + loginHeight + " xieyi_layout.height:" + xieyiHeight,
                    "loginHeight"
                )
                // Leaves room for the agreement row; for example, 1600 - 200 gives a
                // login_parent_layout of 1400.
                viewSetLayoutParamsWh(
                    findViewById<LinearLayout>(R.id.login_parent_layout),
                    -1,
                    loginHeight - xieyiHeight
                )
            })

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
            XieyiActivity.newInstance(mContext, 0, "用户协议")
        }
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, 1, "隐私协议")
        }
        // The checkbox starts unselected, so while the agreement row is visible isAgreeXieyi
        // returns false until the user taps agree_layout, which toggles it.
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected =
                !findViewById<ImageView>(R.id.agree_img).isSelected
        }
    }

    /**
     * Picks one fragment: LoginFragmentDefaultPhone when isShowYouke is set, otherwise
     * AppLoginFragment with an empty title for entryType 9, otherwise LoginFragment. The offscreen
     * limit equals the list size, 1.
     */
    private fun initViewpager() {
        mList.clear()
        mList.add(
            if (isShowYouke)
                LoginFragmentDefaultPhone.newInstance(
                    entryType,
                    dealType,
                    "您好，\n欢迎来到${getString(R.string.app_name)}"
                )
            else
                if (entryType == 9)
                    AppLoginFragment.newInstance(entryType, dealType, "")
                else
                    LoginFragment.newInstance(
                        entryType,
                        dealType,
                        "欢迎登录${getString(R.string.app_name)}"
                    )
        )
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
        mAdapter =
            FragmentAdapter(
                supportFragmentManager,
                mList
            )
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * Called with the result of a WeChat login; the loading dialog is hidden in both next and
     * error.
     */
    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        // The loading dialog is shown before the request is sent, and the subscription is kept on
        // mContext.subscription.
        showDialogLoading(true)
        mContext.subscription.add(
            BaseRequestUtil.getHttpApi().weixinLogin(platformAccount, name, url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    HttpObserver<LoginInfoBean>(mContext) {

                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        showDialogLoading(false)
                        // Null data leaves the screen unchanged apart from hiding the dialog.
                        // Otherwise the login info is stored first, and an empty or null account
                        // opens LoginDealActivity for phone binding, while any other account goes
                        // to LoginUtil.dealLoginData.
                        val info = t.data
                        info?.let {
                            LoginUtil.setLoginInfo(mContext, info)
                            if (it.account.isNullOrEmpty()) {
                                LoginDealActivity.newInstance(
                                    mContext,
                                    "绑定手机",
                                    7,
                                    0,
                                    true
                                )
                            } else {
                                LoginUtil.dealLoginData(mContext, info)
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        showDialogLoading(false)
                        mContext.showToast(errorInfo)
                    }
                })
        )
    }

    private fun loginTemp() {
        MainActivity.newInstance(mContext)
    }

    private fun initData() {

    }
}
