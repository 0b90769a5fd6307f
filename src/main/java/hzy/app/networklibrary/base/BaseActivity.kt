/*
 * Abstract base activity that runs a fixed startup sequence for every screen: it records whether
 * the activity is being restored, applies an optional theme and registers with the event bus. It
 * may stop early through restartAllAct; otherwise it inflates the layout, wraps the empty-state
 * view, sets up the status bar and then calls initView. Rx subscriptions, the keyboard listener,
 * the status bar and the loading popup are created lazily or on request, and onDestroy releases
 * each of them. queryDB runs the subclass's getData on an IO thread and returns to the main thread
 * for dealData or dealError. The empty-state helpers switch to content or error only while the
 * loading state is showing.
 */
package hzy.app.networklibrary.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.statusbar.OnKeyboardListener
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppStatus
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Activity基类
 *
 * 放一些获取数据等通用方法
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {
    /**
     * Assigned in onCreate only after the restart check, so use it only after onCreate has passed
     * that point.
     */
    lateinit var mContext: BaseActivity
    /**
     * Created on first access through the subscription getter and unsubscribed in onDestroy, which
     * cancels any pending queryDB work.
     */
    private var mSubscription: CompositeSubscription? = null
    var pageNum: Int = 0
    //最后一页
    var isLastPage: Boolean = true
    private var mLayoutDialogLoading: LayoutDialogLoading? = null
    private var isShowedDialogLoading = false
    private var keyBoardUtil: KeyBoardUtil? = null

    private var immersionBar: ImmersionBar? = null

    /**
     * 获取空状态view
     */
    abstract fun getEmptyLayout(): View

    /**
     * 初始化UI
     */
    abstract fun initView()

    /**
     * 生命周期-onCreate
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated from saved state, which is
        // recorded as -1; a fresh start is recorded as 1.
        LogUtil.show("###" + javaClass.name + "###onCreate-savedInstanceState:" + savedInstanceState, "AppStatus")
        if (savedInstanceState != null) {
            AppStatus.appStatus = -1
        } else {
            AppStatus.appStatus = 1
        }

        //重设主题
        val styleThemeId = getStyleThemeId()
        // Zero is the default from getStyleThemeId and keeps the manifest theme. setTheme must run
        // before super.onCreate and setContentView so the inflated views use the new theme.
        if (styleThemeId != 0) {
            setTheme(styleThemeId)
        }

        // Paired with unRegister in onDestroy.
        EventBusUtil.register(this)
        super.onCreate(savedInstanceState)

        if (AppStatus.appStatus == -1) {
            LogUtil.show("###" + javaClass.name + "###AppStatus.getAppStatus():" + AppStatus.appStatus, "AppStatus")
            // When a recreated activity asks for a restart, the rest of setup is skipped,
            // including mContext, setContentView and initView.
            if (restartAllAct()) {
                return
            }
        }
        //是否要状态栏
        val isInitImmersionBar = intent.getBooleanExtra("initImmersionBar", true)
        LogUtil.show("生命周期-onCreate===isInitImmersionBar:$isInitImmersionBar", this)
        mContext = this
        //添加一个activity
        AppManager.addActivity(this)
        setContentView(getLayoutId())
        //空状态布局及重试监听
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        // Retry taps on the empty layout are forwarded to this activity's open retry().
        mEmptyLayout!!.setmRetryListener(object : EmptyLayout.onRetryListener{
            override fun retry() {
                this@BaseActivity.retry()
            }
        })

        if (isInitImmersionBar) {
            immersionBar = ImmersionBar.with(this)
            //初始化沉浸式
            if (immersionBar != null) {
                // Keyboard handling is enabled with a listener that does nothing.
                immersionBar!!.statusBarDarkFont(true, 0.2f)
                        .keyboardEnable(true)
                        .setOnKeyboardListener(OnKeyboardListener { _, _ -> })
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.white)
                immersionBar!!.init()
            }
        }

        initView()
    }

    open fun clearTextContent() {}

    protected override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    protected override fun onRestart() {
        super.onRestart()
        LogUtil.show("生命周期-onRestart", this)
    }

    protected override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        // Hides any loading popup still showing when the screen returns to the foreground.
        showDialogLoading(false)
    }

    protected override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen loses focus.
        AppUtil.hideInput(this)
        LogUtil.show("生命周期-onPause", this)
    }

    protected override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)

    }

    protected override fun onDestroy() {
        LogUtil.show("生命周期-onDestroy", this)
        EventBusUtil.unRegister(this)
        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
        }
        if (immersionBar != null) {
            immersionBar!!.destroy()
        }
        if (keyBoardUtil != null) {
            keyBoardUtil!!.removeListener()
        }
        AppManager.clearCurrentActivity(this)
        //阴影
        showDialogLoading(false)
        super.onDestroy()
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so UMShareAPI share and login callbacks receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 添加监听
     *
     * @param view 顶层布局view
     */
    fun addOnSoftKeyBoardVisibleListener(view: View) {
        // One KeyBoardUtil is reused for repeated calls, and onDestroy removes its listener.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.isNeedChangeHeight = false
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(this, view)
    }

    open fun shareResult() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {
    }

    open fun getData(isFirst: Boolean = true){}

    open  fun dealData(isFirst: Boolean = true){}

    open  fun dealError(isFirst: Boolean = true){}

    /**
     * 在子线程获取数据，主线程处理结果
     */
    fun queryDB(isFirst: Boolean = true) {
        // getData runs on an IO thread, then dealData runs on the main thread with the same
        // isFirst. An exception thrown by getData is delivered to dealError instead. Code in
        // getData must not touch views.
        mContext.subscription.add(Observable.create {
            subscriber: Subscriber<in Boolean> ->
            getData(isFirst)
            subscriber.onNext(isFirst)
            subscriber.onCompleted()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dealData(isFirst)
                }, {
                    dealError(isFirst)
                }))

    }

    /**
     * 获取所需的布局Id
     */
    abstract fun getLayoutId(): Int

    /**
     * 某些Activity需要的特殊主题
     */
    open fun getStyleThemeId(): Int {
        // Zero means no theme override.
        return 0
    }

    /**
     * 某些布局-是否需要重新启动所有的界面
     */
    open fun restartAllAct(): Boolean {
        // Subclasses return true to abandon setup after the activity is recreated from saved
        // state.
        return false
    }

    /**
     * 获取一个用于显示空页面状态的状态布局
     */
    fun emptyLayout(): EmptyLayout? = mEmptyLayout

    /**
     * 空状态布局的参数
     */
    open fun getRelativeWho(): Int = 1

    /**
     * 空状态界面重新尝试监听
     */
    open fun retry() {}

    /**
     * 空状态布局
     */
    private var mEmptyLayout: EmptyLayout? = null

    /**
     * Null when the initImmersionBar extra was false or when setup stopped early.
     */
    fun immersionBar(): ImmersionBar? {
        return immersionBar
    }

    /**
     * 获取尾部复用的 view
     */
    private var mViewBottom: View? = null

    /**
     * Creates the footer once and returns the same instance on every later call.
     */
    fun getViewBottom(): View {
        if (mViewBottom == null) {
            mViewBottom = FootNoDataLayout(this)
        }
        return mViewBottom!!
    }

    val subscription: CompositeSubscription
        get() {
            // Created on first use, so queryDB and subclasses can add subscriptions at any time
            // after onCreate.
            if (mSubscription == null) mSubscription = CompositeSubscription()
            return mSubscription!!
        }

    fun isDefaultSelector(): Boolean {
        return true
    }

    open fun requestQQLogin(platformAccount: String, name: String, url: String) {}

    open fun requestThirdInfo(platformAccount: String, name: String, url: String) {}

    open fun requestWxLogin(platformAccount: String, name: String, url: String) {}

    open fun showKeyBoard(isShow: Boolean, height: Int) {}

    /**----------------------------------------返回 ----------------------------------------------*/

    open fun backLayout(view: View) {
        // Hides the keyboard before navigating back.
        AppUtil.hideInput(this)
        onBackPressed()
    }

    /*---------------------------------------- 登录的Token 判断 ---------------------------------------*/

    open fun loginTipToast() {
        // Shown by isLogin when the login check fails; subclasses may override it.
        mContext.showToast("请先登录")
    }

    /**
     * 判断是否有登录
     */
    fun isLogin(): Boolean {
        var isSuccess = true
        // Both token and phone must be non-empty. For example, a stored token with an empty phone
        // shows the toast and returns false.
        if (TextUtils.isEmpty(this.getToken()) || TextUtils.isEmpty(this.getPhone())) {
            loginTipToast()
            isSuccess = false
        }
        return isSuccess
    }

    /**
     * 判断是否有登录
     */
    fun isLoginOnly(): Boolean {
        // Same check as isLogin, but shows no toast.
        return !(TextUtils.isEmpty(this.getToken()) || TextUtils.isEmpty(this.getPhone()))
    }

    /**----------------------------------------base. 空状态view 开始----------------------------------------------*/

    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    //正在加载
    override fun emptyLoadingIsVisible(): Boolean {
        // False while the empty layout has not been built, as on the restart path.
        return mEmptyLayout?.isShowLoading ?: false
    }

    //正常显示
    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent ?: false
    }

    override fun showEmptyContentView() {
        // Switches to content only from the loading state; an empty or error view already showing
        // stays visible.
        if (emptyLoadingIsVisible()){
            mEmptyLayout?.showContent()
        }
    }

    /**
     * Defaults come from resources, so callers can pass only a custom text.
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        if (emptyLoadingIsVisible()){
            // Gated like showEmptyContentView; a null error falls back to the resource string.
            mEmptyLayout?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }


    /**
     * 查询列表
     */
    override fun getSimpleNotifyList(simpleListRsp: BaseResponse<List<SimpleNotifyInfoBean>>?, error: String?) {
        // Delegates to the BaseView default implementation.
        super.getSimpleNotifyList(simpleListRsp, error)
    }

    override fun getUserInfo(userRsp: BaseResponse<PersonInfoBean>?, error: String?) {
        super.getUserInfo(userRsp, error)
    }

    /**
     * 登录在其他地方
     */
    open fun tokenInvalid() {

    }

    open fun showVipTipDialog() {}


    open fun showJubaoTipDialog() {}

    open fun showAuthTipDialog(content: String = "您还未完成实名认证") {}

    /*---------------------------- 阴影-----------------------------*/

    /**
     * 显示或隐藏加载弹窗
     *
     * @param isShowDialogLoading 是否显示阴影
     * @param isOutsideTouchable 是否可以点击透明区域消失
     * @param isShowProgress  是否显示进度
     * @param progress 进度
     * @param tipText 提示文本
     */
    fun showDialogLoading(isShowDialogLoading: Boolean, isOutsideTouchable: Boolean = true, isShowProgress: Boolean = false, progress: Int = 0, tipText: String = "") {
        // The popup is built on the first show and reused afterwards.
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(this)
            }
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading(this, isOutsideTouchable, isShowProgress, progress, tipText)
        } else {
            isShowedDialogLoading = false
            // A safe call makes hiding a no-op before any popup has been created.
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    /**
     * Null until the loading popup has been shown once.
     */
    fun popWindow(): PopupWindow? {
        return mLayoutDialogLoading?.popWindow()
    }
}
