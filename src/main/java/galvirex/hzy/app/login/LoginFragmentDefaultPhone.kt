/*
 * Runs one phone-number screen whose mode comes from entryType: the login, registration,
 * password-reset and phone-binding variants share one layout, and initViewType hides or relabels
 * its rows for the mode. The confirm and code buttons check the number and, for confirm, the host
 * activity's agreement state, then call requestGetCode; a successful send continues through next()
 * into LoginDealActivity. Each request method posts one API call whose callback hands a non-null
 * LoginInfoBean to initViewData, which replaces the stored login session. newInstance packs the
 * arguments, onCreate reads them back, and initView relies on them, so that order has to hold.
 */
package galvirex.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

import galvirex.hzy.app.R

class LoginFragmentDefaultPhone : BaseFragment() {

    /**0 验证码登录 1密码登录 2注册 3忘记密码 7绑定手机 8更换手机*/
    private var entryType: Int = 0
    private var title: String = ""
    /**
     * Chooses code login (true) or password login (false) for entryType 4, 5 and 6. Both
     * initViewType and requestData read it, so the layout shown and the request sent stay in step.
     */
    private var isDefaultLoginByCode = true
    private var isUserApi = true//是否请求网络-调试用
    /**
     * Cancelled in onDestroy and again by initTime when the countdown reaches zero.
     */
    private var timer = Timer()
    private var timerTask: TimerTask? = null

    /**
     * Each message it receives advances the countdown one step through initTime. onDestroy clears
     * the queue so that no step runs after the view is gone.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    companion object {

        /**
         * Packs the three values into the arguments bundle under the keys "entryType", "dealType"
         * and "title". onCreate reads them back under the same keys, so both sides must change
         * together.
         */
        fun newInstance(entryType: Int, dealType: Int, title: String)
                : LoginFragmentDefaultPhone {
            val fragment = LoginFragmentDefaultPhone()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_default_phone
    }

    /**
     * mView must be non-null here, so this is only valid once the view is inflated.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // These values are read before onCreateView/initView, so initViewType sees the right
            // mode and title on its first run.
            entryType = arguments!!.getInt("entryType")
            dealType = arguments!!.getInt("dealType")
            title = arguments!!.getString("title")
        }
    }

    /**
     * Filled from the "dealType" argument in onCreate. Nothing else in this class reads it.
     */
    private var dealType: Int = 0

    override fun initData() {}

    override fun initView(mView: View) {
        // Sends the tip's current text, the "*" marker and an orange color resource through
        // AppUtil.putStrSearch, then writes the returned text back into the same view.
        mView.findViewById<TextViewApp>(R.id.phone_tip_text).text =
            AppUtil.putStrSearch(mContext, "*", mView.findViewById<TextViewApp>(R.id.phone_tip_text).text.toString(),
                R.color.orange_da8f51)
        mView.findViewById<TextViewApp>(R.id.mima_denglu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The typed phone number is stored before RegisterLayoutActivity opens. It is the
                // same value that getInputPhone reads back to prefill phone_edit, so the number
                // carries over between screens.
                mContext.setInputPhone(mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString())
                RegisterLayoutActivity.newInstance(mContext, 1, 1)
            }
        })
        // The remember-me toggle is hidden but still wired below. Its selected state mirrors the
        // stored getRemeberPwd flag, and each tap flips it and saves it.
        mView.findViewById<TextViewApp>(R.id.remeber_me).visibility = View.GONE
        // Runs after the remember-me row is hidden and before the listeners and the prefilled
        // phone are set. The mode-specific visibility is therefore in place before the user can
        // interact.
        initViewType()
        mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected =
            mContext.getRemeberPwd()
        mView.findViewById<TextViewApp>(R.id.remeber_me).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected =
                    !mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected
                mContext.setRemeberPwd(mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
            }
        })
        mView.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                LoginDealActivity.newInstance(mContext, "重置密码", 3, 0, true)
            }
        })
        mView.findViewById<TextViewApp>(R.id.register_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                RegisterLayoutActivity.newInstance(mContext, 2, 1)
            }
        })
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected =
                    !mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected
                val str = mView.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
                // A selected eye means the password is shown in plain text. An unselected eye
                // brings the masked transformation back.
                if (mView.findViewById<ImageButton>(R.id.pwd_eye).isSelected) {//展示密码
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {//隐藏密码
                    mView.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // Moves the cursor back to the end of the current text, because swapping the
                // transformation method would otherwise move it.
                mView.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(str.length)
            }
        })
        // Same toggle as pwd_eye, applied to the second password field pwd_edit2 and its own eye
        // button.
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected =
                    !mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected
                val str = mView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
                if (mView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected) {//展示密码
                    mView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {//隐藏密码
                    mView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                mView.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(str.length)
            }
        })
        mView.findViewById<EditTextApp>(R.id.phone_edit).setText(
            mContext.getInputPhone())
        // Places the cursor after the prefilled number. For an empty stored value this is position
        // 0.
        mView.findViewById<EditTextApp>(R.id.phone_edit).setSelection(mContext.getInputPhone().length)
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val phoneStr = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                // An invalid number stops here with a toast, before the keyboard is hidden or any
                // button is disabled.
                if (!AppUtil.isPhoneNo(phoneStr)) {
                    mContext.showToast("请输入正确的手机号")
                    return
                }
                AppUtil.hideInput(mContext)
                // Agreement is checked only when the host is one of these three activity types.
                // Any other host skips the check and goes straight to sending the code.
                if (mContext is LoginLayoutActivity) {
                    if (!(mContext as LoginLayoutActivity).isAgreeXieyi()) {
                        mContext.showToast("请阅读并同意协议内容")
                        return
                    }
                } else if (mContext is LoginLayoutTaskActivity) {
                    if (!(mContext as LoginLayoutTaskActivity).isAgreeXieyi()) {
                        mContext.showToast("请阅读并同意协议内容")
                        return
                    }
                } else if (mContext is RegisterLayoutActivity) {
                    if (!(mContext as RegisterLayoutActivity).isAgreeXieyi()) {
                        mContext.showToast("请阅读并同意协议内容")
                        return
                    }
                }
                // Both buttons are disabled before the request to stop a second send. On error,
                // requestGetCode re-enables both. On success, next() re-enables only confirm, and
                // code_time_text stays disabled until initTime resets the countdown.
                mView.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = false
                mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
                requestGetCode(phoneStr)
            }
        })
        // Assigning the array replaces any filters set earlier. pwd_edit accepts only what
        // AppUtil.inputFilterPwd allows, up to 20 characters. pwd_edit2 gets no filters here.
        mView.findViewById<EditTextApp>(R.id.pwd_edit).filters =
            arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(20))
        // Resends the code with the same phone check as confirm, but with no agreement check. Only
        // this button is disabled, not confirm.
        mView.findViewById<TextViewApp>(R.id.code_time_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val phoneStr = mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
                if (!AppUtil.isPhoneNo(phoneStr)) {
                    mContext.showToast("请输入正确的手机号")
                    return
                }
                AppUtil.hideInput(mContext)
                mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
                requestGetCode(phoneStr)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Root setup is lazy. If the fragment is already visible when its view is created,
        // onCreateView calls initRootLayout. Otherwise the first visibility change after the view
        // exists does it, guarded by isInitRoot.
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super.onCreateView must run first so that mView is inflated before initRootLayout or the
        // return statement uses it.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    private fun requestData(phoneStr: String, codeStr: String, pwdStr: String, yqmStr: String) {
        AppUtil.hideInput(mContext)
        // With isUserApi false, no request is sent. A locally built bean from loginTemp goes
        // straight to initViewData, as if the server had answered.
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        // The loading dialog opens before dispatch. The else branch closes it itself because no
        // request follows.
        mContext.showDialogLoading(true)
        when (entryType) {
        //0 验证码登录 1密码登录 2注册 3忘记密码 4、5、6按默认方式登录 7绑定手机 8更换手机
            0 -> {
                requestLoginByCode(phoneStr, codeStr)
            }
            1 -> {
                requestLoginByPwd(phoneStr, pwdStr)
            }
            2 -> {
                requestRegister(phoneStr, codeStr, pwdStr, yqmStr)
            }
            3 -> {
                requestUpdatePwd(phoneStr, codeStr, pwdStr)
            }
            // These three modes share one path and pick code or password login from
            // isDefaultLoginByCode, matching the layout initViewType chose.
            4, 5, 6 -> {
                if (isDefaultLoginByCode) {
                    requestLoginByCode(phoneStr, codeStr)
                } else {
                    requestLoginByPwd(phoneStr, pwdStr)
                }
            }
            7 -> {
                requestBindPhone(phoneStr, codeStr, pwdStr)
            }
            8 -> {
                requestBindPhoneUpdate(phoneStr, codeStr, pwdStr)
            }
            else -> {
                mContext.showDialogLoading(false)
                mContext.showToast("未知操作")
            }
        }
    }

    /**
     * Maps the screen mode to the action code sent with sendCode. For example, entryType 2 gives
     * 0, 7 or 8 gives 1, and 3 gives 2. Every other mode, including 0, 1 and 4 to 6, falls through
     * to 3.
     */
    private fun getAction(): Int {
        return when (entryType) {
            2 -> 0
            7, 8 -> 1
            3 -> 2
            else -> 3
        }
    }

    fun requestGetCode(phoneStr: String) {
        AppUtil.hideInput(mContext)
        // Without the network, this reports success through nextInfoCommon and continues with
        // next() exactly as a real successful send would.
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(phoneStr, getAction()),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    // Qualified so that it resolves to the fragment's private next() rather than
                    // to a member of the observer this code runs inside.
                    this@LoginFragmentDefaultPhone.next()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                    // Re-enables both buttons that the click handlers disabled before the request,
                    // so the user can try again after a failure.
                    mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
                    mView!!.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = true
                }
            })
    }

    /**
     * Cancelling the timer and clearing pending messages stops initTime from running after
     * destruction, when mView could be null.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Seconds left in the resend countdown. It starts at 60 and goes back to 60 when the countdown
     * finishes.
     */
    private var time = 60
    private fun initTime() {
        // Worked example: from 60, the first call shows "59s". The 59th call shows "1s". The 60th
        // call reaches 0, which cancels the timer, restores 60, re-enables the button and puts
        // back the default label.
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).text = "获取验证码"
        } else {
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).text = time.toString() + "s"
        }
    }

    private fun next() {
        // Shows a "code sent" toast and re-enables confirm. It then opens LoginDealActivity with
        // the phone number read again from phone_edit, which can differ from the number that was
        // just sent if the field was edited during the request.
        mContext.showToast("验证码已发送")
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = true
        LoginDealActivity.newInstance(mContext, mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.toString(), 10, 1)
    }

    private fun requestLoginByCode(phoneStr: String, codeStr: String) {
        var rspCallback = object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentDefaultPhone, null, 1)
                // When the response carries no data, nothing further happens after nextInfoCommon,
                // and the user stays on this screen. The other request methods below use the same
                // callback shape.
                if (t.data != null)
                    initViewData(t.data!!)
            }

            override fun error(errorInfo: String?) {
                // Failures go only to errorInfoCommon. Unlike requestGetCode's error path, no
                // button state is changed here.
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragmentDefaultPhone,
                    errorInfo,
                    null,
                    1
                )
            }
        }
        var observableApi = BaseRequestUtil.getHttpApi().loginByCode(phoneStr, codeStr)
        BaseRequestUtil.requestApiEntity(
            observableApi,
            mContext,
            this,
            rspCallback)
    }

    private fun requestBindPhone(phoneStr: String, codeStr: String, pwdStr: String) {
        var rspCallback = object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentDefaultPhone, null, 1)
                if (t.data != null)
                    initViewData(t.data!!)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragmentDefaultPhone,
                    errorInfo,
                    null,
                    1
                )
            }
        }
        var observableApi =
            BaseRequestUtil.getHttpApi().bindPhone(phoneStr, codeStr, pwdStr)
        BaseRequestUtil.requestApiEntity(
            observableApi,
            mContext,
            this,
            rspCallback)
    }

    private fun requestBindPhoneUpdate(phoneStr: String, codeStr: String, pwdStr: String) {
        var rspCallback = object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentDefaultPhone, null, 1)
                if (t.data != null)
                    initViewData(t.data!!)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragmentDefaultPhone,
                    errorInfo,
                    null,
                    1
                )
            }
        }
        var observableApi =
            BaseRequestUtil.getHttpApi().bindPhone(phoneStr, codeStr, pwdStr, 1)
        BaseRequestUtil.requestApiEntity(
            observableApi,
            mContext,
            this,
            rspCallback)
    }

    private fun loginTemp(): LoginInfoBean {
        var bean = LoginInfoBean()
        bean.token = "1"
        bean.userId = 1
        var account = "18712341234"
        if (mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty()) {
            account = "18712341234"
        } else {
            account = mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        }
        bean.account = account
        return bean
    }

    private fun requestLoginByPwd(phoneStr: String, pwdStr: String) {
        var rspCallback = object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentDefaultPhone, null, 1)
                if (t.data != null)
                    initViewData(t.data!!)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragmentDefaultPhone,
                    errorInfo,
                    null,
                    1
                )
            }
        }
        var observableApi =
            BaseRequestUtil.getHttpApi().loginByPwdPhone(phoneStr, pwdStr)
        BaseRequestUtil.requestApiEntity(
            observableApi,
            mContext,
            this,
            rspCallback)
    }

    private fun requestRegister(
        phoneStr: String,
        codeStr: String,
        pwdStr: String,
        yqmStr: String
    ) {
        var rspCallback = object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentDefaultPhone, null, 1)
                if (t.data != null)
                    initViewData(t.data!!)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragmentDefaultPhone,
                    errorInfo,
                    null,
                    1
                )
            }
        }
        var observableApi =
            BaseRequestUtil.getHttpApi().register(phoneStr, codeStr, pwdStr, yqmStr)
        BaseRequestUtil.requestApiEntity(
            observableApi,
            mContext,
            this,
            rspCallback)
    }

    private fun requestUpdatePwd(phoneStr: String, codeStr: String, pwdStr: String) {
        var rspCallback = object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentDefaultPhone, null, 1)
                if (t.data != null)
                    initViewData(t.data!!)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragmentDefaultPhone,
                    errorInfo,
                    null,
                    1
                )
            }
        }
        var observableApi =
            BaseRequestUtil.getHttpApi().updatePwd(phoneStr, codeStr, pwdStr)
        BaseRequestUtil.requestApiEntity(
            observableApi,
            mContext,
            this,
            rspCallback)
    }

    /**确定处理*/
    private fun initViewData(bean: LoginInfoBean) {
        // The old login info is cleared before the new bean is stored, so no field from an earlier
        // session survives next to the new one.
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, bean)
        AppUtil.saveLoginedAccount(mContext, bean)
        // If isToMain returns true, dealLoginData takes over with the new bean. Otherwise the host
        // activity is simply finished.
        if (isToMain()) {
            LoginUtil.dealLoginData(mContext, bean)
        } else {
            mContext.finish()
        }
    }

    private fun initViewType() {
        when (entryType) {
            //0 验证码登录 1密码登录 2注册 3忘记密码 7绑定手机 8更换手机
            0 -> {
                loginByCodeViewType()
            }
            1 -> {
                // Mode 1 uses the code layout as well, so both 0 and 1 start with only the phone
                // field and the send-code button.
                loginByCodeViewType()
            }
            2 -> {
                mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "注册登录"
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            3 -> {
                mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                // The button label depends on the exact title text: the title "密码设置" gives "更换密码",
                // and any other title gives "重新登录".
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text =
                    if (title == "密码设置") "更换密码" else "重新登录"
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            7, 8 -> {
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text =
                    if (entryType == 7) "绑定手机" else "更换"
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
                // Only the change-phone mode (8) shows the extra tip, which ends with the
                // currently stored number from getPhone.
                if (entryType == 8) {
                    mView!!.findViewById<TextViewApp>(R.id.update_phone_tip_text).visibility = View.VISIBLE
                    mView!!.findViewById<TextViewApp>(R.id.update_phone_tip_text).text = "更换手机后，下次登录可使用新手机号登录。当前手机" + mContext.getPhone()
                }
            }
            4, 5, 6 -> {
                if (isDefaultLoginByCode) {
                    loginByCodeViewType()
                } else {
                    loginByPwdViewType()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Hides both password rows, the invite row, the forget/register row and the code-entry row.
     * This leaves the phone field, the send-code confirm button and the switch to password login.
     */
    private fun loginByCodeViewType() {
        mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "获取短信验证码"
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
        mView!!.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
        mView!!.findViewById<TextViewApp>(R.id.mima_denglu_text).visibility = View.VISIBLE
    }

    /**
     * Keeps pwd_edit_layout and the forget/register row visible, and hides the code row, the
     * second password row and the invite row, so the screen becomes phone plus password with a
     * "登录" button.
     */
    private fun loginByPwdViewType() {
        mView!!.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "登录"
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
    }

    private fun isToMain(): Boolean {
        return true
    }

}
