/*
 * Opens a screen that shows one NotifyListFragment in a view pager, under a header that carries
 * the caller's title. newInstance packs entryType and title into the Intent. onCreate copies them
 * into fields before the base class starts. initView then builds the single-page pager from them.
 */
package galvirex.hzy.app.chat

import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * 通知列表
 */
class NotifyListActivity : AppBaseActivity() {
    private val mList = ArrayList<NotifyListFragment>()
    private var entryType = 0
    private var title = ""
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: NotifyListFragment

    companion object {


        fun newInstance(
            mContext: BaseActivity,
            entryType: Int,
            title: String
        ) {
            when {
                // The screen is started only when isNoLoginToLogin() returns true; otherwise this
                // call starts nothing.
                mContext.isNoLoginToLogin() -> mContext.startActivity(
                    Intent(mContext, NotifyListActivity::class.java).putExtra(
                        "entryType", entryType
                    ).putExtra("title", title)
                )
            }
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so the fields already hold them when the base
        // class runs. newInstance always puts a title, which this non-null String field needs.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps the list at one fragment if this runs again.
        mList.clear()
        layout_header.setTitle(title)
        mFragment =
            NotifyListFragment.newInstance(entryType)
        mList.add(mFragment)


        viewpager.setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.setAdapter(mAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }

}
