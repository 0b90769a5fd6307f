package galvirex.hzy.app.fabu

import android.content.Intent
import android.view.View
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import kotlinx.android.synthetic.main.fabu_activity_pay_success_vip.*

/**
 * 会员支付成功页：PayVipActivity 支付成功后打开，显示新的会员到期时间
 */
class PaySuccessVipActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the page with no extras. The new expiry is fetched here rather than passed in by
         * the caller.
         */
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, PaySuccessVipActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.fabu_activity_pay_success_vip

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        layout_header.setTitle(getString(R.string.fabu_pay_success_title))
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            finish()
        }
        // User info is requested on open so that the expiry line is filled from the server.
        requestUserInfo()
    }

    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // A response without data leaves the text as laid out.
                    val info = t.data ?: return
                    // The expiry line is set only for members. With vipStatus 0 the layout default
                    // stays, and a null vipTime shows as an empty string.
                    if (info.vipStatus != 0) {
                        vip_info_text.text = getString(R.string.fabu_vip_time_text, info.vipTime ?: "")
                    }
                }

                // Failures are ignored. The page still shows and can be closed.
                override fun error(errorInfo: String?) {
                }
            })
    }
}
