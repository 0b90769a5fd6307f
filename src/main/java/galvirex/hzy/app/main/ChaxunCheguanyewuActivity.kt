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
 * 车管业务查询 (Query tab): a header over the same query page the Home tab shows (ChaxunCheguanyewuFragment), which holds the
 * search, history, filters and the list. The list asks this activity for its filters, which the page keeps.
 */
class ChaxunCheguanyewuActivity : AppBaseActivity() {
    private lateinit var fragment: ChaxunCheguanyewuFragment

    override fun getLayoutId() = R.layout.main_activity_chaxun_frame
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout_chaxun) as View

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("车管业务查询")
        fragment = ChaxunCheguanyewuFragment.newInstance(isDelayLoad = false)
        supportFragmentManager.beginTransaction().replace(R.id.content_layout_chaxun, fragment).commit()
    }

    // The list (CheguanyewuListFragment) asks the activity for its filters: the page keeps them.
    fun requestGetDiquId(): String? = fragment.requestGetDiquId()
    fun requestGetJiazhaoywId(): String? = fragment.requestGetJiazhaoywId()
    fun requestGetCheliangywId(): String? = fragment.requestGetCheliangywId()
    fun requestGetChelianglxId(): String? = fragment.requestGetChelianglxId()
    fun requestGetSort(): String? = fragment.requestGetSort()

    companion object {
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) return
            if (mContext.getIsReport() != 0) {
                mContext.showJubaoTipDialog()
                return
            }
            mContext.startActivity(Intent(mContext, ChaxunCheguanyewuActivity::class.java))
        }
    }
}
