/*
 * Shows a paged, pull-to-refresh list of quotation records, where the entry type passed at
 * creation decides which filters go into the request and whether rows can be swiped to delete.
 * Arguments are read in onCreate, and the root layout is built once the fragment is visible.
 * initView then wires the refresh and load-more listeners to requestData. requestData builds its
 * query from the small requestGet helpers, and its callback hands each page to initViewData, which
 * replaces or extends mList and notifies the adapter. Deletion runs from a confirm dialog to
 * requestDeleteData, and RefreshBaojiaListEvent reloads every row loaded so far.
 */
package galvirex.hzy.app.fabu

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.BaojiaInfoActivity

//报价列表
class BaojiaListFragment : BaseFragment() {

    /**
     * Values stored under the "entryType" argument; each one is tested by exactly one of the
     * isFrom... properties below.
     */
    companion object {
        const val ENTRY_TYPE_BAOJIA_LIST = 0 //公用列表，默认。
        const val ENTRY_TYPE_BAOJIA_LIST_MINE_FAQI = 1 //我发起的
        const val ENTRY_TYPE_BAOJIA_LIST_MINE_FAQI_HISTORY = 2 //我发起的历史
        const val ENTRY_TYPE_BAOJIA_LIST_MINE_SHOUDAO = 3 //我收到的

        /*
        * entryType 入口类型
        * objectId  目标id
        * objectType 目标类型
        * */
        fun newInstance(entryType: Int, objectId: Int, objectType: Int, isSearch: Boolean = false): BaojiaListFragment {
            val fragment = BaojiaListFragment()
            // The keys written here must match the ones onCreate reads back, or the fields keep
            // their defaults.
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("objectType", objectType)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Zero means no object filter: requestGetObjectId sends null instead of 0.
     */
    private var objectId: Int = 0
    /**
     * Any negative value makes requestGetObjectType send null; the default 0 is still sent.
     */
    private var objectType: Int = 0
    private var entryType: Int = 0
    /**
     * When true, initData skips the automatic first load and waits for requestSearchData, which
     * resets it to false.
     */
    private var isSearch = false

    /*数据容器*/
    private val mList: ArrayList<DataInfoBean> = ArrayList()


    /*Adapter*/
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Returns the refresh layout with id srl as the view this fragment hands out for its empty and
     * loading states.
     */
    override fun getEmptyLayout(): View {
        return (mView as View).findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default, so entryType 0 gives the public list
        // and isSearch stays false.
        arguments?.run {
            objectType = getInt("objectType")
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    /*是否是公用列表*/
    private val isFromChaxunOnlyByObjectId: Boolean
        get() =
            entryType == ENTRY_TYPE_BAOJIA_LIST

    /*是否是我的--从我发起页面进入的*/
    private val isFromMineFaqi: Boolean
        get() =
            entryType == ENTRY_TYPE_BAOJIA_LIST_MINE_FAQI


    /*是否是我发起的历史列表*/
    private val isFromMineFaqiHistory: Boolean
        get() =
            entryType == ENTRY_TYPE_BAOJIA_LIST_MINE_FAQI_HISTORY


    /*是否是我的--从我收到页面进入的*/
    private val isFromMineShoudao: Boolean
        get() =
            entryType == ENTRY_TYPE_BAOJIA_LIST_MINE_SHOUDAO

    //点击底部刷新
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        //没有正常初始化 return
        if (!isInitRoot) {
            // Past this guard the list scrolls to the top and autoRefresh fires with the header
            // drag rate set to 1 for that call, then restored to 2.5.
            return
        }
        //回到顶部 刷新
        (mView as View).recycler_view.smoothScrollToPosition(0)
        (mView as View).srl.setHeaderMaxDragRate(1f)
        (mView as View).srl.autoRefresh(0)
        (mView as View).srl.setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //没有正常初始化 return
        if (!isInitView)
            return
        if (isVisibleToUser && !isInitRoot) {
            //没有初始化根布局 初始化根布局
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is already visible as its view is created, the root layout is built
        // right away rather than waiting for setUserVisibleHint.
        if (isUserVisible()) {
            //没有初始化根布局 初始化根布局
            initRootLayout()
        }
        return mView
    }


    /**
     * 初始化列表和刷新控件
     */

    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.white))
        // Pull-down stays enabled, because isDisallowRefresh returns false.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisallowRefresh())
        /*设置Adapter*/
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)

        // Pull-down restarts from page 0 through requestData(true), while load-more asks for the
        // next page and appends it.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        //初始化以后才开始请求数据
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        //没有正常初始化 return
        if (!isInitRoot)
            return
    }

    /**
     * 重试
     */
    override fun retry() {
        // Shows the full-screen loading state and reloads from the first page.
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 搜索
     */
    override fun requestSearchData(isFirst: Boolean) {
        // Cleared even if the root layout is not ready, so a later initData does load data
        // automatically.
        isSearch = false
        if (!isInitRoot) {
            return
        }
        // An empty list shows the full empty-loading view; a filled list keeps its rows and shows
        // a loading dialog, but only when the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /*加载数据处理 和刷新状态*/
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // Any page whose pageNum is 1 or less counts as a first page, so the old rows are cleared
        // and the whole adapter is redrawn.
        val isFirst = (data.pageNum) <= 1
        // The local page counter moves forward by one for each page received, so the next
        // load-more asks for the following page.
        pageNum += 1
        // On the last page load-more is switched off, which stops further requests.
        isLastPage = data.isIsLastPage
        (mView as View).srl.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // The old size is the start index of the appended rows, so only those rows are inserted in
        // the adapter.
        val position = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(position, data.list.size)
        }
        // A first page with no rows switches to the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * The current user id is sent only for lists the user started, including their history.
     */
    private fun requestGetUserId(): Int? {
        return if (isFromMineFaqi || isFromMineFaqiHistory) getUserId(mContext) else null
    }

    /**
     * A marker event with no fields; eventInfo handles each one delivered.
     */
    class RefreshBaojiaListEvent

    //刷新列表，保留已加载的条数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshBaojiaListEvent) {
        //没有正常初始化 return
        if (!isInitRoot) {
            return
        }
        // Reloads from page 0 with a larger page size that covers every loaded page; for example,
        // pageNum 3 requests 30 rows, and pageNum 0 or 1 requests 10.
        requestData(true, (if (pageNum <= 1) 1 else pageNum) * 10)
    }

    /**
     * The history list never sends objectId; the other lists send it only when it is non-zero.
     */
    private fun requestGetObjectId() = if (isFromMineFaqiHistory.not() && objectId != 0) objectId else null

    private fun requestGetObjectType() =
        if (objectType >= 0) objectType else null

    /**
     * The received list filters by the current user as the target instead of as the sender.
     */
    private fun requestGetTargetId() = if (isFromMineShoudao) getUserId(mContext) else null

    /**
     * No sort order or status filter is ever sent.
     */
    private fun requestGetSort(): String? = null

    private fun requestGetStatus(): Int? =
        null

    /**
     * 获取报价列表
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // A first load resets the counter, so page 0 is requested.
        if (isFirst) {
            pageNum = 0
        }
        // An empty keyword goes out as null, so the request is not filtered by an empty string.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().baojiaList(
            pageNum,
            pageSize,
            requestGetUserId(),
            if (getKeyWord().isEmpty()) null else getKeyWord(),
            requestGetSort(),
            requestGetStatus(),
            requestGetObjectId(),
            requestGetObjectType(),
            requestGetTargetId()
        ), mContext, this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // Common success handling runs on the refresh layout before the data is
                    // applied.
                    BaseRequestUtil.nextInfoCommon(mContext, this@BaojiaListFragment, (mView as View).srl)
                    //添加数据
                    t.data?.run {
                        this@BaojiaListFragment.initViewData(this)
                        if (isFirst) {
                            // After a reload the counter is set from the page size; for example,
                            // 30 rows gives pageNum 3, and the default 10 gives 1, matching the
                            // increment in initViewData.
                            this@BaojiaListFragment.pageNum = pageSize / 10
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    // Error handling also receives the refresh layout, the same one the success
                    // path passes.
                    BaseRequestUtil.errorInfoCommon(mContext, this@BaojiaListFragment, errorInfo, (mView as View).srl)
                }
            })
    }

    /**
     * The position argument goes unused; the dialog looks up the row's current index in mList only
     * when the user confirms.
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialogFragment =
            AppTipDialogFragment.newInstance("确定删除该数据吗?")
        // Only the confirm action is overridden, so closing the dialog any other way does not
        // delete.
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                requestDeleteData(info, mList.indexOf(info))
            }
        }
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs ExecutorObj.destroy, the same helper requestDeleteData uses to schedule its delayed
        // redraw, when the fragment is destroyed.
        ExecutorObj.destroy()
    }

    /**
    执行删除报价
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        // A blocking loading dialog is shown while the delete request runs.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteBaojia(info.id.toString()), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BaojiaListFragment, null, 1)
                    // position is the row's index in mList when the delete was confirmed; the item
                    // is removed from the data before notifying the adapter.
                    mList.removeAt(position)
                    mAdapter?.run {
                        notifyItemRemoved(position)
                    }
                    // Deleting the last row switches to the no-data view.
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                    //延时整体刷新，更新各项的位置
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.run {
                                notifyDataSetChanged()
                            }
                        }
                    })
                }

                override fun error(errorInfo: String?) {
                    // Unlike the list request, failures here pass no refresh layout, matching the
                    // success path.
                    BaseRequestUtil.errorInfoCommon(mContext, this@BaojiaListFragment, errorInfo, null, 1)
                }
            })
    }

    /*完善适配器*/
    private fun initMainRecyclerAdapter(
        activity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        val dp5 = AppUtil.dp2px(4f)
        // The recycler's padding is cleared and clipping turned off, so rows draw edge to edge.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, 0)

        val adapter: BaseRecyclerAdapter<DataInfoBean> =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_baojia_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                @SuppressLint("SetTextI18n")
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    val itemView: View
                    val bean: DataInfoBean
                    if (holder is MainViewHolder) {
                        itemView = holder.itemView
                        // The bean comes from the same list object as mList, so it is the data
                        // behind this row.
                        bean = list[position]

                        //首项显示标题
                        if (position == 0) {
                            itemView.findViewById<LinearLayout>(R.id.title_tip_layout).visibility =
                                View.VISIBLE
                            itemView.findViewById<View>(R.id.title_tip_view_temp).visibility =
                                View.VISIBLE
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.title_tip_layout).visibility =
                                View.GONE
                            itemView.findViewById<View>(R.id.title_tip_view_temp).visibility =
                                View.GONE
                        }
                        //仅我发起的可侧滑删除
                        itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_baojia).run {
                            // Only the initiated list and its history allow swiping; the public
                            // and received lists do not.
                            setSwipeEnable(isFromMineFaqi || isFromMineFaqiHistory)
                        }
                        itemView.findViewById<TextViewApp>(R.id.delete_baojia_text).setOnClickListener(object :
                            View.OnClickListener {
                            override fun onClick(view: View) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                // Guarded against fast repeat clicks, which would open more than
                                // one confirm dialog.
                                deleteTipDialog(bean, position)

                            }
                        })
                        //车牌号
                        itemView.findViewById<TextViewApp>(R.id.chepaihao_text).apply {
                            // A null or empty plate number shows as "--".
                            text =
                                if (bean.licensePlateNumber.isNullOrEmpty()) "--" else bean.licensePlateNumber
                        }
                        itemView.findViewById<TextViewApp>(R.id.beibaoxianren_text).apply {
                            text = bean.insured
                        }
                        // The nickname is read straight from bean.userInfo.
                        bean.userInfo.run {
                            itemView.findViewById<TextViewApp>(R.id.baojiaqingkuang_name_text).apply {
                                text = bean.userInfo.nickname
                            }
                        }
                        // A status of 0 shows pending in orange and 1 shows completed in green;
                        // any other value, negatives included, shows failed in red.
                        when (bean.status) {
                            0
                            -> {
                                itemView.findViewById<TextViewApp>(R.id.baojiaqingkuang_status_text).run {
                                    setTextColor(itemView.resources.getColor(R.color.orange_f9653e))
                                    text = "等待报价"
                                }
                            }
                            1 -> {
                                itemView.findViewById<TextViewApp>(R.id.baojiaqingkuang_status_text).run {
                                    setTextColor(itemView.resources.getColor(R.color.green_069837))
                                    text = "报价完成"
                                }
                            }
                            else -> {
                                itemView.findViewById<TextViewApp>(R.id.baojiaqingkuang_status_text).run {
                                    setTextColor(itemView.resources.getColor(R.color.red_f0))
                                    text = "报价失败"
                                }
                            }
                        }


                        itemView.findViewById<LinearLayout>(R.id.baojia_info_layout).setOnClickListener(object :
                            View.OnClickListener {
                            override fun onClick(view: View) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                mContext.run {

                                    // Opens the detail screen with two flags, one for whether the
                                    // user started the quote and one for whether it is the history
                                    // list; objectId is passed only for the history list,
                                    // otherwise 0.
                                    BaojiaInfoActivity.newInstance(
                                        this,
                                        bean.id,
                                        isFromMineFaqi || isFromMineFaqiHistory,
                                        isFromMineFaqiHistory,
                                        if (isFromMineFaqiHistory) objectId else 0
                                    )
                                }
                            }
                        })
                    }
                }
            }

        // A vertical linear layout; dividers are inset by dp_12 on each side, and none is drawn
        // after the last row.
        val layoutManager = ScrollLinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        //设置间隔
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(
                    R.color.gray_e1
                )
                .build()
        )

        //变更动画时长设为0
        val animator =
            recyclerView.itemAnimator
        // A change duration of zero stops the cross-fade when rows are rebound, for example during
        // the delayed full refresh after a delete.
        animator?.run {
            changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        // The adapter is attached here and returned, so initView can store it as mAdapter.
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 是否禁止下拉刷新
     */
    private fun isDisallowRefresh(): Boolean {

        // Always false, so every list type allows pull-to-refresh.
        return false
    }

    /**
     * 获取根布局布局
     */
    override fun getLayoutId(): Int {
        // This layout provides the srl, recycler_view and root_layout views used through the
        // synthetic imports.
        return R.layout.common_fragment_recycler_srl
    }
}
