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
    private var dealType = 0
    private var title=""
    private var isDefaultLoginByCode=false
    private var isUserApi=true

    override fun getEmptyLayout(): View {
        return (getMView() as View).root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            entryType = args.getInt("entryType")
            dealType = args.getInt("dealType")
            title = args.getString("title")
        }
    }

    private fun getAction(): Int {
        return when(entryType){
            2->{0}
            3->{2}
            7,8->{1}
            else->{3}
        }
    }

    private fun loginByCodeViewType(){
        (getMView() as View).pwd_edit_layout.visibility= View.GONE
        (getMView() as View).pwd_edit_layout2.visibility= View.GONE
        (getMView() as View).yqm_layout.visibility= View.GONE
        (getMView() as View).forget_pwd_register_layout.visibility= View.GONE
        (getMView() as View).confirm_text.text="登录"
        (getMView() as View).title_tip_text.visibility= View.VISIBLE
        (getMView() as View).title_tip_text.text= title
    }

    private fun loginByPwdViewType(){
        (getMView() as View).code_layout.visibility= View.GONE
        (getMView() as View).pwd_edit_layout2.visibility= View.GONE
        (getMView() as View).yqm_layout.visibility= View.GONE
        (getMView() as View).confirm_text.text="登录"
        (getMView() as View).title_tip_text.visibility= View.VISIBLE
        (getMView() as View).title_tip_text.text= title
    }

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
                (getMView() as View).yqm_layout.visibility= View.GONE
                (getMView() as View).forget_pwd_register_layout.visibility= View.GONE
                (getMView() as View).confirm_text.text="登录"
                (getMView() as View).title_tip_text.visibility= View.VISIBLE
                (getMView() as View).title_tip_text.text= title
            }
            //3修改密码
            3->{
                (getMView() as View).yqm_layout.visibility= View.GONE
                (getMView() as View).forget_pwd_register_layout.visibility= View.GONE
                (getMView() as View).confirm_text.text=if(title.contains("新密码")||title.contains("修改密码"))"修改密码"else"登录"
                (getMView() as View).title_tip_text.visibility= View.VISIBLE
                (getMView() as View).title_tip_text.text= title
            }
            4,5,6->{
                if(isDefaultLoginByCode) loginByCodeViewType() else loginByPwdViewType()
            }
            //7绑定手机 8换绑手机
            7,8->{
                (getMView() as View).pwd_edit_layout.visibility= View.GONE
                (getMView() as View).pwd_edit_layout2.visibility= View.GONE
                (getMView() as View).yqm_layout.visibility= View.GONE
                (getMView() as View).forget_pwd_register_layout.visibility= View.GONE
                (getMView() as View).confirm_text.text=if(entryType==7)"绑定手机"else"更换绑定"
                (getMView() as View).title_tip_text.visibility= View.VISIBLE
                (getMView() as View).title_tip_text.text= title
                if(entryType==8) {
                    (getMView() as View).update_phone_tip_text.visibility = View.VISIBLE
                    (getMView() as View).update_phone_tip_text.text = "换绑新手机号之后，可以用新的手机号及当前密码登录"
                }
            }
            //11 原绑定手机-不需验证码
            11->{
                (getMView() as View).pwd_edit_layout.visibility= View.GONE
                (getMView() as View).pwd_edit_layout2.visibility= View.GONE
                (getMView() as View).yqm_layout.visibility= View.GONE
                (getMView() as View).forget_pwd_register_layout.visibility= View.GONE
                (getMView() as View).code_layout.visibility= View.GONE
                (getMView() as View).confirm_text.text="下一步"
                (getMView() as View).title_tip_text.visibility= View.VISIBLE
                (getMView() as View).title_tip_text.text= title
                (getMView() as View).update_phone_tip_text.visibility = View.VISIBLE
                (getMView() as View).update_phone_tip_text.text = "手机号校验成功后可更换绑定"
                (getMView() as View).update_bind_phone_tip_layout.visibility= View.GONE
            }
            //12原密码校验后换绑手机 13原密码校验后修改密码
            12,13->{
                viewSetLayoutParamsMarginLinear((getMView() as View).pwd_edit_layout,0,AppUtil.dp2px(36f),0,0)
                (getMView() as View).pwd_edit_layout.visibility= View.VISIBLE
                (getMView() as View).pwd_edit_layout2.visibility= View.GONE
                (getMView() as View).yqm_layout.visibility= View.GONE
                (getMView() as View).forget_pwd_register_layout.visibility= View.GONE
                (getMView() as View).code_layout.visibility= View.GONE
                (getMView() as View).phone_layout.visibility= View.GONE
                (getMView() as View).confirm_text.text="下一步"
                (getMView() as View).title_tip_text.visibility= View.VISIBLE
                (getMView() as View).title_tip_text.text= title
                (getMView() as View).update_phone_tip_text.visibility = View.VISIBLE
                (getMView() as View).update_phone_tip_text.text =if(entryType==13)"原密码校验成功后可更换密码"else"原密码校验成功后可更换绑定"
            }
        }
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()&&!isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView() as View
    }

    override fun initData() {
    }

    override fun initView(mView: View) {
        mView.remeber_me.visibility= View.GONE
        //初始化页面
        initViewType()
        mView.remeber_me.isSelected=getRemeberPwd(getMContext())
        mView.remeber_me.setOnClickListener {
            mView.remeber_me.isSelected=!mView.remeber_me.isSelected
            setRemeberPwd(getMContext(),mView.remeber_me.isSelected)
        }

        //验证码登录
        mView.code_login_text.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            //将当前账户输入信息保存至临时本地对象
            setInputPhone(getMContext(),mView.phone_edit.text.toString())
            LoginLayoutActivity.newInstance(getMContext(),0,1,false,true)
        }

        mView.forget_pwd_text.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            //将当前账户输入信息保存至临时本地对象
            setInputPhone(getMContext(),mView.phone_edit.text.toString())
            LoginDealActivity.newInstance(getMContext(),"找回密码",3,0,true)
        }

        mView.register_text.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            RegisterLayoutActivity.newInstance(getMContext(),2,1)
        }

        mView.update_bind_phone_tip_layout.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            LoginDealActivity.newInstance(getMContext(),"输入原登录密码",12,1)
        }

        mView.pwd_eye.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            mView.pwd_eye.isSelected=!mView.pwd_eye.isSelected
            val stringPwd=mView.pwd_edit.text.toString()
            if(mView.pwd_eye.isSelected){
                mView.pwd_edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                mView.pwd_edit.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            mView.pwd_edit.setSelection(stringPwd.length)
        }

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

        mView.phone_edit.setText(getInputPhone(getMContext()))
        mView.phone_edit.setSelection(getInputPhone(getMContext()).length)
        mView.confirm_text.setOnClickListener {
            if(AppUtil.isFastClick())return@setOnClickListener
            if(mView.phone_layout.visibility== View.VISIBLE){
                val phone=mView.phone_edit.text.toString()
                if(!AppUtil.isPhoneNo(phone)){
                    getMContext().showToast("请输入正确的手机号")
                    return@setOnClickListener
                }
            }
            if(mView.code_layout.visibility== View.VISIBLE){
                val code=mView.code_edit.text.toString()
                if(TextUtils.isEmpty(code)){
                    getMContext().showToast("请输入验证码")
                    return@setOnClickListener
                }
            }
            if(mView.pwd_edit_layout.visibility== View.VISIBLE){
                val pwd=mView.pwd_edit.text.toString()
                if(pwd.isEmpty()){
                    getMContext().showToast("请输入密码")
                    return@setOnClickListener
                }
            }
            if(mView.pwd_edit_layout2.visibility== View.VISIBLE){
                val pwd=mView.pwd_edit2.text.toString()
                val pwdCompare=mView.pwd_edit.text.toString()
                if(pwd!=pwdCompare){
                    getMContext().showToast("两次密码不一致")
                    return@setOnClickListener
                }
            }

            AppUtil.hideInput(getMContext())

            if(getMContext() is LoginLayoutActivity&&(getMContext() as LoginLayoutActivity).isAgreeXieyi().not()){
                getMContext().showToast("请阅读并同意协议内容")
                return@setOnClickListener
            }
            if(getMContext() is LoginLayoutTaskActivity&&(getMContext() as LoginLayoutTaskActivity).isAgreeXieyi().not()){
                getMContext().showToast("请阅读并同意协议内容")
                return@setOnClickListener
            }
            if(getMContext() is RegisterLayoutActivity&&(getMContext() as RegisterLayoutActivity).isAgreeXieyi().not()){
                getMContext().showToast("请阅读并同意协议内容")
                return@setOnClickListener
            }

            if(mView.remeber_me.visibility== View.VISIBLE){
                if(mView.remeber_me.isSelected){
                    setLastAccount(getMContext(),mView.phone_edit.text.toString())
                    setLastPwd(getMContext(),mView.pwd_edit.text.toString())
                }else{
                    setLastAccount(getMContext(),"")
                    setLastPwd(getMContext(),"")
                }
            }

            val phone=mView.phone_edit.text.toString()
            val code=mView.code_edit.text.toString()
            val pwd=mView.pwd_edit.text.toString()
            val yqm=mView.yqm_edit.text.toString()

            requestData(phone,code,pwd,yqm)

        }

        val pwd=mView.pwd_edit
        pwd.filters = arrayOf(AppUtil.getInputFilterPwd(),InputFilter.LengthFilter(20))

        mView.code_time_text.setOnClickListener{
            if(AppUtil.isFastClick())return@setOnClickListener
            val phone=mView.phone_edit.text.toString()
            if(!AppUtil.isPhoneNo(phone)){
                getMContext().showToast("请输入正确的手机号")
                return@setOnClickListener
            }

            AppUtil.hideInput(getMContext())
            mView.code_time_text.isEnabled=false
            requestGetCode(phone)

        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    //0验证码登录 1密码登录 2注册 3修改密码 7绑定手机 8换绑手机 11原绑定手机校验 12原密码校验后换绑手机 13原密码校验后修改密码
    fun requestData(phone: String,code:String,pwd:String,yqm:String){

        AppUtil.hideInput(getMContext())

        //原绑定手机号校验
        if(entryType==11){
            if(phone==getPhone(getMContext())){
                LoginDealActivity.newInstance(getMContext(),"输入新手机号",8,1)
            }else{
                getMContext().showToast("手机号不正确")
            }
            return
        }

        if(entryType==12){
            LoginDealActivity.newInstance(getMContext(),"输入新手机号",8,1)
            return
        }

        if(entryType==13){
            LoginDealActivity.newInstance(getMContext(),"输入新密码",3,1)
            return
        }

        if(!isUserApi){
            initViewData(loginTemp())
            return
        }

        getMContext().showDialogLoading(true)

        when (entryType){
            0->requestLoginByCode(phone,code)
            1->requestLoginByPwd(phone,pwd)
            2->requestRegister(phone,code,pwd,yqm)
            3->requestUpdatePwd(phone,code,pwd)
            4,5,6->{
                if(isDefaultLoginByCode) requestLoginByCode(phone,code) else requestLoginByPwd(phone,pwd)
            }
            7->requestBindPhone(phone,code,pwd)
            8->requestBindPhoneUpdate(phone,code,pwd)
            else->{
                getMContext().showDialogLoading(false)
                getMContext().showToast("未知操作")
            }
        }
    }

    //获取验证码
    fun requestGetCode(phone: String){

        AppUtil.hideInput(getMContext())

        if(!isUserApi){
            BaseRequestUtil.nextInfoCommon(getMContext(),this,null,1)
            next()
            return
        }

        getMContext().showDialogLoading(true)

        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(phone,getAction()), getMContext(),this,
            object : HttpObserver<String>(getMContext()) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(),this@LoginFragment,null,1)
                    this@LoginFragment.next()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(),this@LoginFragment,errorInfo,null,1)
                    (getMView() as View).code_time_text.isEnabled=true
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    private var timer=Timer()
    private lateinit var timerTask: TimerTask
    private var time=60
    private fun initTime(){
        time--
        if(time<=0){
            timer.cancel()
            time=60
            (getMView() as View).code_time_text.isEnabled=true
            (getMView() as View).code_time_text.text="获取验证码"
            (getMView() as View).code_time_text.visibility=View.VISIBLE
            (getMView() as View).code_tip_time_text.visibility=View.INVISIBLE
            return
        }
        (getMView() as View).code_time_text.isEnabled=false
        (getMView() as View).code_time_text.text="${time}s"
        (getMView() as View).code_time_text.visibility=View.INVISIBLE
        (getMView() as View).code_tip_time_text.text="${time}秒后重新获取"
        (getMView() as View).code_tip_time_text.visibility=View.VISIBLE
    }

    private fun next(){
        getMContext().showToast("验证码已发送")
        //开始倒计时
        timer.cancel()
        timer=Timer()
        timerTask=object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask,0,1000)
    }

    //登录-验证码
    private fun requestLoginByCode(phone:String,code:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByCode(phone,code),
            getMContext(),this,object :HttpObserver<LoginInfoBean>(getMContext()){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(),this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(),this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    //绑定手机
    private fun requestBindPhone(phone:String,code:String,pwd:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd),
            getMContext(),this,object :HttpObserver<LoginInfoBean>(getMContext()){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(),this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(),this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    //换绑手机号码
    private fun requestBindPhoneUpdate(phone:String,code:String,pwd:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd,1),
            getMContext(),this,object :HttpObserver<LoginInfoBean>(getMContext()){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(),this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(),this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    private fun loginTemp():LoginInfoBean{
        val bean=LoginInfoBean()
        bean.token="1"
        bean.userId=1
        bean.account=if((getMView() as View).phone_edit.text.isNullOrEmpty())"18712341234" else (getMView() as View).phone_edit.text.toString()
        return bean
    }

    //登录-密码
    private fun requestLoginByPwd(phone:String,pwd:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(phone,pwd),
            getMContext(),this,object :HttpObserver<LoginInfoBean>(getMContext()){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(),this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(),this@LoginFragment,errorInfo,null,1)
                }
            })
    }

    //注册
    private fun requestRegister(phone:String,code:String,pwd:String,yqm:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(phone,code,pwd,yqm),
            getMContext(),this,object :HttpObserver<LoginInfoBean>(getMContext()){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(),this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(),this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    //找回密码
    private fun requestUpdatePwd(phone:String,code:String,pwd:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updatePwd(phone,code,pwd),
            getMContext(),this,object :HttpObserver<LoginInfoBean>(getMContext()){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(),this@LoginFragment,null,1)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(),this@LoginFragment,errorInfo,null,1)
                }

            })
    }

    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(getMContext())
        LoginUtil.setLoginInfo(getMContext(), data)
        AppUtil.saveLoginedAccount(getMContext(),data)
        if(isToMain()){
            LoginUtil.dealLoginData(getMContext(),data)
        }else{
            getMContext().finish()
        }
    }

    //登录后是否交给登录数据处理跳转
    private fun isToMain():Boolean{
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
