package galvirex.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.view.LayoutHeader

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * 登录相关处理：验证码登录的输入验证码一步、找回/修改密码、绑定/换绑手机，内容由LoginFragment按entryType显示
 */
class LoginDealActivity : AppBaseActivity() {

    companion object {
        /** 验证码已发送，输入验证码登录（titleOrPhone为手机号） */
        const val ENTRY_TYPE_CODE_LOGIN = 10

        /**
         * @param titleOrPhone 标题；ENTRY_TYPE_CODE_LOGIN时为收到验证码的手机号
         * @param entryType LoginFragment的类型：3修改密码 7绑定手机 8换绑手机 11原绑定手机校验 12原密码校验后换绑手机 13原密码校验后修改密码
         * @param isFromLogin 从登录页进入（还未登录）；页面相同
         */
        fun newInstance(mContext: Context, titleOrPhone: String, entryType: Int, dealType: Int, isFromLogin: Boolean = false) {
            mContext.startActivity(Intent(mContext, LoginDealActivity::class.java)
                    .putExtra("title", titleOrPhone)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType))
        }
    }

    private var title = ""
    private var entryType = 0
    private var dealType = 0

    override fun getLayoutId(): Int = R.layout.login_activity_deal

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields are already set when the base
        // activity's setup runs.
        title = intent.getStringExtra("title") ?: ""
        // A missing extra leaves the value at 0.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // For code login, title holds the phone number rather than a title. The fragment then gets
        // type 0 and a hint naming that phone.
        val fragment = if (entryType == ENTRY_TYPE_CODE_LOGIN) {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("验证码登录")
            // LoginFragment fills the phone field from the saved input, so the code login goes to this phone.
            mContext.setInputPhone(title)
            LoginFragment.newInstance(0, dealType, "验证码已发送至$title")
        } else {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
            LoginFragment.newInstance(entryType, dealType, title)
        }
        // replace leaves exactly one LoginFragment in fragment_layout.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit()
    }
}
