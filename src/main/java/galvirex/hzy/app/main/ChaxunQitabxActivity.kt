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
 * 其他保险查询 (Query tab): a header over the same query page the Home tab shows (ChaxunQitabxFragment), which holds the
 * search, history, filters and the list. The list asks this activity for its filters, which the page keeps.
 */
class ChaxunQitabxActivity : AppBaseActivity() {
    private lateinit var fragment: ChaxunQitabxFragment

    override fun getLayoutId() = R.layout.main_activity_chaxun_frame
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout_chaxun) as View

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("其他保险查询")
        fragment = ChaxunQitabxFragment.newInstance(isDelayLoad = false)
        supportFragmentManager.beginTransaction().replace(R.id.content_layout_chaxun, fragment).commit()
    }

    // The list (ChexianqudaoListFragment) asks the activity for its filters: the page keeps them.
    fun requestGetSort(): String? = fragment.requestGetSort()
    fun requestGetCaichanbxId(): String? = fragment.requestGetCaichanbxId()
    fun requestGetRenshenbxId(): String? = fragment.requestGetRenshenbxId()

    companion object {
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) return
            if (mContext.getIsReport() != 0) {
                mContext.showJubaoTipDialog()
                return
            }
            mContext.startActivity(Intent(mContext, ChaxunQitabxActivity::class.java))
        }
    }
}
