/*
 * Runs the payment screen for buying a VIP membership. The caller passes the object id, price and
 * balance as Intent extras, and the optional VIP info as a sticky event. The screen shows a
 * countdown and three payment options, then asks the server to create an order with the chosen
 * type. It passes the returned order string to the Alipay SDK or the WeChat SDK. Success comes
 * either from the Alipay result on a worker thread or from a WxPayEvent matched by extData. Either
 * way it ends in paySuccess.
 */
package galvirex.hzy.app.fabu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class PayVipActivity : AppBaseActivity() {
    /**
     * Carries data too large or rich for Intent extras; newInstance posts it as a sticky event and
     * eventInfo reads back only vipInfo.
     */
    class PayInfoEvent {
        var entryType: Int = 0
        var vipInfo: KindInfoBean? = null
    }

    private var vipInfo: KindInfoBean? = null
    /**
     * Defaults to the only entry type defined in the companion object, and is kept when the
     * "entryType" extra is missing.
     */
    private var entryType: Int = ENTRY_TYPE_PAY_VIP
    private var timerUtilPay: TimerUtil? = null
    /**
     * Countdown tick in milliseconds, used both as the initial delay and as the period of
     * timerUtilPay.
     */
    private val requestPayDuration: Long = 1000
    private var balance: Double = 0.0
    private var price: Double = 0.0
    private var objectId: Int = 0
    /**
     * Set to 0 in initView and changed only by the three option click listeners; dealPay branches
     * on it after the order request returns.
     */
    private var paymentType: Int = 0//0支付宝1微信2余额

    /**
     * Supplies the root LinearLayout as the view the base class uses for its empty-state handling.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event held by EventBusUtil, so a PayInfoEvent from newInstance is
        // not left waiting for a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    /**
     * Sticky so that an event posted before this screen subscribed is still delivered; only
     * vipInfo is copied, and entryType comes from the Intent instead.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PayInfoEvent) {
        vipInfo = event.vipInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the fields are already set for anything that
        // call triggers; each falls back to the field's current value when absent.
        entryType = intent.getIntExtra("entryType", entryType)
        balance = intent.getDoubleExtra("balance", balance)
        price = intent.getDoubleExtra("price", price)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Countdown in seconds; 1800 is shown as 30:00 if formatTimeMinuteAndSecond renders
        // minutes and seconds.
        var time = 1800//半小时
        findViewById<TextViewApp>(R.id.order_pay_time_text)?.run {
            text =
                "支付剩余时间 " + FormatTimeUtil.formatTimeMinuteAndSecond(time)
        }
        // Each timer tick lowers time by one and rewrites the label; the captured local var is
        // shared between initView and the listener.
        timerUtilPay = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                time--
                findViewById<TextViewApp>(R.id.order_pay_time_text)?.run {
                    text =
                        "支付剩余时间 " + FormatTimeUtil.formatTimeMinuteAndSecond(
                            time
                        )
                }
            }
        })
        // Keeps the layout fixed when a soft keyboard appears.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        findViewById<LayoutHeader>(R.id.layout_header)?.run {
            setTitle("支付")
        }
        findViewById<TextViewApp>(R.id.money_tip_text)?.run {
            text = AppUtil.rMBTip
        }
        findViewById<TextViewApp>(R.id.yue_zhifu)?.run {
            text = "余额(${AppUtil.formatPrice(balance)}元)"
        }
        // Alipay is the default choice, matching the selected state set on the three option views
        // just below.
        paymentType = 0
        findViewById<TextViewApp>(R.id.zhifubao_zhifu)?.run {
            isSelected = true
        }
        findViewById<TextViewApp>(R.id.yue_zhifu)?.run {
            isSelected = false
        }
        findViewById<TextViewApp>(R.id.weixin_zhifu)?.run {
            isSelected = false
            // The three option listeners act as a radio group: each one selects its own view,
            // deselects the other two and sets paymentType (1 here, 0 for Alipay, 2 for balance).
            setOnClickListener {
                isSelected = true
                this@PayVipActivity.findViewById<TextViewApp>(R.id.zhifubao_zhifu)?.run {
                    isSelected = false
                }
                this@PayVipActivity.findViewById<TextViewApp>(R.id.yue_zhifu)?.run {
                    isSelected = false
                }
                paymentType = 1
            }
        }
        findViewById<TextViewApp>(R.id.zhifubao_zhifu)?.run {
            setOnClickListener {
                this@PayVipActivity.findViewById<TextViewApp>(R.id.weixin_zhifu)?.run {
                    isSelected = false
                }
                isSelected = true
                this@PayVipActivity.findViewById<TextViewApp>(R.id.yue_zhifu)?.run {
                    isSelected = false
                }
                paymentType = 0
            }
        }
        findViewById<TextViewApp>(R.id.yue_zhifu)?.run {
            setOnClickListener {
                this@PayVipActivity.findViewById<TextViewApp>(R.id.weixin_zhifu)?.run {
                    isSelected = false
                }
                this@PayVipActivity.findViewById<TextViewApp>(R.id.zhifubao_zhifu)?.run {
                    isSelected = false
                }
                isSelected = true
                paymentType = 2
            }
        }
        findViewById<TextViewApp>(R.id.confirm_text)?.run {
            setOnClickListener {
                // Drops rapid repeat taps so that a double tap does not create two orders.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                requestCreateOrder()
            }
        }
        initData()
    }

    private fun initData() {
        findViewById<TextViewApp>(R.id.price_tip_text)?.run {
            text = AppUtil.formatPrice(price)
        }
        // The timer starts here, after the listener was built in initView; with 1000 ms for delay
        // and period, the label first changes one second after the screen opens.
        timerUtilPay?.startTimer(mContext, requestPayDuration, requestPayDuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so the listener no longer calls findViewById on a destroyed activity.
        timerUtilPay?.cancelTime()
    }
    private fun requestCreateOrder() {
        // Sends objectId and the selected paymentType to chongzhiVip; the response data is the
        // payment order string that dealPay hands to an SDK.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().chongzhiVip(objectId,paymentType),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(response: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PayVipActivity, null, 1)
                    // The common success handling runs first, then the order string is processed.
                    dealPay(response.data)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@PayVipActivity,
                        errorInfo, null, 1
                    )
                }
            })
    }
    private fun dealPay(payOrder: String?) {
        // An empty or null order string is taken as already paid, whatever paymentType is; for
        // type 2 with a non-empty string neither branch below matches and nothing more happens.
        if (payOrder.isNullOrEmpty()) {
            paySuccess()
            return
        }
        when (paymentType) {
            0 -> {
                //支付宝
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread rather
                    // than the UI thread.
                    Thread {
                        val aliPay = PayTask(mContext)
                        val result: Map<String, String> = aliPay.payV2(payOrder, true)
                        val resultStatus = result["resultStatus"]
                        // Only resultStatus "9000" counts as success; any other value, or a
                        // missing key, shows the failure toast.
                        val payResult = resultStatus == "9000"
                        // Toasts, the success screen and finish must run on the UI thread, so the
                        // result is handed back here.
                        mContext.runOnUiThread {
                            if (payResult) {
                                //跳转支付成功页面
                                paySuccess()
                            } else {
                                mContext.showToast("支付失败")
                            }
                        }
                    }.start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {
                //微信
                val api: IWXAPI =
                    WXAPIFactory.createWXAPI(mContext.applicationContext, "WECHAT_APP_ID_PLACEHOLDER", true)
                // The request is sent from a worker thread; the outcome arrives later through
                // eventPay, not from sendReq.
                if (api.isWXAppInstalled) {
                    Thread {
                        //向微信平台注册应用
                        api.registerApp("WECHAT_APP_ID_PLACEHOLDER")
                        val req: PayReq = PayReq()
                        val json = JSONObject(payOrder)
                        //应用id
                        req.appId = "WECHAT_APP_ID_PLACEHOLDER"
                        if (json.has("partnerid")) {
                            val partnerid = json.getString("partnerid") //商家号
                            req.partnerId = partnerid
                        }
                        // Both lower-case and camelCase keys are accepted for each field; the
                        // camelCase check runs second, so it wins when a JSON object has both.
                        if (json.has("partnerId")) {
                            val partnerid = json.getString("partnerId") //商家号
                            req.partnerId = partnerid
                        }
                        if (json.has("prepayid")) {
                            val prepayId = json.getString("prepayid") //预支付交易会话ID
                            req.prepayId = prepayId
                        }
                        if (json.has("prepayId")) {
                            val prepayId = json.getString("prepayId") //预支付交易会话ID
                            req.prepayId = prepayId
                        }
                        if (json.has("noncestr")) {
                            val nonceStr = json.getString("noncestr") //随机字符串
                            req.nonceStr = nonceStr
                        }
                        if (json.has("nonceStr")) {
                            val nonceStr = json.getString("nonceStr") //随机字符串
                            req.nonceStr = nonceStr
                        }
                        if (json.has("timestamp")) {
                            val timeStamp = json.getString("timestamp") //时间戳
                            req.timeStamp = timeStamp
                        }
                        if (json.has("timeStamp")) {
                            val timeStamp = json.getString("timeStamp") //时间戳
                            req.timeStamp = timeStamp
                        }
                        if (json.has("package")) {
                            val `package` = json.getString("package")
                            req.packageValue = `package`
                        }
                        if (json.has("packageValue")) {
                            val `package` = json.getString("packageValue")
                            req.packageValue = `package`
                        }
                        if (json.has("sign")) {
                            val sign = json.getString("sign") //签名
                            req.sign = sign
                        }
                        // The activity's hashCode is sent as extData and compared in eventPay, so
                        // only the screen that started this request reacts to its callback.
                        req.extData =
                            mContext.hashCode().toString()

                        LogUtil.show("==req.extData:" + req.extData, "WxPayEvent")
                        api.sendReq(req)
                    }.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    //支付成功
    fun paySuccess() {
        // Posts PaySuccessEvent for other subscribers, opens the VIP success screen and closes
        // this one; both payment paths and the empty-order case end here.
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
        PaySuccessVipActivity.newInstance(mContext)
        finish()
    }

    //微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
        // Events with another extData or a type other than 1 are ignored.
        if (eventBus.extData == mContext.hashCode().toString() &&
            eventBus.type == 1
        ) {
            if (eventBus.errCode == 0) {
                //支付成功
                paySuccess()
            } else {
                // In the WeChat SDK errCode 0 means success and -2 means the user cancelled; every
                // other code is shown as a failure.
                mContext.showToast(if (eventBus.errCode == -2) "取消支付" else "支付失败")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_pay_vip
    }

    //活动入口
    companion object {
        const val ENTRY_TYPE_PAY_VIP = 0 //会员入口

        fun newInstance(
            mContext: BaseActivity,
            entryType: Int,
            objectId: Int,
            price: Double,
            balance: Double,
            vipInfo: KindInfoBean?=null,
        ) {
            // The screen is opened only when isNoLoginToLogin() returns true; otherwise nothing is
            // posted or started.
            if (mContext.isNoLoginToLogin()) {
                // The sticky event is posted before startActivity, so it is already waiting when
                // the new activity's sticky subscriber is registered; a null vipInfo posts
                // nothing.
                if(vipInfo!=null){
                    EventBusUtil.postSticky(PayInfoEvent().apply {
                        this.vipInfo=vipInfo
                        this.entryType=entryType
                    })
                }
                mContext.startActivity(
                    Intent(mContext, PayVipActivity::class.java).putExtra(
                        "objectId",
                        objectId
                    ).putExtra(
                        "price",
                        price
                    ).putExtra("entryType", entryType).putExtra("balance", balance)
                )
            }
        }
    }

}
