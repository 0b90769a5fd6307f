/*
 * Shows a paged, pull-to-refresh list of posts loaded from the sijizhaopinList endpoint, where the
 * entryType argument decides which request filters are sent and which row actions appear.
 * Arguments are read in onCreate, the views are built by initRootLayout once the fragment is
 * visible, and initData, retry, refresh, load-more and requestSearchData all lead into
 * requestData, whose response goes through initViewData into mList and the adapter. mList is
 * shared by the adapter and by the delete and publish-toggle callbacks, so each change to it is
 * followed by an adapter notification. Salary, area, vehicle, age and sort filters come from the
 * host activity only when it is a ChaxunSijizhaopinActivity.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import kotlinx.android.synthetic.main.fabu_item_siji_zhaopin_list.view.*
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ChaxunSijizhaopinActivity
import galvirex.hzy.app.main.SijizhaopinInfoActivity
import galvirex.hzy.app.util.requestCollectContent

// 司机招聘
class SijizhaopinListFragment : BaseFragment() {

    override fun getLayoutId(): Int
        = R.layout.common_fragment_recycler_srl
    override fun getEmptyLayout(): View
        = mView.findViewById(R.id.srl)

    /**
     * When positive, replaces the logged-in user's id in requests for the mine, shoucang and
     * history lists; stays 0 when not passed.
     */
    private var objectId: Int = 0
    private var entryType: Int = ENTRY_TYPE_SIJIZHAOPIN
    /**
     * True at creation makes initData skip the first load, so the list stays empty until
     * requestSearchData runs; requestSearchData sets it back to false.
     */
    private var isSearch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults above are kept; the keys must match the ones
        // written in newInstance.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    // 是查询的
    private fun isFromChaxun(): Boolean {
        return ENTRY_TYPE_SIJIZHAOPIN_FROM_CHAXUN_BOT == entryType
    }

    // 是我的发布
    internal fun isFromMine(): Boolean {
        return ENTRY_TYPE_SIJIZHAOPIN_MINE_FABU == entryType
    }

    /**
     * Does nothing until the root layout exists; otherwise scrolls to the top and starts a
     * refresh, with the header drag rate set to 1 only around the autoRefresh call and set back to
     * 2.5 afterwards.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Builds the root layout the first time the fragment becomes visible after its view exists;
     * onCreateView handles the case where it is already visible when the view is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, viewGroup, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Pull-to-refresh is turned off only for the FROM_CHAXUN_BOT entry type, which is the same
     * test as isFromChaxun.
     */
    private fun isDisallowRefresh(): Boolean {
        return ENTRY_TYPE_SIJIZHAOPIN_FROM_CHAXUN_BOT == entryType
    }

    override fun initView(view: View) {
        view.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(view.getResources().getColor(R.color.gray_f5))
        ViewUtil.initSrlRecycler(view.findViewById(R.id.srl), view.findViewById(R.id.recycler_view), !isDisallowRefresh())
        mAdapter = initMainRecyclerAdapter(mContext, view.findViewById(R.id.recycler_view), mList)
        // Refresh reloads from the first page, while load-more asks for the next page using the
        // current pageNum.
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * isSearch is cleared before the init check, so it is reset even when the call returns early.
     * A full-page loading view is shown only for an empty list; with rows present, the dialog
     * loader appears only while the fragment is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * A page whose own pageNum is 0 or 1 replaces the list; any later page is appended. pageNum
     * goes up by one on every successful response. Example: with 10 rows shown, a second page of
     * 10 gives oldSize 10 and inserts rows 10 to 19 with notifyItemRangeInserted.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isFirstPage = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more stays off once the server marks this page as the last one, and comes back when
        // a later page is not last.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(if (isLastPage) false else true)
        if (isFirstPage) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        }
        // The no-data view is shown whenever the list ends up empty after this update.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * A user id is sent only for the mine, shoucang and history lists: objectId if it is above 0,
     * otherwise the logged-in user's id. Every other entry type sends null.
     */
    private fun requestGetUserId(): Int? {
        return if (isFromMine() || isShoucang() || isHistory()) {
            if (objectId > 0) {
                objectId
            } else {
                getUserId(mContext)
            }
        } else {
            null
        }
    }

    /**
     * This getter and the six like it below return null unless the host context is a
     * ChaxunSijizhaopinActivity. In that case the value is read again from the activity on every
     * request, so new filter choices take effect on the next load.
     */
    private fun requestGetDiquId(): String? {
        return if (mContext is ChaxunSijizhaopinActivity) {
            val chaxunSijizhaopinActivity = mContext as ChaxunSijizhaopinActivity
            chaxunSijizhaopinActivity.requestGetDiquId()
        } else {
            null
        }
    }

    private fun requestGetgongziMin(): String? {
        return if (mContext is ChaxunSijizhaopinActivity) {
            val chaxunSijizhaopinActivity = mContext as ChaxunSijizhaopinActivity
            chaxunSijizhaopinActivity.requestGetgongziMin()
        } else {
            null
        }
    }

    private fun requestGetgongziMax(): String? {
        return if (mContext is ChaxunSijizhaopinActivity) {
            val chaxunSijizhaopinActivity = mContext as ChaxunSijizhaopinActivity
            chaxunSijizhaopinActivity.requestGetgongziMax()
        } else {
            null
        }
    }

    private fun requestGetageMin(): String? {
        return if (mContext is ChaxunSijizhaopinActivity) {
            val chaxunSijizhaopinActivity = mContext as ChaxunSijizhaopinActivity
            chaxunSijizhaopinActivity.requestGetageMin()
        } else {
            null
        }
    }

    private fun requestGetageMax(): String? {
        return if (mContext is ChaxunSijizhaopinActivity) {
            val chaxunSijizhaopinActivity = mContext as ChaxunSijizhaopinActivity
            chaxunSijizhaopinActivity.requestGetageMax()
        } else {
            null
        }
    }

    private fun requestGetChelianglxId(): String? {
        return if (mContext is ChaxunSijizhaopinActivity) {
            val chaxunSijizhaopinActivity = mContext as ChaxunSijizhaopinActivity
            chaxunSijizhaopinActivity.requestGetChelianglxId()
        } else {
            null
        }
    }

    private fun requestGetSort(): String? {
        return if (mContext is ChaxunSijizhaopinActivity) {
            val chaxunSijizhaopinActivity = mContext as ChaxunSijizhaopinActivity
            chaxunSijizhaopinActivity.requestGetSort()
        } else {
            null
        }
    }

    private fun isShoucang(): Boolean {
        return ENTRY_TYPE_SIJIZHAOPIN_SHOUCANG == entryType
    }
    private fun isHistory(): Boolean {
        return ENTRY_TYPE_SIJIZHAOPIN_HISTORY == entryType
    }
    /**
     * The request uses its own codes, 1 for shoucang and 2 for history, which differ from this
     * fragment's constants (2 and 4); all other types send null.
     */
    private fun requestGetEntryType(): Int? {
        return if (isShoucang()) {
            1
        } else if (isHistory()) {
            2
        } else {
            null
        }
    }

    /**
     * Every list except the user's own sends isPush 1; the mine list sends no isPush value.
     */
    private fun requestIsPush(): Int? {
        return if (isFromMine()) null else 1
    }

    /**
     * A first load resets pageNum to 0 before the call, and an empty keyword is sent as null. The
     * arguments are positional, so their order must match the sijizhaopinList parameters exactly.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().sijizhaopinList(
            pageNum, pageSize,
            requestGetUserId(),
            if (getKeyWord().isEmpty()) null else getKeyWord(),
            requestGetDiquId(),
            requestGetChelianglxId(),
            requestGetSort(),
            requestGetEntryType(),
            requestGetgongziMin(),
            requestGetgongziMax(),
            requestGetageMin(),
            requestGetageMax(),
            requestIsPush()
        ), mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            // The common success handler gets the refresh layout first; a response with null data
            // leaves the list unchanged.
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@SijizhaopinListFragment, mView.findViewById(R.id.srl))
                t.data?.let {
                    initViewData(it)
                }
            }

            // Errors go to the shared handler together with the refresh layout, so the error
            // handling there has access to it.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SijizhaopinListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * On confirm, the row's index is looked up again with indexOf, not taken from the position
     * argument, so it reflects mList at the moment of the click.
     */
    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, mList.indexOf(info))
            }
        }
        dialog.show(mContext.getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
    }

    /**
     * ExecutorObj is where the 500 ms refresh after a delete is scheduled, and it is destroyed
     * together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // The id is sent as a string. On success the row is removed with an animated
        // notifyItemRemoved; the full rebind 500 ms later refreshes the positions that row
        // listeners captured when they were bound.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteSijizhaopin(info.id.toString()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@SijizhaopinListFragment, null, 1)
                // position is the row's index when the delete was confirmed, so it must still
                // match mList when the delete succeeds.
                mList.removeAt(position)
                mAdapter?.notifyItemRemoved(position)
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
                // 数据更新推迟0.5秒更新(删除动画)
                ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        mAdapter?.notifyDataSetChanged()
                    }
                })
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SijizhaopinListFragment, errorInfo, null, 1)
            }
        })
    }

    internal fun requestShangxiajiaData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Sends the opposite of the current isPush (0 becomes 1, any other value becomes 0). On
        // success the local flag is flipped the same way and all rows are rebound. Example: isPush
        // 0 sends 1, and the button label changes from 上架 to 下架.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sijiZhaopinShangxiajia(info.id.toString(), if (info.isPush == 0) 1 else 0), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@SijizhaopinListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                info.isPush = if (info.isPush == 0) 1 else 0
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SijizhaopinListFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * The 12 dp top padding with clipToPadding off puts the first row below a gap while rows still
     * scroll through that padded area.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, items: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val topPadding = AppUtil.dp2px(12f)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, topPadding, 0, 0)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.fabu_item_siji_zhaopin_list, items) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder { return MainViewHolder(view) }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // items is the same ArrayList as mList, so removals and additions made
                    // elsewhere show up here.
                    val info = items[position]
                    with (itemView) {
                        // Recycled holders may still show another row's controls, so all four
                        // optional controls are hidden first; the ownership check at the end then
                        // shows one pair.
                        delete_text_item.setVisibility(View.GONE)
                        xiajia_text_item.setVisibility(View.GONE)
                        juli_text.setVisibility(View.GONE)
                        collect_text_item.setVisibility(View.GONE)

                        header_icon_img.setCircleImageUrl(info.userInfo.headIcon)
                        name_text.setText(info.userInfo.nickname)
                        time_text.setText(toCustomFormat(info.createTime, getSimpleDateFormat("yyyy-MM-dd")) + "发布")
                        // The distance text is set even when the view stays hidden.
                        juli_text.setText(AppUtil.formatPrice(info.distance) + "km")
                        // The VIP badge appears for any non-zero vipStatus; vipInfo.type 4 shows 年
                        // and every other type shows 月.
                        vip_tip_text.setVisibility(if (info.userInfo.vipStatus == 0) View.GONE else View.VISIBLE)
                        vip_tip_text.setText(if (info.userInfo.vipInfo.type == 4) "年" else "月")

                        delete_text_item.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // position is captured at bind time; deleteTipDialog looks the index
                            // up again itself.
                            deleteTipDialog(info, position)
                        }

                        xiajia_text_item.setText(if (info.isPush == 0) "上架" else "下架")
                        xiajia_text_item.setCompoundDrawablesWithIntrinsicBounds(if (info.isPush == 0) R.drawable.info_sj else R.drawable.info_xj, 0, 0, 0)
                        xiajia_text_item.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            val dialog = AppTipDialogFragment.newInstance(if (info.isPush == 0) "确定上架该数据吗?" else "确定下架该数据吗?")
                            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestShangxiajiaData(info, position)
                                }
                            }
                            dialog.show(mContext.getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
                        }

                        collect_text_item.setSelected(info.isCollect != 0)
                        collect_text_item.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // Collect requests pass type 3, the post id and this row's collect
                            // view to the shared helper.
                            requestCollectContent(mContext, this@SijizhaopinListFragment, info, 3, info.id, collect_text_item, "")
                        }

                        // Each bound uses 万 from 10000 upward and 千 below. Example: salaryMin
                        // "15000" gives 15000 / 10000 = 1.5 followed by 万, and "8000" gives 8000 /
                        // 1000 = 8 followed by 千.
                        val minDiv = if (info.salaryMin.toDouble() >= 10000) 10000 else 1000
                        val minUnit = if (info.salaryMin.toDouble() >= 10000) "万" else "千"
                        val tipMinValue = AppUtil.formatPrice(info.salaryMin.toDouble() / minDiv) + minUnit

                        val maxDiv = if (info.salaryMax.toDouble() >= 10000) 10000 else 1000
                        val maxUnit = if (info.salaryMax.toDouble() >= 10000) "万" else "千"
                        val tipMaxValue = AppUtil.formatPrice(info.salaryMax.toDouble() / maxDiv) + maxUnit

                        // A salaryMax of "-1" means there is no upper bound, and the text reads as
                        // the minimum with 以上. Its maxDiv is still computed, as 1000, but is not
                        // shown.
                        if (info.salaryMax == "-1") {
                            yuexin_tip_text.setText("月薪" + tipMinValue + "以上")
                        } else {
                            yuexin_tip_text.setText("月薪" + tipMinValue + " - " + tipMaxValue)
                        }
                        content_tip_text.setText(info.intro)
                        gongzuodizhi_text.setText("工作单位地址：" + info.localCity + info.address)

                        // Delete and publish controls appear only in the mine list and only on
                        // rows whose owner is the logged-in user; every other row gets distance
                        // and collect instead.
                        if (isFromMine() && info.userInfo.userId == getUserId(mContext)) {
                            delete_text_item.setVisibility(View.VISIBLE)
                            xiajia_text_item.setVisibility(View.VISIBLE)
                        } else {
                            // Distances below 0.01 km are hidden.
                            juli_text.setVisibility(if (info.distance < 0.01) View.GONE else View.VISIBLE)
                            collect_text_item.setVisibility(View.VISIBLE)
                        }
                    }
                }
            }
        }
        // Opens the detail screen for the tapped row's id; quick repeated taps are ignored.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val nowInfo = items[position]
                SijizhaopinInfoActivity.newInstance(mContext, nowInfo.id)
            }
        })
        val linearLayoutManager = ScrollLinearLayoutManager(baseActivity)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        val itemAnimator = recyclerView.getItemAnimator()
        // Change animations are set to zero duration, so rebinding rows does not animate them.
        itemAnimator?.setChangeDuration(0)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(adapter)
        return adapter
    }

    /**
     * Created in initView and null before that, so the calls on it use safe access.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()

    /**
     * entryType values set by newInstance; they select the filters, the refresh setting and the
     * row actions above.
     */
    companion object {
        const val ENTRY_TYPE_SIJIZHAOPIN = 0
        const val ENTRY_TYPE_SIJIZHAOPIN_FROM_CHAXUN_BOT = 1
        const val ENTRY_TYPE_SIJIZHAOPIN_SHOUCANG = 2
        const val ENTRY_TYPE_SIJIZHAOPIN_MINE_FABU = 3 // 我的发布
        const val ENTRY_TYPE_SIJIZHAOPIN_HISTORY = 4 // 足迹

        // objectId and isSearch default to 0 and false, which gives the logged-in user's lists and
        // an immediate first load.
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): SijizhaopinListFragment {
            val fragment = SijizhaopinListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
