/*
 * Opens a screen holding a single AddressListFragment in a non-swiping pager, set up from intent
 * extras. newInstance checks login, then starts the activity with entryType, eventType, title and
 * objectId. onCreate copies those extras into fields, and initView builds the header and pager
 * from them. The header's extra button opens AddressUpdateActivity and is shown only when objectId
 * is 0.
 */
package galvirex.hzy.app.mine.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class AddressListActivity : AppBaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    private val mList: ArrayList<AddressListFragment> = arrayListOf()

    private var title: String = ""
    private var eventType: String = ""

    private var objectId: Int = 0

    private var entryType: Int = 0

    private lateinit var mFragment: AddressListFragment

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are copied before super.onCreate; getIntExtra falls back to the field's initial 0
        // when a key is absent.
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
        initData()
        initViewpager()

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun initData() {

    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second fragment to the pager list.
        mList.clear()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // With the default objectId of 0 the button is visible; any other value hides it.
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = if (objectId == 0) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "新增地址"
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens AddressUpdateActivity with 0 and null; the fast-click guard above drops
                // rapid repeat taps.
                AddressUpdateActivity.newInstance(mContext as BaseActivity, 0, null)
            }
        })

        mFragment = AddressListFragment.newInstance(entryType, eventType, objectId)

        mList.add(mFragment)
        // The limit tracks the list size, which is 1 here.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, eventType: String, title: String = "我的收货地址", objectId: Int = 0) {
            // The activity is started only when isNoLoginToLogin returns true; otherwise this call
            // does nothing.
            if (!mContext.isNoLoginToLogin()) {
                return
            }

            val intent = Intent(mContext, AddressListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("eventType", eventType)
                    .putExtra("title", title)
                    .putExtra("objectId", objectId)
            mContext.startActivity(intent)
        }
    }
}
