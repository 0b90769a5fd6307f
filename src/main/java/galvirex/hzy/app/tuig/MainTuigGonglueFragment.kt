/*
 * Shows a promotion page: a pull-to-refresh scroll view with a fixed table of membership tiers and
 * reward rates, plus a rotating banner filled from a network request. Root setup runs through
 * initRootLayout only once isUserVisible() is true, because inside a ViewPager setUserVisibleHint
 * can run before onCreateView. On a successful request, initOrderData loads the returned items
 * into mListOrder and shows the first one. A Timer then posts messages to OrderHandler on the main
 * looper, which advances the shared indexOrder and swaps the banner content. onDestroy stops the
 * timer and drops queued messages.
 */
package galvirex.hzy.app.tuig

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ViewSwitcher

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import galvirex.hzy.app.R

class MainTuigGonglueFragment : BaseFragment() {

    companion object {
        /**
         * entryType is stored in the arguments Bundle so it survives fragment recreation; onCreate
         * reads it back.
         */
        fun newInstance(entryType: Int = 0): MainTuigGonglueFragment {
            val fragment = MainTuigGonglueFragment()
            val bundle = Bundle() // Bundle是一个数据载体
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }


    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null only when the fragment is built without newInstance, in which case
        // entryType stays 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        //在Viewpager中切换页面时，第二次及之后再次切换至此页面，会走onCreateView方法，
        //因为切换页面时此fragment(currentFragment)会走setUserVisibleHint方法，此方法后走onCreateView，但还未走initView
        if (isUserVisible()) {
            // If the page is not yet visible, setUserVisibleHint performs this setup later, once
            // the user switches to it.
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //切换页面是setUserVisibleHint比onCreateView先走
        if (!isInitView) {
            // The view is not built yet, so onCreateView will handle initialization when it runs.
            return
        }

        //判断是否要初始化
        if (isUserVisible() && !isInitRoot) {
            // The isInitRoot check stops a second initialization when the user swipes back to an
            // already set-up page.
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tuig_gonglue
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view),
            false,
            false
        )
        //刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                // A pull refresh refetches only the banner items; the tier table from initListData
                // is static and is not rebuilt.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData()
                }
            })
        initOrderTextSwitcher()
        // The adapter is bound to mList itself, so initListData can fill that same list and then
        // just notify the adapter.
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById(R.id.recycler_view), mList)
        initListData()
    }



    override fun initData() {
        requestData()
    }


    override fun onResume() {
        super.onResume()

        isInitRoot
    }

    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    private fun requestData() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().tuiguangList(null, 0), mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // Refresh completion on the srl layout is handed to the shared helper; a response
                // with null data leaves the banner unchanged.
                BaseRequestUtil.nextInfoCommon(
                    mContext,
                    this@MainTuigGonglueFragment,
                    mView.findViewById(R.id.srl),
                    1
                )

                t.data?.let {
                    initOrderData(it.list)
                }
            }

            override fun error(errorInfo: String?) {
                // On failure the banner keeps whatever it showed before; only the shared error
                // handling on srl runs.
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@MainTuigGonglueFragment,
                    errorInfo,
                    mView.findViewById(R.id.srl),
                    1
                )
            }

        })
    }

    private fun initListData() {
        mList.clear()

        // The two arrays are read by the same index, so they must stay the same length; entry 0 is
        // the header row of the table.
        val strTitle = arrayOf("会员类型","免费会员(30)天","月会员(30)天","季会员(90)天","半年会员(180)天","年度会员(365)天")
        val strContent = arrayOf("邀请奖励比例","5%","10%","20%","30%","40%")

        for (i in strTitle.indices) {
            val model = DataInfoBean()
            model.title = strTitle[i]
            model.content = strContent[i]

            // Only the header row gets false; the adapter copies this flag to isSelected on the
            // rate text, giving the header a distinct state.
            model.isSelectBase = i != 0

            mList.add(model)
        }
        mAdapter?.notifyDataSetChanged()
    }




    /**
     * 初始化公告
     */
    private fun initOrderTextSwitcher() {
        // The animations play whenever the switcher changes its displayed child, and the factory
        // supplies the LayoutTuiguang views it alternates between.
        mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setOutAnimation(mContext, R.anim.notify_bottom_out)
        mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setInAnimation(mContext, R.anim.notify_bottom_in)
        mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {

                //用于显示公告的布局
                return LayoutTuiguang(mContext)
            }

        })

    }

    /**
     * 初始化公告数据
     */
    private var mListOrder = ArrayList<DataInfoBean>()// 集合
    /**
     * Index of the next banner item. It is shared by initOrderData and OrderHandler, and both run
     * on the main thread.
     */
    private var indexOrder = 0
    /**
     * A cancelled Timer cannot schedule again, so initOrderData replaces this instance rather than
     * reusing it.
     */
    private var timerOrder = Timer()
    private val handlerOrder= OrderHandler(this)
    private fun initOrderData(dataList: List<DataInfoBean>) {
        // With no items, the banner is hidden and the timer is left cancelled. The next non-empty
        // result creates a fresh timer.
        if (dataList.isEmpty()) {
            mListOrder.clear()
            timerOrder.cancel()
            mView.findViewById<FrameLayout>(R.id.order_switch_layout).visibility = View.GONE
            return
        }
        mView.findViewById<FrameLayout>(R.id.order_switch_layout).visibility = View.VISIBLE
        mListOrder.clear()
        mListOrder.addAll(dataList)
        //设置定时器，work方法,指定多久执行一次
        indexOrder = 0

        // Cancelling the old timer first keeps repeated refreshes from stacking several tickers
        // that would advance the banner too fast.
        timerOrder.cancel()
        timerOrder = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                handlerOrder.sendEmptyMessage(0) // 发送数据
            }
        }


        // A single item is shown once with no rotation. For 3 items, item 0 shows now and ticks at
        // 10s, 20s and 30s show items 1, 2 and 0.
        if(mListOrder.size>1){
            timerOrder.schedule(task, 10000, 10000) //延时10秒后，每隔10秒执行一次task
        }

        if (mListOrder.size > 0) {
            if (indexOrder >= mListOrder.size) {
                indexOrder = 0
            }
            // indexOrder was just reset, so this shows item 0 and leaves the index at 1, or at 0
            // again when there is only one item.
            val noticeModel = mListOrder[indexOrder]
            indexOrder++
            //循环显示
            if (indexOrder >= mListOrder.size) {
                indexOrder = 0
            }
            // The first item goes in through setCurrentView, while later ticks use setViewText in
            // OrderHandler.
            mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setCurrentView(noticeModel)
        }
    }

    /**
     * The fragment is held weakly so queued messages do not keep a destroyed fragment alive; once
     * it is collected, messages are ignored.
     */
    private class OrderHandler
        (fragment: MainTuigGonglueFragment) :
        Handler(Looper.getMainLooper()) {

        private val weakReference = WeakReference(fragment)
        override fun handleMessage(msg: Message?) {
            val fragment: MainTuigGonglueFragment? = weakReference.get()
            if (fragment == null || msg == null) {
                return
            }

            //执行操作
            if (msg.what == 0 && fragment.mListOrder.size > 0) { // 获取消息
                // This guard keeps the index in range if mListOrder was replaced by a shorter list
                // between ticks.
                if (fragment.indexOrder >= fragment.mListOrder.size) {
                    fragment.indexOrder = 0 // 如果索引数据大于集合长度，归零
                }
                val noticeModel = fragment.mListOrder[fragment.indexOrder] // 跟新公告内容
                fragment.indexOrder++
                //循环显示
                if (fragment.indexOrder >= fragment.mListOrder.size) {
                    fragment.indexOrder = 0
                }
                // With 3 items and indexOrder at 1, successive ticks show items 1, 2, 0, 1 and so
                // on, wrapping the index after each read.
                fragment.mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setViewText(noticeModel)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is stopped first so no new messages arrive, then messages already queued are
        // removed.
        timerOrder.cancel()
        handlerOrder.removeCallbacksAndMessages(null)
    }

    /**
     * 初始化列表适配器
     */

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, rows can draw into the RecyclerView's padding area.
        recyclerView.clipToPadding = false

        val adapter: BaseRecyclerAdapter<DataInfoBean> =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.tuig_item_tuig_gonglue_list,
                list
            ) {

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(
                        view
                    )
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // list is the same mList instance, so a position always matches a row
                        // built by initListData.
                        val model = list[position]


                        itemView.findViewById<TextViewApp>(R.id.huiyuanleixing).text=model.title
                        itemView.findViewById<TextViewApp>(R.id.yaoqingjianglibili).text=model.content

                        itemView.findViewById<TextViewApp>(R.id.yaoqingjianglibili).isSelected=model.isSelectBase
                    }
                }
            }

        val manager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A thin divider with side padding is drawn between rows, and setShowLastLine(false)
        // leaves out the one under the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_10)
                .setRightPadding(R.dimen.dp_10).setShowLastLine(false).setColorResource(R.color.gray_e1).build()
        )
        //关闭item变化动画，防止刷新时闪烁
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
