/*
 * Drives one phone-based account screen. Its mode, entryType, decides which input rows are shown
 * and which request the confirm button sends: code or password login, registration, password
 * change, phone binding, or one of three check steps that send nothing. onCreate reads the
 * newInstance arguments, initView calls initViewType to set row visibility, and the confirm
 * handler validates only the visible rows before requestData routes to one request method. Each
 * successful request passes its LoginInfoBean to initViewData, which stores the login and hands
 * off. Sending a code starts a one-second Timer whose ticks go through mHandler to initTime, which
 * runs a 60-second countdown; onDestroy stops both.
 */
package galvirex.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.setLastAccount
import hzy.app.networklibrary.util.setLastPwd
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.login_fragment_login.view.*

import galvirex.hzy.app.R

/**
 *@功能：登录注册逻辑
 **/
class LoginFragment:BaseFragment() {
    override fun getLayoutId()=R.layout.login_fragment_login

    companion object {
        /**
         * Packs the three values under the keys onCreate reads back. A key renamed here must also
         * be renamed there, or onCreate falls back to getInt's default of 0.
         */
        fun newInstance(entryType: Int, dealType: Int,title:String): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    //0验证码登录 1密码登录 2注册 3修改密码 7绑定手机 8换绑手机 11原绑定手机校验 12原密码校验后换绑手机 13原密码校验后修改密码
    private var entryType = 0
    /**
     * Read only by isToMain, which decides what initViewData does after a successful request.
     */
    private var dealType = 0
    private var title=""
    /**
     * Starts false and is not set anywhere in this class, so modes 4 to 6 use the password rows
     * and the password request.
     */
    private var isDefaultLoginByCode=false
    /**
     * When false, requestData builds a LoginInfoBean locally with loginTemp, and requestGetCode
     * runs its success path; neither makes a network call.
     */
    private var isUserApi=true

    /**
     * Returns root_layout from the inflated view, so mView must already be set when this is
     * called.
     */
    override fun getEmptyLayout(): View {
        return (mView as View).root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Missing arguments keep the defaults, so entryType 0 shows the code-login layout.
        if (args != null) {
            entryType = args.getInt("entryType")
            dealType = args.getInt("dealType")
            title = args.getString("title")
        }
    }

    /**
     * Maps entryType to the action number sent with sendCode. Register (2) gives 0, password
     * change (3) gives 2, bind or rebind (7 and 8) give 1, and every other mode gives 3, code
     * login (0) included.
     */
    private fun getAction(): Int {
        return when(entryType){
            2->{0}
            3->{2}
            7,8->{1}
            else->{3}
        }
    }

    /**
     * Code-login layout: hides both password rows, the yqm row and the forget/register row,
     * leaving the phone and code rows for the confirm handler to validate.
     */
    private fun loginByCodeViewType(){
        (mView as View).pwd_edit_layout.visibility= View.GONE
        (mView as View).pwd_edit_layout2.visibility= View.GONE
        (mView as View).yqm_layout.visibility= View.GONE
        (mView as View).forget_pwd_register_layout.visibility= View.GONE
        (mView as View).confirm_text.text="登录"
        (mView as View).title_tip_text.visibility= View.VISIBLE
        (mView as View).title_tip_text.text= title
    }

    /**
     * Password-login layout: hides the code row, the second password row and the yqm row.
     * forget_pwd_register_layout stays visible for the forget-password and register links.
     */
    private fun loginByPwdViewType(){
        (mView as View).code_layout.visibility= View.GONE
        (mView as View).pwd_edit_layout2.visibility= View.GONE
        (mView as View).yqm_layout.visibility= View.GONE
        (mView as View).confirm_text.text="登录"
        (mView as View).title_tip_text.visibility= View.VISIBLE
        (mView as View).title_tip_text.text= title
    }

    /**
     * Shows and hides rows for each mode. The confirm handler checks a field only when its row is
     * visible, so these visibilities also decide which inputs are required; a row left visible
     * here becomes mandatory.
     */
    private fun initViewType(){
        when(entryType){
            //0验证码登录
            0->{
                loginByCodeViewType()
            }
            //1密码登录
            1->{
                loginByPwdViewType()
            }
            //2注册
            2->{
                (mView as View).yqm_layout.visibility= View.GONE
                (mView as View).forget_pwd_register_layout.visibility= View.GONE
                (mView as View).confirm_text.text="登录"
                (mView as View).title_tip_text.visibility= View.VISIBLE
                (mView as View).title_tip_text.text= title
            }
            //3修改密码
            3->{
                (mView as View).yqm_layout.visibility= View.GONE
                (mView as View).forget_pwd_register_layout.visibility= View.GONE
                (mView as View).confirm_text.text=if(title.contains("新密码")||title.contains("修改密码"))"修改密码" else "登录"
                (mView as View).title_tip_text.visibility= View.VISIBLE
                (mView as View).title_tip_text.text= title
            }
            // Modes 4 to 6 reuse one of the two login layouts, and requestData sends the matching
            // login request.
            4,5,6->{
                if(isDefaultLoginByCode) loginByCodeViewType() else loginByPwdViewType()
            }
            //7绑定手机 8换绑手机
            7,8->{
                (mView as View).pwd_edit_layout.visibility= View.GONE
                (mView as View).pwd_edit_layout2.visibility= View.GONE
                (mView as View).yqm_layout.visibility= View.GONE
                (mView as View).forget_pwd_register_layout.visibility= View.GONE
                (mView as View).confirm_text.text=if(entryType==7)"绑定手机" else "更换绑定"
                (mView as View).title_tip_text.visibility= View.VISIBLE
                (mView as View).title_tip_text.text= title
                // Only rebinding (8) shows the note that the new number works together with the
                // current password.
                if(entryType==8) {
                    (mView as View).update_phone_tip_text.visibility = View.VISIBLE
                    (mView as View).update_phone_tip_text.text = "换绑新手机号之后，可以用新的手机号及当前密码登录"
                }
            }
            //11 原绑定手机-不需验证码
            11->{
                (mView as View).pwd_edit_layout.visibility= View.GONE
                (mView as View).pwd_edit_layout2.visibility= View.GONE
                (mView as View).yqm_layout.visibility= View.GONE
                (mView as View).forget_pwd_register_layout.visibility= View.GONE
                (mView as View).code_layout.visibility= View.GONE
                (mView as View).confirm_text.text="下一步"
                (mView as View).title_tip_text.visibility= View.VISIBLE
                (mView as View).title_tip_text.text= title
                (mView as View).update_phone_tip_text.visibility = View.VISIBLE
                (mView as View).update_phone_tip_text.text = "手机号校验成功后可更换绑定"
                (mView as View).update_bind_phone_tip_layout.visibility= View.GONE
            }
            //12原密码校验后换绑手机 13原密码校验后修改密码
            12,13->{
                // Modes 12 and 13 hide the phone and code rows and leave only the password row,
                // which gets a 36dp top margin. The confirm handler still requires a non-empty
                // password before requestData moves to the next step.
                viewSetLayoutParamsMarginLinear((mView as View).pwd_edit_layout,0,AppUtil.dp2px(36f),0,0)
                (mView as View).pwd_edit_layout.visibility= View.VISIBLE
                (mView as View).pwd_edit_layout2.visibility= View.GONE
                (mView as View).yqm_layout.visibility= View.GONE
                (mView as View).forget_pwd_register_layout.visibility= View.GONE
                (mView as View).code_layout.visibility= View.GONE
                (mView as View).phone_layout.visibility= View.GONE
                (mView as View).confirm_text.text="下一步"
                (mView as View).title_tip_text.visibility= View.VISIBLE
                (mView as View).title_tip_text.text= title
                (mView as View).update_phone_tip_text.visibility = View.VISIBLE
                (mView as View).update_phone_tip_text.text =if(entryType==13)"原密码校验成功后可更换密码" else "原密码校验成功后可更换绑定"
            }
        }
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }

    /**
     * Builds the root layout the first time the fragment becomes visible after its view exists.
     * The isInitRoot check skips this once it is true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible()&&!isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is already visible when its view is created builds the root here;
        // otherwise setUserVisibleHint does it later, when the fragment is shown.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView as View
    }

    override fun initData() {
    }

    override fun initView(mView: View) {
        // remeber_me is hidden from the start, so the confirm handler's remember-account block is
        // skipped while this row stays hidden.
        mView.remeber_me.visibility= View.GONE
        //初始化页面
        initViewType()
        // Restores the toggle from the stored preference. Each tap flips the toggle and writes it
        // back at once.
        mView.remeber_me.isSelected=mContext.getRemeberPwd()
        mView.remeber_me.setOnClickListener {
            mView.remeber_me.isSelected=!mView.remeber_me.isSelected
            mContext.setRemeberPwd(mView.remeber_me.isSelected)
        }

        //验证码登录
        mView.code_login_text.setOnClickListener {
            // isFastClick guards every button here, so a repeated tap cannot open two screens or
            // send two requests.
            if(AppUtil.isFastClick())return@setOnClickListener
            //将当前账户输入信息保存至临时本地对象
            mContext.setInputPhone(mView.phone_edit.text.toString())
            // The typed phone was stored just before this with setInputPhone. Since initView
            // prefills phone_edit from getInputPhone, a screen built from this fragment starts
            // with the same number.
            LoginLayoutActivity.newInstance(mContext,0,1,false,true)
        }

        mView.forget_pwd_text.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            //将当前账户输入信息保存至临时本地对象
            mContext.setInputPhone(mView.phone_edit.text.toString())
            LoginDealActivity.newInstance(mContext,"找回密码",3,0,true)
        }

        mView.register_text.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            // Unlike the two links above, this one does not store the typed phone before opening
            // registration.
            RegisterLayoutActivity.newInstance(mContext,2,1)
        }

        mView.update_bind_phone_tip_layout.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            // Starts the rebind chain in mode 12. After the password step, requestData opens the
            // next screen in mode 8, the rebind mode.
            LoginDealActivity.newInstance(mContext,"输入原登录密码",12,1)
        }

        mView.pwd_eye.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            // Selected means visible: HideReturnsTransformationMethod shows plain text, and
            // PasswordTransformationMethod masks it.
            mView.pwd_eye.isSelected=!mView.pwd_eye.isSelected
            val stringPwd=mView.pwd_edit.text.toString()
            if(mView.pwd_eye.isSelected){
                mView.pwd_edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                mView.pwd_edit.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method can move the cursor, so it is put back after the
            // last character.
            mView.pwd_edit.setSelection(stringPwd.length)
        }

        // The same toggle for the confirm-password field, with its own selected state.
        mView.pwd_eye2.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            mView.pwd_eye2.isSelected=!mView.pwd_eye2.isSelected
            val stringPwd=mView.pwd_edit2.text.toString()
            if(mView.pwd_eye2.isSelected){
                mView.pwd_edit2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                mView.pwd_edit2.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            mView.pwd_edit2.setSelection(stringPwd.length)
        }

        mView.phone_edit.setText(mContext.getInputPhone())
        // Places the cursor after the last digit of the prefilled number.
        mView.phone_edit.setSelection(mContext.getInputPhone().length)
        // Runs checks in a fixed order and stops at the first failure with a toast: phone format,
        // non-empty code, non-empty password, matching second password, then the agreement box of
        // whichever of the three host activity types holds this fragment. Only after every check
        // passes are the fields read again and sent to requestData.
        mView.confirm_text.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            if(mView.phone_layout.visibility== View.VISIBLE){
                val phone=mView.phone_edit.text.toString()
                if(!AppUtil.isPhoneNo(phone)){
                    mContext.showToast("请输入正确的手机号")
                    return@setOnClickListener
                }
            }
            if(mView.code_layout.visibility== View.VISIBLE){
                val code=mView.code_edit.text.toString()
                if(TextUtils.isEmpty(code)){
                    mContext.showToast("请输入验证码")
                    return@setOnClickListener
                }
            }
            if(mView.pwd_edit_layout.visibility== View.VISIBLE){
                val pwd=mView.pwd_edit.text.toString()
                if(pwd.isEmpty()){
                    mContext.showToast("请输入密码")
                    return@setOnClickListener
                }
            }
            if(mView.pwd_edit_layout2.visibility== View.VISIBLE){
                val pwd=mView.pwd_edit2.text.toString()
                val pwdCompare=mView.pwd_edit.text.toString()
                // Compares against pwd_edit as typed. If both are empty this check passes, so the
                // earlier non-empty check on pwd_edit is what blocks a blank password.
                if(pwd!=pwdCompare){
                    mContext.showToast("两次密码不一致")
                    return@setOnClickListener
                }
            }

            AppUtil.hideInput(mContext)

            // Each of the three host activity types has its own isAgreeXieyi; any other host skips
            // the agreement check.
            if(mContext is LoginLayoutActivity&&(mContext as LoginLayoutActivity).isAgreeXieyi().not()){
                mContext.showToast("请阅读并同意协议内容")
                return@setOnClickListener
            }
            if(mContext is LoginLayoutTaskActivity&&(mContext as LoginLayoutTaskActivity).isAgreeXieyi().not()){
                mContext.showToast("请阅读并同意协议内容")
                return@setOnClickListener
            }
            if(mContext is RegisterLayoutActivity&&(mContext as RegisterLayoutActivity).isAgreeXieyi().not()){
                mContext.showToast("请阅读并同意协议内容")
                return@setOnClickListener
            }

            // When ticked, saves the phone and password as the last account; when not ticked,
            // clears both. Nothing is written while the row is hidden.
            if(mView.remeber_me.visibility== View.VISIBLE){
                if(mView.remeber_me.isSelected){
                    mContext.setLastAccount(mView.phone_edit.text.toString())
                    mContext.setLastPwd(mView.pwd_edit.text.toString())
                }else{
                    mContext.setLastAccount("")
                    mContext.setLastPwd("")
                }
            }

            val phone=mView.phone_edit.text.toString()
            val code=mView.code_edit.text.toString()
            val pwd=mView.pwd_edit.text.toString()
            val yqm=mView.yqm_edit.text.toString()

            requestData(phone,code,pwd,yqm)

        }

        val pwd=mView.pwd_edit
        // The password field accepts only what inputFilterPwd lets through, up to 20 characters.
        // pwd_edit2 gets no filter here.
        pwd.filters = arrayOf(AppUtil.inputFilterPwd,InputFilter.LengthFilter(20))

        mView.code_time_text.setOnClickListener{
            if(AppUtil.isFastClick())return@setOnClickListener
            val phone=mView.phone_edit.text.toString()
            if(!AppUtil.isPhoneNo(phone)){
                mContext.showToast("请输入正确的手机号")
                return@setOnClickListener
            }

            AppUtil.hideInput(mContext)
            // Disabled before the request so a second tap cannot send another code. The request's
            // error path re-enables it, and so does initTime when the countdown ends.
            mView.code_time_text.isEnabled=false
            requestGetCode(phone)

        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    //0验证码登录 1密码登录 2注册 3修改密码 7绑定手机 8换绑手机 11原绑定手机校验 12原密码校验后换绑手机 13原密码校验后修改密码
    fun requestData(phone: String,code:String,pwd:String,yqm:String){

        AppUtil.hideInput(mContext)

        //原绑定手机号校验
        if(entryType==11){
            // Mode 11 compares the typed phone with the stored getPhone. A match opens the rebind
            // screen in mode 8; a mismatch only shows a toast.
            if(phone==mContext.getPhone()){
                LoginDealActivity.newInstance(mContext,"输入新手机号",8,1)
            }else{
                mContext.showToast("手机号不正确")
            }
            return
        }

        // Modes 12 and 13 have already required a non-empty password in the confirm handler but
        // send nothing. They go straight to the new-phone screen (8) or the new-password screen
        // (3).
        if(entryType==12){
            LoginDealActivity.newInstance(mContext,"输入新手机号",8,1)
            return
        }

        if(entryType==13){
            LoginDealActivity.newInstance(mContext,"输入新密码",3,1)
            return
        }

        // Local path: skips the loading dialog and passes loginTemp's bean straight to
        // initViewData.
        if(!isUserApi){
            initViewData(loginTemp())
            return
        }

        // The dialog opens before dispatch. The else branch closes it itself because it sends no
        // request.
        mContext.showDialogLoading(true)

        when (entryType){
            0->requestLoginByCode(phone,code)
            1->requestLoginByPwd(phone,pwd)
            2->requestRegister(phone,code,pwd,yqm)
            3->requestUpdatePwd(phone,code,pwd)
            4,5,6->{
                // Mirrors initViewType: the same flag that chose the visible rows also chooses the
                // request.
                if(isDefaultLoginByCode) requestLoginByCode(phone,code) else requestLoginByPwd(phone,pwd)
            }
            7->requestBindPhone(phone,code,pwd)
            8->requestBindPhoneUpdate(phone,code,pwd)
            else->{
                mContext.showDialogLoading(false)
                mContext.showToast("未知操作")
            }
        }
    }

    //获取验证码
    fun requestGetCode(phone: String){

        AppUtil.hideInput(mContext)

        // Local path: runs the same success steps as a real send, so the countdown starts without
        // a network call.
        if(!isUserApi){
            BaseRequestUtil.nextInfoCommon(mContext,this,null,1)
            next()
            return
        }

        mContext.showDialogLoading(true)

        // getAction supplies the action number for the current mode, for example 3 in code-login
        // mode 0.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(phone,getAction()), mContext,this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    this@LoginFragment.next()
                }

                // Re-enables the send button, which the click handler disabled, so the user can
                // try again.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                    (mView as View).code_time_text.isEnabled=true
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and drops queued ticks, so initTime no longer runs and touches mView
        // after the fragment is destroyed.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Ticks arrive on the TimerTask's background thread. Posting them to this Handler runs
     * initTime on the looper of the thread that built the fragment, so view updates happen there
     * rather than on the timer thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    private var timer=Timer()
    private lateinit var timerTask: TimerTask
    /**
     * Seconds left. initTime counts this down and resets it to 60 when it reaches 0.
     */
    private var time=60
    /**
     * The first tick fires at once (delay 0), taking time from 60 to 59 and showing "59s" along
     * with the tip text. On the 60th tick time reaches 0, the timer is cancelled, time returns to
     * 60 and the send button is enabled again.
     */
    private fun initTime(){
        time--
        if(time<=0){
            timer.cancel()
            time=60
            (mView as View).code_time_text.isEnabled=true
            (mView as View).code_time_text.text="获取验证码"
            (mView as View).code_time_text.visibility=View.VISIBLE
            (mView as View).code_tip_time_text.visibility=View.INVISIBLE
            return
        }
        (mView as View).code_time_text.isEnabled=false
        (mView as View).code_time_text.text="${time}s"
        (mView as View).code_time_text.visibility=View.INVISIBLE
        (mView as View).code_tip_time_text.text="${time}秒后重新获取"
        (mView as View).code_tip_time_text.visibility=View.VISIBLE
    }

    private fun next(){
        mContext.showToast("验证码已发送")
        //开始倒计时
        timer.cancel()
        // A cancelled java.util.Timer cannot be scheduled again, so each send cancels the old
        // timer and builds a new Timer and TimerTask.
        timer=Timer()
        timerTask=object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // Delay 0 and period 1000 ms give one message per second until initTime cancels the timer.
        timer.schedule(timerTask,0,1000)
    }

    //登录-验证码
    private fun requestLoginByCode(phone:String,code:String){
        // On success, the response data goes to initViewData when present; the call is skipped
        // when data is null. The request methods below follow the same pattern.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByCode(phone,code),
            mContext,this,object :HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    //绑定手机
    private fun requestBindPhone(phone:String,code:String,pwd:String){
        // Mode 7 request. On success, the returned login is stored through initViewData.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd),
            mContext,this,object :HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    //换绑手机号码
    private fun requestBindPhoneUpdate(phone:String,code:String,pwd:String){
        // The same bindPhone call as in mode 7 with an extra argument of 1, used for rebinding in
        // mode 8.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd,1),
            mContext,this,object :HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    /**
     * Builds the bean used when isUserApi is false: token "1", userId 1, and the typed phone as
     * the account, or a fixed number when the field is empty.
     */
    private fun loginTemp():LoginInfoBean{
        val bean=LoginInfoBean()
        bean.token="1"
        bean.userId=1
        bean.account=if((mView as View).phone_edit.text.isNullOrEmpty())"18712341234" else (mView as View).phone_edit.text.toString()
        return bean
    }

    //登录-密码
    private fun requestLoginByPwd(phone:String,pwd:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(phone,pwd),
            mContext,this,object :HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }
            })
    }

    //注册
    private fun requestRegister(phone:String,code:String,pwd:String,yqm:String){
        // Sends yqm as read from yqm_edit; the confirm handler does not validate it.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(phone,code,pwd,yqm),
            mContext,this,object :HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    //找回密码
    private fun requestUpdatePwd(phone:String,code:String,pwd:String){
        // Mode 3 request with the code and new password. Its result also goes through
        // initViewData, so a successful change stores the returned login.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updatePwd(phone,code,pwd),
            mContext,this,object :HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    /**
     * Clears the stored login, stores the new one and records the account, in that order. isToMain
     * then chooses between dealLoginData and finishing the host activity.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext,data)
        if(isToMain()){
            LoginUtil.dealLoginData(mContext,data)
        }else{
            mContext.finish()
        }
    }

    //登录后是否交给登录数据处理跳转
    private fun isToMain():Boolean{
        // Both branches return true, so every dealType leads initViewData to call dealLoginData.
        return when(dealType){
                1->{
                    true
                }
                else->{
                    true
                }
            }
    }
}
