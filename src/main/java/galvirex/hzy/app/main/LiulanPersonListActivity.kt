/*
 * Shows a single LiulanPersonListFragment inside a view pager, under a header titled from the
 * intent. newInstance packs the object id and type, entry type, event type and title into the
 * intent. onCreate reads them before calling super, so the fields are already set when the base
 * class runs. initView then builds the header, the fragment and the adapter from those fields.
 */
package galvirex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

/**
 * 浏览用户列表界面
 */
class LiulanPersonListActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: LiulanPersonListFragment
    private val mList = ArrayList<LiulanPersonListFragment>()

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    companion object {

        fun newInstance(
            mContext: BaseActivity,
            objectId: Int,
            objectType: Int,
            entryType: Int = 0,
            eventType: String = "",
            title: String = "浏览用户"
        ) {
            // Every extra is always written, using the default values when the caller omits them,
            // so onCreate can rely on title and eventType being present.
            mContext.startActivity(
                Intent(mContext, LiulanPersonListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("eventType", eventType)
                    .putExtra("objectType", objectType)
                    .putExtra("title", title)
                    .putExtra("objectId", objectId))
        }
    }

    private var objectType = 0
    private var objectId = 0
    private var title = ""



    private var entryType = 0
    private var eventType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both string extras are asserted non-null, so starting this activity without newInstance
        // and without these extras throws.
        title = intent.getStringExtra("title")!!
        eventType = intent.getStringExtra("eventType")!!
        objectType = intent.getIntExtra("objectType",objectType)
        objectId = intent.getIntExtra("objectId",objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private fun initViewpager() {

        // Clearing first keeps the list at one fragment if this method runs again.
        mList.clear()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        mFragment = LiulanPersonListFragment.newInstance(objectId,objectType)
        mList.add(mFragment)
        // The page limit equals the list size, which is one here, so the single fragment stays in
        // memory.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }


    override fun onDestroy() {
        super.onDestroy()
    }



    private fun initData() {
    }

}
