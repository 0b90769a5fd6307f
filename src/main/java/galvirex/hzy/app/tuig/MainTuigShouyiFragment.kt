/*
 * A promotion-earnings screen that shows the user's wallet balance with a withdraw button, a
 * rotating ticker of recent earnings records, and a table of the current user's own earnings.
 * Loading and pull-to-refresh both go through requestData, which fires the user-info request and
 * two list requests. The list request with a null user id feeds the ticker, and the one with the
 * user's id feeds the table. A Timer ticks every 10 seconds on a background thread and sends a
 * message to OrderHandler on the main looper, which advances indexOrder through mListOrder and
 * updates the switcher view.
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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import galvirex.hzy.app.R
import galvirex.hzy.app.mine.TixianActivity

/**
 * Builds its views lazily: the root layout is only initialised once the fragment is visible to the
 * user, either at view creation or later from setUserVisibleHint.
 */
class MainTuigShouyiFragment : BaseFragment() {

    private var entryType = 0

    /**
     * Gives the base class the root layout to use for its empty state.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads entryType back from the arguments written by newInstance; it stays 0 when no
        // arguments are set.
        arguments?.let {
            this.entryType = it.getInt("entryType")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment starts hidden, for example off-screen in a pager, initialisation waits
        // for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored, and isInitRoot keeps
        // the root from being initialised twice.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }

    }


    override fun initView(mView: View) {

        ViewUtil.initSrlNestScroll(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), false, false
        )

        // Pull-to-refresh reloads the balance, the ticker and the table all together.
        mView
            .findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData()
                }
            })
        initOrderTextSwitcher()
        // The adapter is bound to mList itself, so clearing and refilling mList and then calling
        // notifyDataSetChanged is enough to redraw the table.
        mAdapter = initMainRecyclerAdapter(
            mContext, mView.findViewById<RecyclerView>(R.id.recycler_view), mList
        )
        initListData()
    }

    override fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    /**
     * Sends three independent requests with no order between them, so the balance, ticker and
     * table can each update at a different moment.
     */
    private fun requestData() {
        requestUserInfo()
        requestTuiguangList(null)
        requestTuiguangList(getUserId(mContext))
    }


    private fun requestTuiguangList(userId: Int?) {
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().tuiguangList(userId, 0), mContext, this as BaseView,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@MainTuigShouyiFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl), 1
                    )
                    t.data?.let {
                        // The same endpoint serves both views: a null user id returns the records
                        // for the ticker, and the current user's id returns the rows for the
                        // table.
                        if (userId == null) {
                            //收益记录的滚动
                            initOrderData(it.list)
                        } else {
                            // 收益详单的列表
                            mList.clear()
                            // Inserts a blank bean at index 0 that the adapter draws as the
                            // column-title row. It is only added when there are records, so an
                            // empty result leaves mList empty and hides the list.
                            if (it.list.isNotEmpty()) mList.add(DataInfoBean())
                            mList.addAll(it.list)
                            mAdapter?.notifyDataSetChanged()
                            mView.findViewById<RecyclerView>(R.id.recycler_view).visibility =
                                if (mList.isNotEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                }

                // Failures of either list request go to the shared error helper, which gets the
                // same refresh layout as the success path.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@MainTuigShouyiFragment, errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl), 1
                    )
                }
            }
        )
    }

//收益记录滚动 Start---------------------------------------------------------------------------------------

    private fun initOrderTextSwitcher() {
        mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setOutAnimation(mContext, R.anim.notify_bottom_out)
        mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setInAnimation(mContext, R.anim.notify_bottom_in)
        // The switcher creates its child views through this factory, so every view it swaps in is
        // a LayoutTuiguang.
        mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setFactory(
            object : ViewSwitcher.ViewFactory {
                override fun makeView(): LayoutTuiguang {
                    return LayoutTuiguang(mContext)
                }
            })
    }

    /**
     * indexOrder always points at the next record to show; it wraps to 0 after the last one.
     */
    private var indexOrder: Int = 0
    /**
     * Replaced on each non-empty ticker load, because a cancelled Timer cannot schedule new tasks.
     */
    private var timerOrder: Timer = Timer()
    private var mListOrder = ArrayList<DataInfoBean>()

    internal fun initOrderData(dataList: List<DataInfoBean>) {
        // With no records, the ticker is hidden and its timer stopped. Calling cancel again on an
        // already-cancelled timer does nothing.
        if (dataList.isEmpty()) {
            mListOrder.clear()
            timerOrder.cancel()
            mView.findViewById<FrameLayout>(R.id.order_switch_layout).visibility = View.GONE
            return
        }
        mView.findViewById<FrameLayout>(R.id.order_switch_layout).visibility = View.VISIBLE

        mListOrder.clear()
        mListOrder.addAll(dataList)
        indexOrder = 0

        // Stops the previous timer before creating a new one, so reloading never leaves two timers
        // ticking.
        timerOrder.cancel()
        timerOrder = Timer()
        // The task runs on the Timer's own thread and must not touch views, so it only posts a
        // message to the main-thread handler.
        val timerTask = object : TimerTask() {
            override fun run() {
                handlerOrder.sendEmptyMessage(0)
            }
        }
        // The rotation only starts with two or more records; a single record stays fixed. With 3
        // records, index 0 is shown now, then 1, 2 and 0 again, one every 10 seconds, the first
        // tick 10 seconds after loading.
        if (mListOrder.size > 1) {
            timerOrder.schedule(timerTask, 10000, 10000)
        }
        // Shows the first record right away instead of waiting for the first tick, and leaves
        // indexOrder on the following record.
        if (mListOrder.size > 0) {
            if (indexOrder >= mListOrder.size) indexOrder = 0
            val order = mListOrder[indexOrder];
            indexOrder++
            if (indexOrder >= mListOrder.size) indexOrder = 0
            mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setCurrentView(order)
        }

    }

    private val handlerOrder = OrderHandler(this)

    /**
     * Stopping the timer and clearing queued messages ensures no ticker update reaches the views
     * after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerOrder.cancel()
        handlerOrder.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the fragment only through a WeakReference, so messages still queued on the main looper
     * do not keep a destroyed fragment in memory.
     */
    private class OrderHandler(fragment: MainTuigShouyiFragment) : Handler(Looper.getMainLooper()) {
        private val weakReference: WeakReference<MainTuigShouyiFragment> = WeakReference(fragment);

        override fun handleMessage(msg: Message?) {
            val fragment = weakReference.get()
            // The size check covers messages already queued when the list was cleared; the index
            // is clamped again in case the list got shorter since the last tick.
            if (fragment != null && msg != null && msg.what == 0 && fragment.mListOrder.size > 0) {
                if (fragment.indexOrder >= fragment.mListOrder.size) fragment.indexOrder = 0
                val order = fragment.mListOrder[fragment.indexOrder];
                fragment.indexOrder++
                if (fragment.indexOrder >= fragment.mListOrder.size) fragment.indexOrder = 0
                fragment.mView.findViewById<LayoutSwitchTuiguang>(R.id.order_switch).setViewText(order)
            }
        }
    }

//收益记录滚动 End-----------------------------------------------------------------------------------------------

    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    internal val mList = ArrayList<DataInfoBean>()

    private fun initMainRecyclerAdapter(
        context: BaseActivity, recyclerView: RecyclerView, data: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        // The list sits inside a NestedScrollView, so it hands scrolling to the outer view and
        // shows all rows.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.tuig_item_tuig_shouyi_list, data) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val viewHolder = holder.itemView
                    val detail = data[position]
                    // Position 0 is the title row. Every visibility and selected state is set
                    // explicitly in both branches, because recycled holders keep whatever the
                    // previous row set.
                    if (position == 0) {
                        viewHolder.findViewById<TextViewApp>(R.id.nicheng).text = "昵称/时间"
                        viewHolder.findViewById<TextViewApp>(R.id.nicheng).visibility = View.VISIBLE
                        viewHolder.findViewById<LinearLayout>(R.id.nicheng_tip_layout).visibility = View.GONE
                        viewHolder.findViewById<TextViewApp>(R.id.huiyuanfei).text = "项目"
                        viewHolder.findViewById<TextViewApp>(R.id.wodejiangli).text = "金额"
                        viewHolder.findViewById<TextViewApp>(R.id.wodejiangli).isSelected = false
                        viewHolder.findViewById<TextViewApp>(R.id.jianglibili).text = "比例"
                    } else {
                        viewHolder.findViewById<TextViewApp>(R.id.nicheng).visibility = View.GONE
                        viewHolder.findViewById<LinearLayout>(R.id.nicheng_tip_layout).visibility = View.VISIBLE

                        viewHolder.findViewById<TextViewApp>(R.id.nicheng).text = detail.receiveInfo.nickname
                        // Type 0 records are invitations that carry no money and show dashes.
                        // Other types show total amount, reward and ratio.
                        if (detail.type == 0) {
                            viewHolder.findViewById<TextViewApp>(R.id.huiyuanfei).text = "邀请成功"
                            viewHolder.findViewById<TextViewApp>(R.id.wodejiangli).text = "--"
                            viewHolder.findViewById<TextViewApp>(R.id.wodejiangli).isSelected = false
                            viewHolder.findViewById<TextViewApp>(R.id.jianglibili).text = "--"
                        } else {
                            // Picks the label by fallback: title if it is non-empty, otherwise
                            // description, otherwise a fixed reward label. For example, an empty
                            // title with description "A" shows "A".
                            val title = if (detail.title.isNullOrEmpty()) if (detail.description.isNullOrEmpty()) "邀请奖励" else detail.description else detail.title
                            viewHolder.findViewById<TextViewApp>(R.id.huiyuanfei).text = AppUtil.formatPrice(detail.totalMoney) + "元\n" + title
                            viewHolder.findViewById<TextViewApp>(R.id.wodejiangli).text = AppUtil.formatPrice(detail.money) + "元"
                            // The reward cell is selected only on money rows; the header and
                            // type-0 rows reset it to false.
                            viewHolder.findViewById<TextViewApp>(R.id.wodejiangli).isSelected = true
                            viewHolder.findViewById<TextViewApp>(R.id.jianglibili).text = AppUtil.formatPrice(detail.inviteRatioDouble) + "%"
                        }

                        viewHolder.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(detail.receiveInfo.headIcon)
                        viewHolder.findViewById<TextViewApp>(R.id.name_text).text = detail.receiveInfo.nickname
                        viewHolder.findViewById<TextViewApp>(R.id.time_text).text = detail.createTime.toCustomFormat("yyyy-MM-dd".getSimpleDateFormat())
                        // A user counts as verified only when an auth record exists, meaning a
                        // non-zero id, and its status is 1.
                        val isAuth = detail.receiveInfo.authInfo.id != 0 && detail.receiveInfo.authInfo.status == 1
                        viewHolder.findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isAuth) "已实名" else "未实名"
                        viewHolder.findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isAuth
                        viewHolder.findViewById<TextViewApp>(R.id.shiming_text_tip).visibility = View.VISIBLE
                    }
                }
            }
        }
        val manager = ScrollLinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(0f).setRightPadding(0f)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A zero change duration makes rows redraw at once on notifyDataSetChanged, without a
        // change animation. The `!!` throws if the RecyclerView has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestUserInfo() {
        // Without a login no request is sent, and the balance and withdraw views keep their layout
        // state.
        if (!mContext.isLoginOnly()) return;
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this as BaseView,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    t.data?.let { data ->
                        mView.findViewById<TextViewApp>(R.id.yue_text).visibility = View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.tixian_text).visibility = View.VISIBLE
                        mView.findViewById<TextViewApp>(R.id.yue_text).text = "我的余额" + AppUtil.formatPrice(data.walletInfo.balance) + "元"
                        // The listener captures the balance from this response, and each refresh
                        // replaces it, so the withdraw screen gets the latest value loaded.
                        mView.findViewById<TextViewApp>(R.id.tixian_text).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Taps that come too soon after the previous one are dropped, so
                                // repeated taps do not open the withdraw screen twice.
                                if (AppUtil.isFastClick()) return
                                TixianActivity.newInstance(mContext, data.walletInfo.balance)
                            }
                        })
                    }
                }

                // A failed balance request is ignored on purpose, so the balance views keep their
                // previous content.
                override fun error(errorInfo: String?) {
                }
            })

    }

    private fun initListData() {
    }

    companion object {
        /**
         * Stores entryType in the arguments bundle so it is restored with the fragment and read in
         * onCreate.
         */
        fun newInstance(entryType: Int = 0): MainTuigShouyiFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = MainTuigShouyiFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The layout inflated by the base class, which must contain every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tuig_shouyi
    }


}
