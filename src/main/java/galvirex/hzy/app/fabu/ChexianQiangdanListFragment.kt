/*
 * Shows a paged, pull-to-refresh list of car-insurance order records. What is queried depends on
 * entryType, objectId and isSearch, which newInstance packs into the arguments and onCreate reads
 * back. The root layout is built lazily, either at view creation when the fragment is visible or
 * on the first visible hint, and initView wires refresh and load-more to requestData. requestData
 * gathers filters from a hosting ChaxunChexianActivity or a parent ChaxunchexianQiangdanFragment,
 * and initViewData merges each returned page into mList, which the adapter shares. Delete and
 * listing-toggle requests change mList or a row only after the server reports success.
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
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.common.ContentTipDialogFragment
import galvirex.hzy.app.main.ChaxunChexianActivity
import galvirex.hzy.app.main.ChaxunQitabxActivity
import galvirex.hzy.app.main.ChaxunQitabxFragment
import galvirex.hzy.app.main.ChaxunchexianQiangdanFragment
import galvirex.hzy.app.main.ChexianQiangdanInfoActivity

class ChexianQiangdanListFragment : BaseFragment() {

    private var entryType = ENTRY_TYPE_CHEXIAN_QUDAO   // 0 : 车险渠道
                                                       // 2 : 从 车险查询的底部点击 切换过来
                                                       // 6 : 车险渠道 -> 收藏列表
                                                       // 7 : 车险发布
                                                       // 8 : 车险渠道 -> 查询历史
                                                       // 9 : 车险渠道 -> 报价列表 -> 发起报价
                                                       // 10 : 车险渠道 -> 报价列表 -> 收到报价 (我的报价)
    private var objectId = 0
    /**
     * When true, initData skips the automatic first load; the list stays untouched until
     * requestSearchData runs, which clears this flag before loading.
     */
    private var isSearch = false

    companion object {
        const val ENTRY_TYPE_CHEXIAN_QUDAO = 0                 // 0 : 车险渠道
        const val ENTRY_TYPE_CHEXIAN_QUDAO_FROM_CHAXUN_BOT = 2 // 2 : 从 车险查询的底部点击 切换过来
        const val ENTRY_TYPE_CHEXIAN_QUDAO_SHOUCANG = 6        // 6 : 车险渠道 -> 收藏列表
        const val ENTRY_TYPE_CHEXIAN_QUDAO_MINE_FABU = 7       // 7 : 车险发布
        const val ENTRY_TYPE_CHEXIAN_QUDAO_HISTORY = 8         // 8 : 车险渠道 -> 查询历史
        const val ENTRY_TYPE_CHEXIAN_QUDAO_BAOJIA_FAQI = 9     // 9 : 车险渠道 -> 报价列表 -> 发起报价
        const val ENTRY_TYPE_CHEXIAN_QUDAO_BAOJIA_SHOUDAO =    // 10 : 车险渠道 -> 报价列表 -> 收到报价 (我的报价)
            10

        /**
         * @param objectId 可能代表 查某个用户的名下的车险抢单 / 车险发布
         * @param entryType
         * 6 车险渠道 -> 收藏列表
         * 7 车险发布
         * 8 车险渠道 -> 查询历史
         * 9 车险渠道 -> 报价列表 -> 发起报价
         * 10 车险渠道 -> 报价列表 -> 收到报价
         *
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): ChexianQiangdanListFragment {
            val chexianQiangdanListFragment =
                ChexianQiangdanListFragment()
            // Values travel through the arguments bundle rather than fields, so onCreate can read
            // them back even when the system re-creates the fragment from saved state.
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            chexianQiangdanListFragment.arguments = bundle
            return chexianQiangdanListFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * Hands the refresh layout to the base class as its empty layout, so empty and loading states
     * are placed inside the SmartRefreshLayout.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay: entry type 0, objectId 0 and no search. A bundle
        // lacking a key yields 0 or false for it.
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    // ==== 处理刷新 ====
    private fun isDisallowRefresh(): Boolean {
        // Only entry type 2 disables pull-to-refresh; initView passes the negation of this to
        // initSrlRecycler.
        return entryType == ENTRY_TYPE_CHEXIAN_QUDAO_FROM_CHAXUN_BOT
    }

    internal fun isChexianQudaoFromMineFabu(): Boolean {
        return entryType == ENTRY_TYPE_CHEXIAN_QUDAO_MINE_FABU
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The views are only touched once the root layout has been initialized; before that a
        // bottom-tab tap does nothing here.
        if (!isInitRoot) {
            return
        }

        mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // 临时降低下拉比例后立即自动刷新
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        // 恢复下拉比例
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // A visibility hint can arrive before the view exists, so lazy initialization waits until
        // the view has been set up.
        if (!isInitView) {
            return
        }

        // Together with onCreateView this builds the root at most once: whichever comes first,
        // creation while visible or the first visible hint, does it, and the isInitRoot check
        // stops the other.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Root initialization happens only if the fragment is already visible; otherwise it is
        // deferred to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_ee))
        // The third argument turns pull-to-refresh on for every entry type except 2.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view), !isDisallowRefresh())
        mAdapter = initMainRecyclerAdapter(
            mContext, mView.findViewById(R.id.recycler_view),
            mList
        )

        // Pull-down reloads from the first page; pull-up appends the next page using the inherited
        // pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // In search mode nothing is requested until requestSearchData is called with the keyword
        // in place.
        if (!isSearch) { // 不是搜索
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        // An empty list shows the full empty-state loading view; a populated list keeps its rows
        // and shows a loading dialog instead, and only while visible, so hidden tabs reload
        // silently.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * The same instance is handed to the adapter in initView, so any change here must be followed
     * by an adapter notification.
     */
    internal val mList: ArrayList<DataInfoBean> =
        ArrayList()
    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    fun getList(): ArrayList<DataInfoBean> {
        return mList
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The first-page decision comes from the server's page number, not the isFirst flag passed
        // to requestData. For example, a refresh sends pageNum 0, the reply carries pageNum 1, so
        // the list is cleared and pageNum advances to 1 for the next load-more.
        val isFirst = data.pageNum <= 1
        ++pageNum
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server marks the last page, and switched back on by
        // any later page that is not last.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirst) { // 第一页
            mList.clear()

            // On a first page the total count is pushed to whichever query host is present, the
            // activity or the parent fragment, or both.
            val parentAtyChaxunAty = mContext
            if (parentAtyChaxunAty is ChaxunChexianActivity) { // 车险查询
                parentAtyChaxunAty.setListSize(data.total)
            }
            val chaxunChexianQiangdanFragment = parentFragment
            if (chaxunChexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                chaxunChexianQiangdanFragment.setListSize(data.total)
            }
        }

        // For an append, sizeBefore marks the insertion start. With 10 rows and 10 new items,
        // positions 10 through 19 are announced without rebinding the existing rows.
        val sizeBefore = mList.size
        mList.addAll(data.list)

        if (isFirst) {
            mAdapter?.apply {
                notifyDataSetChanged()
            }
        } else {
            mAdapter?.apply {
                notifyItemRangeInserted(sizeBefore, data.list.size)
            }
        }

        // Checked after merging, so an empty first page, or an empty list after any page, switches
        // to the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * 获取用户 id
     */
    private fun requestGetUserId(): Int? {
        // Only entries 6, 7, 8, 9 and 10 filter by user: a positive objectId selects that user,
        // otherwise the logged-in user's id is used. Entries 0 and 2 send null.
        if (isChexianQudaoFromMineFabu() || isShoucang() ||
                isHistory() || isBaojiaListFaqi() || isBaojiaListShoudao()) {
            return if (objectId > 0) {
                objectId // 某个用户的 id
            } else { // 自己的 id
                getUserId(mContext)
            }
        }

        return null
    }

    /**
     * 获取查询地区 id
     */
    private fun requestGetDiquId(): String? {
        // Each filter getter below asks the hosting activity first and then the parent fragment,
        // returning null when neither is the expected query type.
        val activity = mContext
        if (activity is ChaxunChexianActivity) {
            return activity.requestGetDiquId()
        } else {
            val chaxunchexianQiangdanFragment = parentFragment
            if (chaxunchexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                return chaxunchexianQiangdanFragment.requestGetDiquId()
            }
        }
        return null
    }

    private fun isShoucang(): Boolean {
        return entryType == ENTRY_TYPE_CHEXIAN_QUDAO_SHOUCANG
    }

    private fun isHistory(): Boolean {
        return entryType ==
                ENTRY_TYPE_CHEXIAN_QUDAO_HISTORY
    }

    private fun isBaojiaListFaqi(): Boolean {
        return entryType ==
                ENTRY_TYPE_CHEXIAN_QUDAO_BAOJIA_FAQI
    }

    private fun isBaojiaListShoudao(): Boolean {
        return entryType ==
                ENTRY_TYPE_CHEXIAN_QUDAO_BAOJIA_SHOUDAO
    }

    private fun requestGetEntryType(): Int? {
        // Maps entry types to the API's own codes: 6 to 1, 8 to 2, 9 to 3 and 10 to 4. Every other
        // entry, including 7, sends null.
        return if (isShoucang()) {
            1
        } else if (isHistory()) {
            2
        } else if (isBaojiaListFaqi()) {
            3
        } else if (isBaojiaListShoudao()) {
            4
        } else {
            null
        }
    }

    /**
     * 获取查询车辆类型 id
     */
    private fun requestGetChelianglxId(): String? {
        val activity = mContext
        if (activity is ChaxunChexianActivity) {
            return activity.requestGetChelianglxId()
        } else {
            val chaxunchexianQiangdanFragment = parentFragment
            if (chaxunchexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                return chaxunchexianQiangdanFragment.requestGetChelianglxId()
            }
        }
        return null
    }

    /**
     * 获取查询排序方式
     */
    private fun requestGetSort(): String? {
        val activity = mContext
        if (activity is ChaxunChexianActivity) {
            return activity.requestGetSort()
        } else {
            val chaxunchexianQiangdanFragment = parentFragment
            if (chaxunchexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                return chaxunchexianQiangdanFragment.requestGetSort()
            }
        }
        return null
    }

    /**
     * 获取查询财产保险 id
     */
    private fun requestGetCaichanbxId(): String? {
        val activity = mContext
        if (activity is ChaxunQitabxActivity) {
            return activity.requestGetCaichanbxId()
        } else {
            val chaxunChexianBaojianFragment = parentFragment
            if (chaxunChexianBaojianFragment is ChaxunQitabxFragment) {
                return chaxunChexianBaojianFragment.requestGetCaichanbxId()
            }
        }
        return null
    }

    /**
     * 获取查询可办理车辆 id
     */
    private fun requestGetKebanlicheliangId(): String? {
        val activity = mContext
        if (activity is ChaxunChexianActivity) {
            return activity.requestGetKebanlicheliangId()
        } else {
            val chaxunchexianQiangdanFragment = parentFragment
            if (chaxunchexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                return chaxunchexianQiangdanFragment.requestGetKebanlicheliangId()
            }
        }
        return null
    }

    /**
     * 获取查询可办理保险 id
     */
    private fun requestGetKebanliBaoxianId(): String? {
        val activity = mContext
        if (activity is ChaxunChexianActivity) {
            return activity.requestGetKebanlibaoxianId()
        } else {
            val chaxunchexianQiangdanFragment = parentFragment
            if (chaxunchexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                return chaxunchexianQiangdanFragment.requestGetKebanlibaoxianId()
            }
        }
        return null
    }

    /**
     * 获取查询保单样式 id
     */
    private fun requestGetBaodanyangshiId(): String? {
        val activity = mContext
        if (activity is ChaxunChexianActivity) {
            return activity.requestGetBaodanyangshiId()
        } else {
            val chaxunchexianQiangdanFragment = parentFragment
            if (chaxunchexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                return chaxunchexianQiangdanFragment.requestGetBaodanyangshiId()
            }
        }
        return null
    }

    /**
     * 获取查询初登日期时间
     */
    private fun requestGetChudengriqiTime(): String? {
        val activity = mContext
        if (activity is ChaxunChexianActivity) {
            return activity.requestGetChudengriqiTime()
        } else {
            val chaxunchexianQiangdanFragment = parentFragment
            if (chaxunchexianQiangdanFragment is ChaxunchexianQiangdanFragment) {
                return chaxunchexianQiangdanFragment.requestGetChudengriqiTime()
            }
        }
        return null
    }

    /**
     * 获取查询人身保险 id
     */
    private fun requestGetRenshenbxId(): String? {
        val activity = mContext
        if (activity is ChaxunQitabxActivity) {
            return activity.requestGetRenshenbxId()
        } else {
            val chaxunChexianBaojianFragment = parentFragment
            if (chaxunChexianBaojianFragment is ChaxunQitabxFragment) {
                return chaxunChexianBaojianFragment.requestGetRenshenbxId()
            }
        }
        return null
    }

    /**
     * isPush 参数, 我的发布列表不传
     */
    private fun requestIsPush(): Int? {
        // Entry 7 sends null so the query is not narrowed by listing state; every other entry asks
        // for 1.
        return if (isChexianQudaoFromMineFabu()) {
            null
        } else {
            1
        }
    }

    /**
     * 分页查询列表
     * @param pageSize 可选参数 默认 10
     * @param isFirst 刷新操作 必须重置pageNum
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // A refresh restarts at page 0; a load-more reuses the pageNum that initViewData last
        // advanced.
        if (isFirst) {
            pageNum = 0
        }
        // All filters are recomputed on each call, so changes made in the host take effect on the
        // next refresh. A blank keyword is sent as null, not as an empty string.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().chexianQiangdanList(
                pageNum, pageSize, requestGetUserId(),
                if (getKeyWord().isEmpty()) {
                    null
                } else {
                    getKeyWord()
                }, requestGetDiquId(), requestGetChelianglxId(), requestGetSort(),
                requestGetEntryType(), requestGetKebanlicheliangId(), requestGetChudengriqiTime(),
                requestGetKebanliBaoxianId(), requestGetBaodanyangshiId(), requestIsPush()
            ), mContext, this,
            object :
                HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // Common handling runs first for every successful reply; the list only changes
                    // when the reply actually carries page data.
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@ChexianQiangdanListFragment,
                        mView!!.findViewById(R.id.srl)
                    )

                    val data = t.data
                    // A null data payload leaves mList, pageNum and the last-page state exactly as
                    // they were.
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChexianQiangdanListFragment, errorInfo,
                        mView!!.findViewById(R.id.srl)
                    )
                }
            })
    }

    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance(
            "确定删除该数据吗?"
        )
        dialog.setMOnDismissListener(object :
            BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The index is looked up when the user confirms, not taken from the position
                // argument, so it reflects the list as it is at that moment.
                requestDeleteData(info, mList.indexOf(info))
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * 删除车险抢单
     * @param position 删除后需将其从list中删除
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteChexianQiangdan(
                info.id.toString()
            ), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@ChexianQiangdanListFragment,
                        mView!!.findViewById(R.id.srl)
                    )
                    // position is the row index when the delete was confirmed; the row is
                    // removed only after the server confirms the delete.
                    mList.removeAt(position)
                    mAdapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChexianQiangdanListFragment, errorInfo,
                        mView!!.findViewById(R.id.srl)
                    )
                }
            }
        )
    }

    /**
     * 发布的车险抢单 上下架
     * @param info
     */
    internal fun requestShangxiajiaData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // The requested state is the opposite of the current one: any non-zero isPush sends 0 and
        // 0 sends 1. For example, a row with isPush 2 requests 0.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().chexianQiangdanShangxiajia(
                info.id.toString(), if (info.isPush != 0) 0 else 1
            ), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@ChexianQiangdanListFragment,
                        mView!!.findViewById(R.id.srl)
                    )
                    // The same inversion as the request is applied locally, and only on success,
                    // so the row shows the state the server accepted.
                    info.isPush = if (info.isPush != 0) 0 else 1
                    mAdapter?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChexianQiangdanListFragment, errorInfo,
                        mView!!.findViewById(R.id.srl)
                    )
                }
            }
        )
    }

    private fun openContentTipDialog(title: String, content: String?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (content.isNullOrEmpty()) {
            mContext.showToast("暂无$title")
            return
        }
        ContentTipDialogFragment.newInstance(title, content ?: "")
            .show(mContext.supportFragmentManager, ContentTipDialogFragment::class.java.name)
    }

    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The recycler gets a 12 dp top padding and each item a 6 dp bottom margin; clipToPadding
        // false lets rows scroll through the padding area instead of being clipped at it.
        val padding_TB = AppUtil.dp2px(12f)        // 间隔 12
        val margin_TB = AppUtil.dp2px(6f)      // 边界间隔 6
        recyclerView.apply {
            // 设置 可以 滑出 list_parent
            clipToPadding = false
            setPadding(0, padding_TB, 0, 0)
        }

        // The subclass runs the base binding and then sets the item spacing on every bind, so
        // recycled views always get the margin.
        val adapter = object : ChexianQiangdanListMainAdapter(this, list, AppUtil.dp2px(6f), R.layout.fabu_item_chexian_qiangdan_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                super.initView(holder, position)
                // 条目之间的间隔
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // The layout params are assigned back so the view applies the changed margin.
                layoutParams.bottomMargin = margin_TB
                holder.itemView.layoutParams = layoutParams
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // 查看车辆信息详情
                val dataInfoBean = list[position]
                // Entry 7 opens the detail screen in its own mode with the title 报价详情; every other
                // entry uses the vehicle-detail title. The row is read from the shared list by the
                // clicked position.
                val isFromFabu = isChexianQudaoFromMineFabu()
                ChexianQiangdanInfoActivity.newInstance(
                    mContext, dataInfoBean.id,
                    isFromFabu, if (isFromFabu) "报价详情" else "查看车辆信息详情"
                )
            }
        })


        val layoutLinearManager =
            ScrollLinearLayoutManager(baseActivity)
        layoutLinearManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0                            // 关闭局部刷新闪烁
        recyclerView.layoutManager = layoutLinearManager
        recyclerView.adapter = adapter

        return adapter
    }
}
