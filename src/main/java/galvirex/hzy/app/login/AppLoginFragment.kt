package galvirex.hzy.app.login

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getInputPhone
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.login_fragment_app_login.view.*

import galvirex.hzy.app.R

/**
 * 账号密码登录（登录页entryType 9，不显示协议）
 */
class AppLoginFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.login_fragment_app_login

    companion object {
        /**
         * Arguments go into the bundle so they survive the fragment being recreated. onCreate
         * reads them back.
         */
        fun newInstance(entryType: Int, dealType: Int, title: String): AppLoginFragment {
            val fragment = AppLoginFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var dealType = 0
    private var title = ""

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            dealType = it.getInt("dealType")
            // A missing title becomes empty, which hides the title line.
            title = it.getString("title") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built now only if the fragment is already visible. Otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isInitRoot stops the root layout from being built twice when visibility changes again.
        if (isInitView && isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.title_tip_text.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        mView.title_tip_text.text = title
        mView.phone_edit.setText(mContext.getInputPhone())
        // The cursor is placed after the prefilled phone number.
        mView.phone_edit.setSelection(mContext.getInputPhone().length)
        // Password input is limited to 20 characters and passes through inputFilterPwd.
        mView.pwd_edit.filters = arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(20))
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val phone = mView.phone_edit.text.toString()
            val pwd = mView.pwd_edit.text.toString()
            // Only the phone format and a non-empty password are checked here. The request decides
            // the rest.
            if (!AppUtil.isPhoneNo(phone)) {
                mContext.showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            if (pwd.isEmpty()) {
                mContext.showToast("请输入密码")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mContext.showDialogLoading(true)
            requestLoginByPwd(phone, pwd)
        }
    }

    override fun initData() {
    }

    private fun requestLoginByPwd(phone: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(phone, pwd),
                mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@AppLoginFragment, null, 1)
                t.data?.let {
                    // Old login data is cleared before the new data is stored. A response without
                    // data changes nothing.
                    LoginUtil.clearLoginInfo(mContext)
                    LoginUtil.setLoginInfo(mContext, it)
                    AppUtil.saveLoginedAccount(mContext, it)
                    LoginUtil.dealLoginData(mContext, it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@AppLoginFragment, errorInfo, null, 1)
            }
        })
    }
}
