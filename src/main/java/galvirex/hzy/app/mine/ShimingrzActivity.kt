package galvirex.hzy.app.mine

import android.content.Intent
import android.view.View
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseActivity
import kotlinx.android.synthetic.main.mine_activity_shimingrz.*

/**
 * 实名认证页：实名认证提示框确认后打开
 */
class ShimingrzActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, ShimingrzActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.mine_activity_shimingrz

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        layout_header.setTitle("实名认证")
        // 认证表单
        if (supportFragmentManager.findFragmentById(R.id.shimingrz_content_layout) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.shimingrz_content_layout, UploadInfoFragment.newInstance(UploadInfoFragment.ENTRY_TYPE_SHIMING_RENZHENG))
                    .commit()
        }
    }
}
