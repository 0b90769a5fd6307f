package galvirex.hzy.app.main

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.view.LayoutHeader

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * 失信人员查询 (Query tab): a header over the same query page the Home tab shows (ChaxunShixinryFragment), which holds the
 * search, history, filters and the list.
 */
class ChaxunShixinryActivity : AppBaseActivity() {
    private lateinit var fragment: ChaxunShixinryFragment

    override fun getLayoutId() = R.layout.main_activity_chaxun_frame
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout_chaxun) as View

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("失信人员查询")
        fragment = ChaxunShixinryFragment.newInstance(isDelayLoad = false)
        supportFragmentManager.beginTransaction().replace(R.id.content_layout_chaxun, fragment).commit()
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) return
            if (mContext.getIsReport() != 0) {
                mContext.showJubaoTipDialog()
                return
            }
            mContext.startActivity(Intent(mContext, ChaxunShixinryActivity::class.java))
        }
    }
}
