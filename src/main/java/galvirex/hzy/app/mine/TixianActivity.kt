/*
 * Runs a withdrawal screen: the user enters an amount and the payee's name and account for one of
 * two tabs, and the screen sends a withdrawal request. Control goes from the confirm button
 * through input checks and then a password dialog to requestTixian. That method saves the payee
 * details locally, calls the tixian API, posts an UpdateUserInfoEvent and closes the screen. The
 * state is shared across callbacks: tabType (the chosen tab), payPwd (loaded from the user-info
 * request) and wxOpenId (from stored bindings or from requestThirdInfo). A withdrawal cannot go
 * ahead until requestData has filled payPwd.
 */
package galvirex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.weixinInfo
import hzy.app.networklibrary.util.getBindZfbName
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.getBindWxName
import hzy.app.networklibrary.util.getBindWxAccount
import hzy.app.networklibrary.util.getBindWxOpenId
import hzy.app.networklibrary.util.setBindZfbName
import hzy.app.networklibrary.util.setBindZfbAccount
import hzy.app.networklibrary.util.setBindWxName
import hzy.app.networklibrary.util.setBindWxAccount
import hzy.app.networklibrary.util.setBindWxOpenId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.util.isNoLoginToLogin

//提现
class TixianActivity : AppBaseActivity() {
    /**
     * Starts the screen only when isNoLoginToLogin returns true. The balance goes in the "balance"
     * extra, which onCreate reads back.
     */
    companion object {
        fun newInstance(mContext: Context, balance: Double) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, TixianActivity::class.java).putExtra("balance", balance))
            }
        }
    }

    /**
     * Stays 0.0 when the starting intent has no "balance" extra. It fills the tip text and is
     * copied into the amount field when the tip is tapped.
     */
    private var balance = 0.0
    /**
     * Always 0 or 1, taken from the selected tab's position. It decides which fields are checked,
     * which local bindings are saved and which account value is sent.
     */
    internal var tabType: Int = 0
    /**
     * Empty until requestData's response reaches initViewData. While it is empty, confirming opens
     * the set-password tip instead of the password dialog.
     */
    var payPwd: String = ""//提现密码
    /**
     * Starts from the stored binding and is replaced by requestThirdInfo. On tab 1 this value, not
     * the displayed account text, is sent as the account.
     */
    private var wxOpenId = "" //微信openID

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate, so balance is already set if the base class
        // builds the views there.
        balance = intent.getDoubleExtra("balance", balance)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("提现")
        // Runs before the tabs exist, so the tab-0 rows show first, matching the first tab added.
        initViewType(tabType)
        // 两种提现方式：0 支付宝、1 微信
        findViewById<XTabLayout>(R.id.tab_layout).run {
            addTab(newTab().apply { text = getString(R.string.mine_tixian_zhifubao) })
            addTab(newTab().apply { text = getString(R.string.mine_tixian_weixin) })
        }
        // Only selection matters. A non-null tab updates tabType and switches the visible rows,
        // and a null tab is ignored.
        findViewById<XTabLayout>(R.id.tab_layout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (null != tab) {
                    tabType = tab.position
                    LogUtil.show("tabType:" + tabType, "tabLayout")
                    initViewType(tabType)
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

        })
        AppUtil.setFloatPriceEdit(mContext, findViewById(R.id.chongzhi_edit), 1.0, -1.0)
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Drops taps that AppUtil.isFastClick reports as too quick, so one press cannot open
            // two dialogs.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Checks run in a fixed order: amount first, then the current tab's name and account,
            // then the password. The first failure shows its toast and stops.
            if (AppUtil.getContentIsNumber(mContext, findViewById(R.id.chongzhi_edit), null, false)) {
                if (tabType == 0) {
                    if (findViewById<TextViewApp>(R.id.name_edit).text.isNullOrEmpty()) {
                        mContext.showToast("请输入支付宝账户真实姓名")
                        return@setOnClickListener
                    }
                    if (findViewById<TextViewApp>(R.id.zhanghao_edit).text.isNullOrEmpty()) {
                        mContext.showToast("请输入支付宝账号")
                        return@setOnClickListener
                    }
                } else {
                    if (findViewById<EditTextApp>(R.id.name_edit_weixin).text.isNullOrEmpty()) {
                        mContext.showToast("请输入微信账户真实姓名")
                        return@setOnClickListener
                    }
                    if (findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).text.isNullOrEmpty()) {
                        mContext.showToast("请选择微信账号")
                        return@setOnClickListener
                    }
                }
                // In this branch no request is sent. Confirming the tip only opens
                // PaySettingActivity.
                if (payPwd.isEmpty()) {
                    val dialog = AppTipDialogFragment.newInstance("提现须先设置提现密码")
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            PaySettingActivity.newInstance(mContext)
                        }
                    }
                    dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    val dialog = InputPayPwdDialogFragment.newInstance()
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            LogUtil.show("input==========content")
                            // The typed password is compared as a plain string with payPwd. A
                            // mismatch shows a toast and returns before any request.
                            if (content != payPwd) {
                                mContext.showToast("提现密码错误，请联系客服")
                                return
                            }
                            // The amount always comes from chongzhi_edit. Only the name and
                            // account fields depend on tabType.
                            if (tabType == 0) {
                                requestTixian(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString(), findViewById<TextViewApp>(R.id.name_edit).text.toString(), findViewById<TextViewApp>(R.id.zhanghao_edit).text.toString())
                            } else {
                                requestTixian(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString(), findViewById<EditTextApp>(R.id.name_edit_weixin).text.toString(), findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).text.toString())

                            }
                        }

                    }
                    dialog.show(supportFragmentManager, InputPayPwdDialogFragment::class.java.name)
                }
            } else {
                mContext.showToast("请输入正确的提现金额")
            }
        }
        // The tip is built once from balance. Tapping it copies the same formatted value into the
        // amount field and puts the cursor at the end.
        findViewById<TextViewApp>(R.id.yue_text_tip).text = "当前可提现余额 ${AppUtil.formatPrice(balance)} 元，最低提现金额不小于1元"
        findViewById<TextViewApp>(R.id.yue_text_tip).setOnClickListener {
            val content = AppUtil.formatPrice(balance)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(content)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(content.length)
        }
        mContext.getBindZfbName()
        mContext.getBindZfbAccount()
        // The tab-1 name and account fields are prefilled from the stored bindings that
        // requestTixian saved earlier.
        val nameweixin = mContext.getBindWxName()
        val accountweixin = mContext.getBindWxAccount()
        wxOpenId = mContext.getBindWxOpenId()
        findViewById<EditTextApp>(R.id.name_edit_weixin).setText(nameweixin)
        findViewById<EditTextApp>(R.id.name_edit_weixin).setSelection(nameweixin.length)
        findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).text = accountweixin
        // Tapping the account row calls weixinInfo. Its result comes back through
        // requestThirdInfo, which fills the account field and wxOpenId.
        findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            weixinInfo()
        }
        // User info is loaded only after all listeners are set, so initViewData can fill fields
        // that are already wired.
        initData()
    }

    /**
     * Only 0 and 1 are handled, and any other value leaves visibility unchanged.
     */
    private fun initViewType(tabType: Int) {
        when (tabType) {
            0 -> {
                //支付宝
                findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.GONE
            }
            1 -> {
                //微信
                findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.VISIBLE
            }
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does the same as initData: it shows the loading state and then refetches user info.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Refetches only for events whose type is UpdateUserInfoActivity's class name, the same type
     * that requestTixian posts on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestData()
        }
    }

    private fun requestData() {
        // Fetches the current user's info by getUserId. Non-null data goes to initViewData, and
        // null data leaves the fields as they are.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@TixianActivity, null)
                val info = t.data
                if (null != info) {
                    initViewData(info)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TixianActivity, errorInfo, null)
            }
        })
    }

    /**
     * Fills the tab-0 name and account from nickname and account, and stores payPwd, turning null
     * into an empty string. Tapping those two rows only shows a toast.
     */
    private fun initViewData(info: PersonInfoBean) {
        findViewById<TextViewApp>(R.id.name_edit).text = info.nickname
        findViewById<TextViewApp>(R.id.zhanghao_edit).text = info.account
        payPwd = info.payPwd ?: ""
        findViewById<LinearLayout>(R.id.zhifubao_name_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.showToast("不可修改")
        }
        findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.showToast("不可修改")
        }
    }

    /**
     * The name and account are saved to local bindings before the request, so they stay saved even
     * if it fails. For example, on tab 1 with name "A", shown account "B" and wxOpenId "x", the
     * bindings become A, B and x, but the API receives "x" as the account. The tab type is sent as
     * the last argument.
     */
    internal fun requestTixian(price: String, name: String, account: String) {
        if (tabType == 0) {
            mContext.setBindZfbName(name)
            mContext.setBindZfbAccount(account)
        } else {
            mContext.setBindWxName(name)
            mContext.setBindWxAccount(account)
            mContext.setBindWxOpenId(wxOpenId)
        }
        mContext.showDialogLoading(true, false)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().tixian(getUserId(mContext), price, name, if (tabType == 0) {
            account
        } else {
            wxOpenId
        }, tabType), mContext, this, object : HttpObserver<String>(mContext) {
            // On success it posts the user-info update event, shows the server's message and
            // closes the screen.
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@TixianActivity, null, 1)
                val event = UpdateUserInfoEvent()
                event.eventType = UpdateUserInfoActivity::class.java.name
                EventBusUtil.post(event)
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TixianActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Called with the result that weixinInfo requests. It hides the loading dialog and the
     * keyboard.
     */
    override fun requestThirdInfo(platformAccount: String, name: String, url: String) {
        LogUtil.show("======$platformAccount===========$name===$url======", "weixin")
        mContext.showDialogLoading(false)
        //微信
        AppUtil.hideInput(this)
        // The returned platformAccount becomes wxOpenId for the next request, while only the name
        // is shown in the account field.
        wxOpenId = platformAccount
        findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).setText(name)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_tixian
    }
}
