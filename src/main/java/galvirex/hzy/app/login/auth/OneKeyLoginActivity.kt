/*
 * Runs a one-tap phone login. It builds a PhoneNumberAuthHelper with a token listener, configures
 * its auth page, then asks for a login token with a 5000 ms timeout. A token with code 600000 goes
 * to the server's getMobile call, whose phone string is passed to loginByCode. The returned
 * LoginInfoBean is stored, and then the auth page and this activity close. Parse errors, network
 * errors, empty responses and most SDK failure codes all end in getPhoneInfoFail, which opens
 * LoginLayoutTaskActivity instead.
 */
package galvirex.hzy.app.login.auth

import android.os.Bundle
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import java.util.UUID

import org.json.JSONObject

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.login.LoginLayoutTaskActivity
import galvirex.hzy.app.login.LoginUtil

class OneKeyLoginActivity : AppBaseActivity() {

    /**
     * Shared by the listener, the UI config and every exit path, and each of those paths calls
     * quitLoginPage before finish.
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * Built in initView from the helper and null until then, so the safe call in onResume skips it
     * before that point.
     */
    private var mUIConfig: BaseUIConfig? = null
    // 回调接口
    private var mTokenResultListener: TokenResultListener? = null

    override fun getLayoutId(): Int {
        return R.layout.demo_activity_login
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppManager.finishAllActivity()
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        // Must run before BaseUIConfig.init below, which receives mPhoneNumberAuthHelper, and that
        // field stays null until sdkInit assigns it.
        sdkInit("YOUR_AUTH_SDK_SECRET")

        // UI框初始化
        mUIConfig = BaseUIConfig.init(1, this, mPhoneNumberAuthHelper)

        oneKeyLogin()
    }

    /**
     * 获取手机号失败,跳转到登录页
     */
    private fun getPhoneInfoFail() {
        // Every failure branch ends here: it opens the regular login screen, closes the SDK auth
        // page and finishes this activity.
        LoginLayoutTaskActivity.newInstance(this, 1, 0, false, true, false)
        mPhoneNumberAuthHelper?.quitLoginPage()
        finish()
    }

    fun sdkInit(secretInfo: String?) {
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                Log.e(getTAG(), "获取token成功")
                try {
                    val ret = TokenRet.fromJson(s)
                    // The three code checks are independent and only 600000 moves the flow
                    // forward, while the other two are only logged. Any exception from parsing or
                    // from requestGetPhone falls back to getPhoneInfoFail.
                    if ("600001" == ret?.code) {
                        Log.i(getTAG(), "唤起授权页成功：$s")
                    }
                    if ("600024" == ret?.code) {
                        Log.i(getTAG(), "终端支持认证：$s")
                    }
                    if ("600000" == ret?.code) {
                        Log.i(getTAG(), "获取token成功")
                        // ret!! cannot throw here, because the comparison above only matches when
                        // ret is non-null.
                        requestGetPhone(ret!!.token)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    getPhoneInfoFail()
                }
            }

            override fun onTokenFailed(s: String) {
                Log.e(getTAG(), "获取token失败：$s")
                try {
                    val ret = TokenRet.fromJson(s)

                    // Code 700000 closes the auth page and this activity without opening the
                    // fallback login screen. Every other code, including a null ret, goes to
                    // getPhoneInfoFail.
                    if ("700000" == ret?.code) {
                        mPhoneNumberAuthHelper?.quitLoginPage()
                        finish()
                    } else {
                        getPhoneInfoFail()
                    }

                } catch (e1: Exception) {
                    e1.printStackTrace()
                    getPhoneInfoFail()
                }
            }
        }

        // 获取AuthHelper
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, mTokenResultListener)
        val reporter = mPhoneNumberAuthHelper?.reporter
        reporter?.setLoggerEnable(true)
        mPhoneNumberAuthHelper?.setAuthSDKInfo(secretInfo)
    }

    /**
     * 解析token,获取手机号
     */
    private fun requestGetPhone(token: String) {
        // A null or empty phone string is handled the same way as a request error: a toast, then
        // the fallback screen.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getMobile(token), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        val data = t.data
                        if (!data.isNullOrEmpty()) {
                            requestLoginByCode(data)
                        } else {
                            mContext.showToast("获取手机号失败")
                            getPhoneInfoFail()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showToast("获取手机号失败")
                        getPhoneInfoFail()
                    }
                })
    }

    /**
     * Logs in with the phone from getMobile and a fixed default code, since the one-tap path never
     * asks the user for a code.
     */
    private fun requestLoginByCode(phone: String, code: String = "202020") {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByCode(phone, code), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        val data = t.data
                        if (data != null) {
                            initViewData(data)
                        } else {
                            mContext.showToast("登录失败")
                            getPhoneInfoFail()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // Shows the server's message when one is present, otherwise a generic
                        // failure text.
                        mContext.showToast(if (errorInfo.isNullOrEmpty()) "登录失败" else errorInfo!!)
                        getPhoneInfoFail()
                    }
                })
    }

    private fun initViewData(data: LoginInfoBean) {
        // Old login info is cleared before the new bean is stored, saved as an account and passed
        // to dealLoginData.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        LoginUtil.dealLoginData(mContext, data)

        mPhoneNumberAuthHelper?.quitLoginPage()
        finish()
    }

    private fun oneKeyLogin() {
        // 获取AuthHelper
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, mTokenResultListener)

        // 检测当前终端环境是否支持一键登录
        mPhoneNumberAuthHelper?.checkEnvAvailable(2)
        // Configures the auth page before requesting the token, so the settings are already in
        // place when the SDK shows it.
        mUIConfig?.configAuthPage()
        getLoginToken(5000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener from the helper, so later SDK callbacks no longer reach this
        // destroyed activity.
        mPhoneNumberAuthHelper?.setAuthListener(null)
    }

    /**
     * @param timeout 超时时间,单位是毫秒
     */
    fun getLoginToken(timeout: Int) {
        mPhoneNumberAuthHelper?.getLoginToken(this, timeout)
        // The loading view stays up until a listener callback or a network result closes or
        // replaces this screen.
        showEmptyLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        mUIConfig?.onResume()
    }

    companion object {
        private const val TAG = "OneKeyLoginActivity"
        private fun getTAG(): String {
            return TAG
        }

        /**
         * 模拟 token 换手机号
         *
         * @param token sdk返回的 token
         */
        fun getPhoneNumber(token: String): String {
            // Sleeps 500 ms on the calling thread, then returns JSON with a random UUID account, a
            // fixed masked phoneNumber and the given token. If an exception is thrown, it returns
            // an empty string instead.
            try {
                Log.i(getTAG(), "一键登录换号")
                Thread.sleep(500)
                val obj = JSONObject()
                obj.put("account", UUID.randomUUID().toString())
                obj.put("phoneNumber", "***********")
                obj.put("token", token)
                return obj.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
