package galvirex.hzy.app.chat

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 聊天里的转账：输入金额和备注，确认后经 fazhuanzhang 从余额转给对方；
 * 成功后把转账信息交给发起的聊天页（eventType 为它的 hashCode），由它发出转账消息
 */
class ZhuanzActivity : AppBaseActivity() {

    private var conversationId = ""
    private var name = ""
    private var headIcon = ""
    private var eventType = ""

    companion object {
        /** 余额支付 */
        const val PAY_TYPE_YUE = 1
        /** 单笔转账上限（元） */
        const val MAX_MONEY = 50000.0

        /**
         * eventType is only carried through to the posted event. A null name or headIcon becomes
         * an empty string.
         */
        fun newInstance(mContext: BaseActivity, conversationId: String, name: String?, headIcon: String?, eventType: String) {
            mContext.startActivity(
                Intent(mContext, ZhuanzActivity::class.java)
                    .putExtra("conversationId", conversationId)
                    .putExtra("name", name ?: "")
                    .putExtra("headIcon", headIcon ?: "")
                    .putExtra("eventType", eventType)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_zhuanz
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Extras are read before super.onCreate so that anything it runs sees them; missing ones
     * become empty strings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        conversationId = intent.getStringExtra("conversationId") ?: ""
        name = intent.getStringExtra("name") ?: ""
        headIcon = intent.getStringExtra("headIcon") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(getString(R.string.chat_zhuanz_title))
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = getString(R.string.chat_zhuanz_to, name)
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // Text that doesn't parse, including empty input, gives null and gets the same toast
            // as zero or a negative amount.
            val money = findViewById<EditTextApp>(R.id.money_edit).text.toString().trim().toDoubleOrNull()
            if (money == null || money <= 0) {
                mContext.showToast(getString(R.string.chat_zhuanz_money_empty))
                return@setOnClickListener
            }
            // The cap is checked on the raw input before rounding, e.g. 50000.004 is rejected
            // although it would round to 50000.00.
            if (money > MAX_MONEY) {
                // Format "0" shows the cap without decimals, e.g. 50000.
                mContext.showToast(getString(R.string.chat_zhuanz_money_max, DecimalFormat("0").format(MAX_MONEY)))
                return@setOnClickListener
            }
            // 金额保留两位小数
            val moneyValue = Math.round(money * 100) / 100.0
            // The remark is trimmed and may be empty; it is sent as is.
            val remark = findViewById<EditTextApp>(R.id.remark_edit).text.toString().trim()
            // The dialog shows the same rounded value that is sent, e.g. input 12.346 becomes
            // 12.35 in both.
            val dialog = AppTipDialogFragment.newInstance(getString(R.string.chat_zhuanz_confirm, name, DecimalFormat("0.00").format(moneyValue)))
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // The amount and remark were captured at click time, so edits made while the
                    // dialog is open are not sent.
                    requestZhuanz(moneyValue, remark)
                }
            }
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    private fun requestZhuanz(money: Double, remark: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().fazhuanzhang(getUserId(mContext), conversationId, money, remark, PAY_TYPE_YUE),
            mContext, this,
            object : HttpObserver<RedPacketInfo>(mContext) {
                override fun next(t: BaseResponse<RedPacketInfo>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhuanzActivity, null, 1)
                    val event = ChatActivity.SendHongbaoEvent()
                    event.type = 1
                    // Null data still posts an event, carrying an empty RedPacketInfo.
                    event.info = t.data ?: RedPacketInfo()
                    // Copies the opener's eventType so that the chat page that started this
                    // transfer can match the event.
                    event.evenType = eventType
                    EventBusUtil.post(event)
                    mContext.showToast(getString(R.string.chat_zhuanz_success))
                    // Finishing only after a successful post leaves the page open on error, so the
                    // user can confirm again.
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhuanzActivity, errorInfo, null, 1)
                }
            })
    }
}
