/*
 * Opens a screen that shows one quote-list fragment inside a view pager, which it sets up from
 * values passed in the launching intent. The companion's newInstance proceeds only when
 * isNoLoginToLogin returns true. It then posts any given chexianInfo as a sticky event and starts
 * the activity with the extras. onCreate copies those extras into fields, and initView builds the
 * pager from them.
 */
package galvirex.hzy.app.fabu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class ChexianQiangdanBaojiaListActivity : AppBaseActivity() {
    private var title: String = ""
    private var chepaihaoStr: String = ""
    private var beibaoxianrenStr: String = ""
    private var objectId: Int=0
    private var entryType: Int=0
    private lateinit var mFragment: ChexianQiangdanBaojiaListFragment
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<ChexianQiangdanBaojiaListFragment>()

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields are set before anything the
        // base class runs. The three string extras use !!, so a launch that leaves any of them out
        // throws; newInstance always supplies all three.
        title = intent.getStringExtra("title")!!
        chepaihaoStr = intent.getStringExtra("chepaihaoStr")!!
        beibaoxianrenStr = intent.getStringExtra("beibaoxianrenStr")!!
        // When an int extra is missing, it falls back to the field's starting value, 0.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.common_activity_viewpager

    override fun initView() {
        initData()
        initViewpager()
    }


    //初始化viewpager
    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second fragment to the pager.
        mList.clear()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        mFragment = ChexianQiangdanBaojiaListFragment.newInstance(chepaihaoStr=chepaihaoStr,beibaoxianrenStr=beibaoxianrenStr,objectId=objectId,entryType = entryType)
        mList.add(mFragment)
        // The limit equals the page count, here 1, so every page is kept alive.
        findViewById<NoSlideViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {

    }

    companion object {
        fun newInstance(mContext: BaseActivity, chepaihaoStr:String,beibaoxianrenStr:String, entryType:Int,title:String,objectId: Int, chexianInfo: DataInfoBean?) {
            if (mContext.isNoLoginToLogin()) {
                if (chexianInfo != null) {
                    // The event is posted before startActivity, so it already exists when the
                    // fragment is created and subscribes.
                    EventBusUtil.postSticky(ChexianQiangdanBaojiaListFragment.ChexianqiangdanInfoEvent().apply {
                        this.chexianInfo = chexianInfo
                    })
                }
                mContext.startActivity(Intent(mContext, ChexianQiangdanBaojiaListActivity::class.java)
                        .putExtra("entryType",entryType)
                        .putExtra("title",title)
                        .putExtra("chepaihaoStr",chepaihaoStr)
                        .putExtra("beibaoxianrenStr",beibaoxianrenStr)
                        .putExtra("objectId",objectId))
            }
        }
    }
}
