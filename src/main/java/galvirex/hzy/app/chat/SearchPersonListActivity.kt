/*
 * Opens a search screen that shows one SearchChatTabFragment in a view pager, under a header whose
 * title defaults to 搜索用户. newInstance always puts all four extras and uses its defaults for any
 * the caller omits. onCreate copies them into fields before the base class starts. initView then
 * sets up immersive full-screen layout and builds the single-page pager.
 */
package galvirex.hzy.app.chat

import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * 搜索用户列表
 */
class SearchPersonListActivity : AppBaseActivity() {
    private val mList = ArrayList<SearchChatTabFragment>()
    private var entryType = 0
    private var eventType = ""
    private var title = ""
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: SearchChatTabFragment
    private var objectId = 0

    companion object {
        fun newInstance(
                mContext: BaseActivity,
                entryType: Int = 0,
                eventType: String = "",
                title: String = "搜索用户",
                objectId: Int = 0
        ) {
            // Unlike NotifyListActivity, this starts the screen without any login check.
            mContext.startActivity(
                    Intent(mContext, SearchPersonListActivity::class.java).putExtra(
                            "entryType",
                            entryType
                    ).putExtra("eventType", eventType).putExtra("title", title).putExtra("objectId", objectId)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both string extras are always present when the screen is started through newInstance,
        // which these non-null String fields need.
        title = intent.getStringExtra("title")
        eventType = intent.getStringExtra("eventType")
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_common, true, true)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps the list at a single fragment if this runs again.
        mList.clear()
        layout_header.setTitle(title)
        // The fragment is created with no arguments, so entryType, eventType and objectId are not
        // passed to it here.
        mFragment = SearchChatTabFragment.newInstance()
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
