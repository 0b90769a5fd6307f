package galvirex.hzy.app.fabu

import android.content.Intent
import android.view.View
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseActivity
import kotlinx.android.synthetic.main.fabu_activity_vip_info.*

/**
 * 会员页：会员提示框确认后打开
 */
class VipInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, VipInfoActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.fabu_activity_vip_info

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        layout_header.setTitle("会员")
    }
}
