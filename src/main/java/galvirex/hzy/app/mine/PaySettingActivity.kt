package galvirex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.view.View

import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * 设置提现密码：两次输入一致的6位数字，保存到用户资料的 payPwd
 */
class PaySettingActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: Context) {
            // The page opens only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, PaySettingActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_pay_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置提现密码")
        // 布局里是数字密码输入（只收数字、显示圆点），这里限定位数
        findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf(InputFilter.LengthFilter(InputPayPwdDialogFragment.PAY_PWD_LENGTH))
        findViewById<EditTextApp>(R.id.pwd_confirm_edit).filters = arrayOf(InputFilter.LengthFilter(InputPayPwdDialogFragment.PAY_PWD_LENGTH))
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val pwd = findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            val pwdConfirm = findViewById<EditTextApp>(R.id.pwd_confirm_edit).text.toString()
            // Both boxes are capped at 6, so this rejects only a shorter first entry. The confirm
            // box is checked only by the equality test below, which also makes it 6 long.
            if (pwd.length != InputPayPwdDialogFragment.PAY_PWD_LENGTH) {
                mContext.showToast("请输入${InputPayPwdDialogFragment.PAY_PWD_LENGTH}位数字提现密码")
                return@setOnClickListener
            }
            if (pwd != pwdConfirm) {
                mContext.showToast("两次输入的密码不一致")
                return@setOnClickListener
            }
            AppUtil.hideInput(this)
            requestSetPwd(pwd)
        }
    }

    private fun requestSetPwd(pwd: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfoPayPwd(getUserId(mContext), pwd), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@PaySettingActivity, null, 1)
                mContext.showToastCenterText("提现密码设置成功")
                // 提现页等按此事件重新取用户资料（含 payPwd）
                val event = UpdateUserInfoEvent()
                event.eventType = UpdateUserInfoActivity::class.java.name
                EventBusUtil.post(event)
                // The page closes only on success. On error it stays open with both entries, so
                // the user can retry.
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PaySettingActivity, errorInfo, null, 1)
            }
        })
    }
}
