/*
 * Loads, pages and shows a list of DataInfoBean records, and the query it sends depends on the
 * entry type given at creation. newInstance puts entryType, objectId and isSearch into the
 * arguments, and onCreate reads them back. The root layout is built only once the page is visible,
 * either in onCreateView or in setUserVisibleHint; after that, initView wires the refresh and
 * load-more listeners to requestData. requestData collects its filters from the hosting
 * ChaxunChezhaohuoActivity or parent ChaxuncheZhaohuoFragment and calls the list API, and
 * initViewData merges each page into mList, which the adapter shows by reference. Delete and
 * publish-toggle requests change mList or a row in place and then notify the adapter.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getIsAuth
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ChaxunChezhaohuoActivity
import galvirex.hzy.app.main.ChaxuncheZhaohuoFragment
import galvirex.hzy.app.main.ChezhaohuoInfoActivity

/**
 * 找车找货通用列表
 * */
class ChezhaohuoListFragment : BaseFragment() {

    /**
     * The refresh layout is the view handed to the base class for its empty, loading and no-data
     * states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * A positive value is the user id to query; zero makes requestGetUserId fall back to the
     * logged-in user. It is used only for the mine, favourite and history entry types.
     */
    private var objectId = 0
    /**
     * One of the ENTRY_TYPE constants; it chooses which filters requestData sends and whether
     * pull-to-refresh is enabled.
     */
    private var entryType = 0
    /**
     * When true, initData skips the first load; requestSearchData clears it and loads instead.
     */
    private var isSearch = false
    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * The adapter holds this same list, so every change to it must be followed by a notify call on
     * mAdapter.
     */
    internal val mList = arrayListOf<DataInfoBean>()

    companion object {
        // The keys written here must match the ones read in onCreate. For example,
        // newInstance(ENTRY_TYPE_CHEZHAOHUO_SHOUCANG) stores objectId 0 and isSearch false.
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): ChezhaohuoListFragment {
            val fragment = ChezhaohuoListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }

        // Values run from 0 to 8, but 7 is the bottom-tab variant of 5 and 8 is the bottom-tab
        // variant of 6, so the numbers are not in pair order.
        const val ENTRY_TYPE_CHEZHAOHUO = 0//找车
        const val ENTRY_TYPE_CHEZHAOHUO_FROM_CHAZUN_BOT = 1//找车底部fag进入
        const val ENTRY_TYPE_CHEZHAOHUO_SHOUCANG = 2//找车收藏
        const val ENTRY_TYPE_CHEZHAOHUO_MINE_FABU = 3//找车我发布的
        const val ENTRY_TYPE_CHEZHAOHUO_HISTORY = 4//找车历史浏览
        const val ENTRY_TYPE_CHEZHAOHUO_ZHENGCHEDAIGU=5//找整车代估
        const val ENTRY_TYPE_CHEZHAOHUO_ZHENGCHEDAIGU_FROM_CHAZUN_BOT=7//找整车代估底部fag进入
        const val ENTRY_TYPE_CHEZHAOHUO_KONGCHEPEIHUO=6//找空车配货

        const val ENTRY_TYPE_CHEZHAOHUO_KONGCHEPEIHUO_FROM_CHAZUN_BOT=8//找空车配货底部fag进入
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the defaults 0, ENTRY_TYPE_CHEZHAOHUO and false stay in place.
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    /**
     * True for the three bottom-tab entry types 1, 7 and 8; for these, requestData checks
     * real-name authentication before loading.
     */
    private fun isFromChaxun():Boolean{
        return entryType == ENTRY_TYPE_CHEZHAOHUO_FROM_CHAZUN_BOT||entryType== ENTRY_TYPE_CHEZHAOHUO_ZHENGCHEDAIGU_FROM_CHAZUN_BOT
               ||entryType== ENTRY_TYPE_CHEZHAOHUO_KONGCHEPEIHUO_FROM_CHAZUN_BOT
    }

    /**
     * Internal so that the item adapter can read it; it also decides the user id and publish
     * filter sent by requestData.
     */
    internal fun isFromMine():Boolean{
        return entryType == ENTRY_TYPE_CHEZHAOHUO_MINE_FABU
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * Does nothing until isInitRoot is set, because the views looked up below belong to the built
     * root layout.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The drag rate is set to 1 only while autoRefresh(0) starts, then set back to 2.5 for
        // manual pulls.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Builds the root layout the first time the page becomes visible after its view exists; later
     * visibility changes do nothing more here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }

        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Only a page that is already visible builds here; a hidden page waits for
        // setUserVisibleHint, so pages off screen do not load.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * The same three bottom-tab types as isFromChaxun; for them the refresh flag given to
     * initSrlRecycler is false.
     */
    private fun isDisallowRefresh(): Boolean {
        return entryType == ENTRY_TYPE_CHEZHAOHUO_FROM_CHAZUN_BOT
               || entryType == ENTRY_TYPE_CHEZHAOHUO_ZHENGCHEDAIGU_FROM_CHAZUN_BOT
               ||entryType == ENTRY_TYPE_CHEZHAOHUO_KONGCHEPEIHUO_FROM_CHAZUN_BOT
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // The third argument turns pull-to-refresh on or off according to isDisallowRefresh.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), !isDisallowRefresh())
        val recyclerView: HeaderRecyclerView = mView.findViewById(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        // A pull-down reloads from the first page, while load-more appends the next page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // A search page does not load by itself; it waits for requestSearchData.
        if (!isSearch) {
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
        // Retry always starts again from page one, with the full loading view.
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Clearing the flag lets any later initData load normally. With an empty list the full
        // loading view is shown; with existing rows a dialog spinner appears, and only if the page
        // is visible.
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

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A server pageNum of 1 or less counts as a first page. For example, pageNum 1 replaces
        // mList and calls notifyDataSetChanged, while pageNum 3 appends and notifies only the
        // inserted range.
        val isFirst = data.pageNum <= 1
        // The local page counter moves up once per page received; requestData resets it to 0 on a
        // first load, so the next request asks for the following page.
        pageNum += 1
        isLastPage = data.isIsLastPage
        val srlView = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // Load-more is turned off as soon as the server reports the last page.
        srlView.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // The old size is taken before addAll so the inserted range starts at the first new row.
        // For example, 10 rows plus 10 new ones notifies position 10 with count 10.
        val insertSize = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(insertSize, data.list.size)
        }
        // The no-data view is shown only when the list is still empty after the merge.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun requestGetUserId(): Int? {
        // Only the mine, favourite and history lists send a user id; all other lists send null. A
        // positive objectId takes priority over the logged-in user's id.
        if (!isFromMine() && !isShoucang() && !isHistory()) {
            return null
        }
        return if (objectId > 0) {
            objectId
        } else {
            getUserId(mContext)
        }
    }

    /**
     * This filter getter, and the ones like it below, asks the ChaxunChezhaohuoActivity first,
     * then the parent ChaxuncheZhaohuoFragment, and returns null when neither hosts the fragment.
     */
    private fun requestGetDiquId(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetDiquId()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetDiquId()
        }
        return null
    }

    private fun requestGetDiquStartStr(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetDiquStartStr()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetDiquStartStr()
        }
        return null
    }

    private fun requestGetDiquEndStr(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetDiquEndStr()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetDiquEndStr()
        }
        return null
    }

    private fun requestGetDunwei(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetDunwei()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetDunwei()
        }
        return null
    }

    private fun requestGetTiji(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetTiji()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetTiji()
        }
        return null
    }

    /**
     * Sent as "1" for the whole-vehicle list, from either entry point; otherwise the host's chip,
     * as the other filters read it.
     */
    private fun requestGetZhengchedaigu(): String? {
        return if(entryType== ENTRY_TYPE_CHEZHAOHUO_ZHENGCHEDAIGU
                   ||entryType== ENTRY_TYPE_CHEZHAOHUO_ZHENGCHEDAIGU_FROM_CHAZUN_BOT){
            "1"
        }else if (mContext is ChaxunChezhaohuoActivity) {
            (mContext as ChaxunChezhaohuoActivity).requestGetZhengchedaigu()
        }else if (parentFragment is ChaxuncheZhaohuoFragment) {
            (parentFragment as ChaxuncheZhaohuoFragment).requestGetZhengchedaigu()
        }else{
            null
        }
    }

    /**
     * Sent as "1" for the empty-vehicle matching list, from either entry point; otherwise the
     * host's chip.
     */
    private fun requestGetKongchepeihuo(): String? {
        return if(entryType== ENTRY_TYPE_CHEZHAOHUO_KONGCHEPEIHUO
                  ||entryType== ENTRY_TYPE_CHEZHAOHUO_KONGCHEPEIHUO_FROM_CHAZUN_BOT){
            "1"
        }else if (mContext is ChaxunChezhaohuoActivity) {
            (mContext as ChaxunChezhaohuoActivity).requestGetKongchepeihuo()
        }else if (parentFragment is ChaxuncheZhaohuoFragment) {
            (parentFragment as ChaxuncheZhaohuoFragment).requestGetKongchepeihuo()
        }else{
            null
        }
    }

    private fun requestGetSuicherenshu(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetSuicherenshu()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetSuicherenshu()
        }
        return null
    }

    private fun requestGetChelianglxId(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetChelianglxId()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetChelianglxId()
        }
        return null
    }

    private fun requestGetChelianglxIdFrist(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetChelianglxIdFrist()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetChelianglxIdFrist()
        }
        return null
    }

    private fun requestGetSort(): String? {
        if (mContext is ChaxunChezhaohuoActivity) {
            return (mContext as ChaxunChezhaohuoActivity).requestGetSort()
        }
        if (parentFragment is ChaxuncheZhaohuoFragment) {
            return (parentFragment as ChaxuncheZhaohuoFragment).requestGetSort()
        }
        return null
    }

    /**
     * Matches entry type 2 only.
     */
    private fun isShoucang(): Boolean {
        return entryType == ENTRY_TYPE_CHEZHAOHUO_SHOUCANG
    }

    /**
     * Matches entry type 4 only.
     */
    private fun isHistory(): Boolean {
        return entryType == ENTRY_TYPE_CHEZHAOHUO_HISTORY
    }

    private fun requestGetEntryType(): Int? {
        // Maps the list kind to a request code: favourite (entry 2) sends 1, history (entry 4)
        // sends 2, and every other entry sends null.
        return if (isShoucang()) {
            1
        } else if (isHistory()) {
            2
        } else {
            null
        }
    }

    private fun requestIsPush(): Int? {
        // Every list except my postings sends 1; my postings send null in its place.
        return if(isFromMine()){
            null
        }else{
            1
        }
    }

    /**
     * pageSize defaults to 10. A first load resets pageNum to 0 before the call, and initViewData
     * moves it forward when a page arrives.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        //找车专用判断是否完成实名认证
        val isFromChaxun=isFromChaxun()
        // For the bottom-tab entries, an account whose getIsAuth() is 0 gets the authentication
        // dialog and an empty view, and no request is sent.
        if(isFromChaxun){
            if(mContext.getIsAuth()==0){
                mContext.showAuthTipDialog("您还未完成实名认证，完成实名认证后，即可查看找车雇车")
                showEmptyNoDataView("完成实名认证后，即可查看找车雇车")
                return
            }
        }

        // The arguments are positional and must stay in the API's order. An empty keyword is sent
        // as null, and every filter is read fresh on each call, so a change on the host applies to
        // the next load.
        val call = BaseRequestUtil.getHttpApi().chezhaohuoList(pageNum, pageSize, requestGetUserId(),
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                requestGetDiquId(),
                requestGetChelianglxId(), requestGetSort(),
                requestGetEntryType(), requestGetDunwei(),
                requestGetTiji(), requestGetSuicherenshu(), requestGetKongchepeihuo(), requestGetZhengchedaigu(), requestGetChelianglxIdFrist(),
                requestGetDiquStartStr(), requestGetDiquEndStr(),requestIsPush())

        BaseRequestUtil.requestApiPageList(call, mContext, this, object :
                HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // The shared success handling runs first; a response with null data leaves the
                // list as it was.
                BaseRequestUtil.nextInfoCommon(mContext, this@ChezhaohuoListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                // Failures go to the shared error handler together with the refresh layout.
                BaseRequestUtil.errorInfoCommon(mContext, this@ChezhaohuoListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })

    }

    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {
        // The row index is looked up again with indexOf when the user confirms, so the delete uses
        // the position of info at that moment.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, mList.indexOf(info))
            }
        })
        // The cast requires the host context to be a BaseActivity.
        dialog.show((mContext as BaseActivity).supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // The record is identified to the server only by its id, sent as a string.
        val call = BaseRequestUtil.getHttpApi().deleteChezhaohuo(info.id.toString())
        BaseRequestUtil.requestApiString(call, mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChezhaohuoListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        // The row is removed by its position when the delete was confirmed. If
                        // the list is reloaded before the delete finishes, that position may point
                        // at another row.
                        mList.removeAt(position)
                        // A full refresh follows the removal, and the no-data view appears once
                        // the last row is gone.
                        mAdapter?.notifyDataSetChanged()
                        if (mList.isEmpty()) {
                            showEmptyNoDataView()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChezhaohuoListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
    }

    internal fun requestShangxiajiaData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Any non-zero isPush counts as on, so the request sends the opposite state: isPush 1
        // sends 0, and isPush 0 sends 1.
        val call = BaseRequestUtil.getHttpApi().chezhaohuoShangxiajia(info.id.toString(), if(info.isPush != 0)0 else 1)
        BaseRequestUtil.requestApiString(call, mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChezhaohuoListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        // The local flag is flipped the same way only after the server succeeds; a
                        // failure leaves the row unchanged.
                        info.isPush = if (info.isPush != 0) 0 else 1
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChezhaohuoListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
    }

    /**
     * Parses a JSON array of route points. Null or empty input returns null, and malformed JSON is
     * logged and also returns null, so callers must handle null in both cases.
     */
    internal fun getTujingInfoFromJson(json: String?): ArrayList<TujingAddressInfo>? {
        if (json.isNullOrEmpty()) {
            return null
        }
        var infoList: ArrayList<TujingAddressInfo>? = null
        try {
            infoList = Gson().fromJson(json, object : TypeToken<ArrayList<TujingAddressInfo>>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }
        return infoList
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The 6dp value is both the bottom margin of each item and the value passed to
        // ChezhaohuoItemAdapter; 12dp is the top padding of the list.
        val height = AppUtil.dp2px(6f)
        val padding = AppUtil.dp2px(12f)

        // With clipToPadding off, the top padding scrolls with the content instead of cutting
        // items off at the edge.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, padding, 0, 0)

        val adapter = object : ChezhaohuoItemAdapter(this, list, height, R.layout.fabu_item_chezhaohuo_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                super.initView(holder, position)
                // 列表项之间留出间距
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin = height
                holder.itemView.layoutParams = layoutParams
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated fast taps are ignored, so a double tap does not open the detail page
                // twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                // The row is read from the shared list at the clicked position, and its id opens
                // the detail page.
                val bean = list[position]
                ChezhaohuoInfoActivity.newInstance(mContext, bean.id)
            }
        })
        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 turns off the change animation for notifyDataSetChanged and item
        // updates.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Sets up the nested list of route points shown inside one row. Nested scrolling is off so the
     * outer list handles scrolling, and tapping any route point opens the detail of the outer
     * record outInfo, not of the point.
     */
    internal fun initMainTujingRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<TujingAddressInfo>,outInfo:DataInfoBean): BaseRecyclerAdapter<TujingAddressInfo> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false

        val adapter = object : BaseRecyclerAdapter<TujingAddressInfo>(R.layout.fabu_item_chezhaohuo_list_tujing_item, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = outInfo
                ChezhaohuoInfoActivity.newInstance(mContext, bean.id)
            }
        })
        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

}
