/*
 * Shows a paged list of insurance listings, either car-insurance channels or other insurance,
 * chosen by the entry type passed through newInstance. The entry type decides which endpoint
 * requestData calls and whether a user id, a favorites/history code and a push flag are sent.
 * Filters and sort order are read from the host query activity or parent fragment when there is
 * one. The view is built lazily once the fragment is visible; refresh reloads the first page,
 * load-more appends, and initViewData merges each page into mList, which the adapter shares.
 * Delete and up/down toggling run through a confirm dialog and observer objects that receive this
 * fragment.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.common.ContentTipDialogFragment
import galvirex.hzy.app.main.ChaxunChexianActivity
import galvirex.hzy.app.main.ChaxunQitabxActivity
import galvirex.hzy.app.main.ChaxunQitabxFragment
import galvirex.hzy.app.main.ChaxunchexianFragment
import galvirex.hzy.app.main.ChexianInfoActivity
import galvirex.hzy.app.main.QitabaoxInfoActivity

/**
 * Description: 保险渠道列表
 */
class ChexianqudaoListFragment : BaseFragment() {

    /**
     * Entry type codes. isChexianQudao accepts 0, 2, 6, 7 and 8, and isQitabaoxian accepts 1, 3,
     * 4, 5 and 9, so each constant picks one list kind plus a mode: query bottom list, favorites,
     * published or history.
     */
    companion object {
        /**
         * 来自车险渠道
         */
        const val ENTRY_TYPE_CHEXIAN_QUDAO = 0
        /**
         * 来自其他保险
         */
        const val ENTRY_TYPE_QITABAOXIAN = 1
        /**
         * 来自查询车险底部列表
         */
        const val ENTRY_TYPE_CHEXIAN_QUDAO_FROM_CHAXUN_BOT = 2
        /**
         * 来自查询其他保险底部列表
         */
        const val ENTRY_TYPE_QITABAOXIAN_FROM_CHAXUN_BOT = 3
        /**
         * 来自其他保险收藏列表
         */
        const val ENTRY_TYPE_QITABAOXIAN_SHOUCANG = 4
        /**
         * 来自发布的其他保险列表
         */
        const val ENTRY_TYPE_QITABAOXIAN_MINE_FABU = 5
        /**
         * 来自车险收藏列表
         */
        const val ENTRY_TYPE_CHEXIAN_QUDAO_SHOUCANG = 6
        /**
         * 来自发布的车险列表
         */
        const val ENTRY_TYPE_CHEXIAN_QUDAO_MINE_FABU = 7
        /**
         * 来自车险浏览记录
         */
        const val ENTRY_TYPE_CHEXIAN_QUDAO_HISTORY = 8
        /**
         * 来自其他保险浏览记录
         */
        const val ENTRY_TYPE_QITABAOXIAN_HISTORY = 9

        /**
         * 获取车险渠道或其他保险类型列表实例
         *
         * @param entryType 进入的类型
         * @param isSearch 是否是搜索请求
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): ChexianqudaoListFragment {
            // The arguments go in a Bundle so onCreate can read them back when the fragment is
            // recreated; the default objectId of 0 makes requestGetUserId fall back to the current
            // user's id.
            val fragment = ChexianqudaoListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Used only when greater than 0, as the user id in published, favorites and history requests.
     */
    private var objectId: Int = 0
    private var entryType: Int = 0
    private var isSearch = false


    /**
     * This same list instance is handed to the adapter, so initViewData must mutate it in place
     * and then notify the adapter rather than replace it.
     */
    val mList: ArrayList<DataInfoBean> = ArrayList()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * The loading, empty and error states are drawn over the refresh layout.
     */
    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults, so entryType 0 means a car-channel
        // list.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            entryType = arguments!!.getInt("entryType")
            isSearch = arguments!!.getBoolean("isSearch")
        }
    }

    /**
     * True for both query bottom lists; initView passes the negation to initSrlRecycler.
     */
    private fun isDisallowRefresh(): Boolean = isChexianQudaoFromChaxun() || isQitabaoxianFromChaxun()

    private fun isChexianQudaoFromChaxun() = entryType == ENTRY_TYPE_CHEXIAN_QUDAO_FROM_CHAXUN_BOT

    fun isChexianQudaoFromMineFabu() = entryType == ENTRY_TYPE_CHEXIAN_QUDAO_MINE_FABU

    /**
     * Other insurance covers entry types 1, 3, 4, 5 and 9.
     */
    private fun isQitabaoxian() = isQitabaoxianFromChaxun() ||
            isQitabaoxianShoucang() ||
            isQitabaoxianFromMineFabu() || entryType == ENTRY_TYPE_QITABAOXIAN || entryType == ENTRY_TYPE_QITABAOXIAN_HISTORY

    private fun isQitabaoxianFromChaxun() = entryType == ENTRY_TYPE_QITABAOXIAN_FROM_CHAXUN_BOT
    private fun isQitabaoxianShoucang() = entryType == ENTRY_TYPE_QITABAOXIAN_SHOUCANG


    fun isQitabaoxianFromMineFabu() = entryType == ENTRY_TYPE_QITABAOXIAN_MINE_FABU

    /**
     * Scrolls to the top and triggers a refresh. The drag rate is set to 1 only for the
     * autoRefresh call and then restored to 2.5. The method returns early while isInitRoot is
     * false.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    /**
     * Lazy setup: the root layout is built the first time the fragment becomes visible after
     * isInitView is set, and only once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is not yet visible waits for setUserVisibleHint to build its layout.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    /**
     * The refresh listener always requests the first page, and the load-more listener continues
     * from the current pageNum.
     */
    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_ee))
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisallowRefresh())
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                requestData(false)
            }
        })

    }

    override fun initData() {
        // Instances created for search skip the automatic load; their first request arrives
        // through requestSearchData.
        if (isSearch) return
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Clearing isSearch before the isInitRoot check means initData no longer skips loading
        // when the root is built later.
        isSearch = false
        if (!isInitRoot) return
        when {
            // An empty list shows the full-screen loading view. A list that already has data shows
            // a dialog spinner only when visible, and shows no indicator at all when hidden.
            mList.isEmpty() -> showEmptyLoading()
            isUserVisible() -> mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The page is a refresh when the response's pageNum is 1 or less. The local counter goes
        // up on every response: requestData(true) sends pageNum 0, the reply makes it 1, and the
        // next load-more sends 1.
        val isRefresh = data.pageNum <= 1
        pageNum = pageNum + 1
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server reports the last page.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isRefresh) {
            mList.clear()
            // The total count goes to a car query host only on a refresh, so appended pages do not
            // change it.
            if (mContext is ChaxunChexianActivity) (mContext as ChaxunChexianActivity).setListSize(data.total)
            if (parentFragment is ChaxunchexianFragment) (parentFragment as ChaxunchexianFragment).setListSize(data.total)
        }
        // The size is taken before addAll so it is the insert start. For example, with 10 existing
        // rows and 10 new ones, notifyItemRangeInserted(10, 10) is called.
        val size = mList.size
        mList.addAll(data.list)
        if (isRefresh) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(size, data.list.size)

        // The empty view appears only when the list is still empty after merging.
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    private fun requestGetUserId() = when {
        // Published, favorites and history lists send objectId when it is positive, and otherwise
        // the current user's id; every other mode sends null.
        isChexianQudaoFromMineFabu() || isQitabaoxianFromMineFabu() || isShoucang() || isHistory() -> if (objectId > 0) objectId else getUserId(mContext)
        else -> null
    }

    /**
     * Each filter getter checks the hosting activity first, then the parent fragment, and yields
     * null when neither is a car query screen.
     */
    private fun requestGetDiquId(): String? =
            if (mContext is ChaxunChexianActivity) (mContext as ChaxunChexianActivity).requestGetDiquId()
            else if (parentFragment is ChaxunchexianFragment) (parentFragment as ChaxunchexianFragment).requestGetDiquId() else null

    private fun isShoucang(): Boolean {
        return entryType == ENTRY_TYPE_QITABAOXIAN_SHOUCANG || entryType == ENTRY_TYPE_CHEXIAN_QUDAO_SHOUCANG
    }

    private fun isHistory(): Boolean {
        return entryType == ENTRY_TYPE_QITABAOXIAN_HISTORY || entryType == ENTRY_TYPE_CHEXIAN_QUDAO_HISTORY
    }

    /**
     * Favorites send 1, history sends 2, and every other mode sends null.
     */
    private fun requestGetEntryType(): Int? = when {
        isShoucang() -> 1
        isHistory() -> 2
        else -> null
    }


    private fun requestGetChelianglxId(): String? =
            if (mContext is ChaxunChexianActivity) (mContext as ChaxunChexianActivity).requestGetChelianglxId()
            else if (parentFragment is ChaxunchexianFragment) (parentFragment as ChaxunchexianFragment).requestGetChelianglxId() else null

    private fun requestGetSort(): String? {
        // Sort comes from the car query host for car lists and from the other-insurance query host
        // otherwise.
        if (isChexianQudao()) {
            return when {
                mContext is ChaxunChexianActivity -> (mContext as ChaxunChexianActivity).requestGetSort()
                parentFragment is ChaxunchexianFragment -> (parentFragment as ChaxunchexianFragment).requestGetSort()
                else -> null
            }
        } else {
            return when {
                mContext is ChaxunQitabxActivity -> (mContext as ChaxunQitabxActivity).requestGetSort()
                parentFragment is ChaxunQitabxFragment -> (parentFragment as ChaxunQitabxFragment).requestGetSort()
                else -> null
            }
        }
    }

    /**
     * Other-insurance filters come only from ChaxunQitabxActivity or ChaxunQitabxFragment; any
     * other host yields null.
     */
    private fun requestGetCaichanbxId(): String? =
            if (mContext is ChaxunQitabxActivity) (mContext as ChaxunQitabxActivity).requestGetCaichanbxId()
            else if (parentFragment is ChaxunQitabxFragment) (parentFragment as ChaxunQitabxFragment).requestGetCaichanbxId() else null


    private fun requestGetKebanlicheliangId(): String? =
            if (mContext is ChaxunChexianActivity) (mContext as ChaxunChexianActivity).requestGetKebanlicheliangId()
            else if (parentFragment is ChaxunchexianFragment) (parentFragment as ChaxunchexianFragment).requestGetKebanlicheliangId() else null

    private fun requestGetKebanliBaoxianId(): String? =
            if (mContext is ChaxunChexianActivity) (mContext as ChaxunChexianActivity).requestGetKebanlibaoxianId()
            else if (parentFragment is ChaxunchexianFragment) (parentFragment as ChaxunchexianFragment).requestGetKebanlibaoxianId() else null

    private fun requestGetBaodanyangshiId(): String? =
            if (mContext is ChaxunChexianActivity) (mContext as ChaxunChexianActivity).requestGetBaodanyangshiId()
            else if (parentFragment is ChaxunchexianFragment) (parentFragment as ChaxunchexianFragment).requestGetBaodanyangshiId() else null

    private fun requestGetChudengriqiTime(): String? =
            if (mContext is ChaxunChexianActivity) (mContext as ChaxunChexianActivity).requestGetChudengriqiTime()
            else if (parentFragment is ChaxunchexianFragment) (parentFragment as ChaxunchexianFragment).requestGetChudengriqiTime()
            else null

    private fun requestGetRenshenbxId(): String? =
            if (mContext is ChaxunQitabxActivity) (mContext as ChaxunQitabxActivity).requestGetRenshenbxId()
            else if (parentFragment is ChaxunQitabxFragment) (parentFragment as ChaxunQitabxFragment).requestGetRenshenbxId()
            else null

    /**
     * Published lists send null, and every other mode sends 1.
     */
    private fun requestIsPush(): Int? {
        if (isQitabaoxianFromMineFabu() || isChexianQudaoFromMineFabu()) return null
        return 1
    }

    /**
     * isFirst resets pageNum to 0 so the first page is requested. Pages hold 10 items by default,
     * and an empty keyword is sent as null through takeIf.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(
                if (isChexianQudao()) BaseRequestUtil.getHttpApi().chexianQudaoList(
                        pageNum, pageSize, requestGetUserId(), getKeyWord().takeIf { !it.isEmpty() },
                        requestGetDiquId(), requestGetChelianglxId(), requestGetSort(),
                        requestGetEntryType(), requestGetKebanlicheliangId(), requestGetChudengriqiTime(),
                        requestGetKebanliBaoxianId(), requestGetBaodanyangshiId(), requestIsPush())
                else BaseRequestUtil.getHttpApi().qitabaoxianList(
                        pageNum, pageSize, requestGetUserId(), getKeyWord().takeIf { !it.isEmpty() },
                        requestGetCaichanbxId(), requestGetRenshenbxId(), requestGetSort(),
                        requestGetEntryType(), requestIsPush()),
                mContext,
                this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    // nextInfoCommon runs before the data is applied. A response with null data
                    // leaves the list unchanged.
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChexianqudaoListFragment, mView.srl)
                        t.data?.let { initViewData(it) }
                    }

                    // Failures are passed to errorInfoCommon together with the refresh layout.
                    override fun error(errorInfo: String?) =
                            BaseRequestUtil.errorInfoCommon(mContext, this@ChexianqudaoListFragment, errorInfo, mView.srl)
                }
        )

    }

    /**
     * 删除提示框
     * @param info DataInfoBean
     * @param position Int
     */
    fun deleteTipDialog(info: DataInfoBean, position: Int) {
        // The index is looked up with indexOf when the user confirms, so it matches the list at
        // that moment.
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, mList.indexOf(info))
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // ExecutorObj is shut down when this fragment is destroyed.
        ExecutorObj.destroy()
    }

    /**
     * The delete endpoint follows the list kind, and the observer receives the position along with
     * this fragment.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                if (isChexianQudao()) BaseRequestUtil.getHttpApi().deleteChexianqudao(info.id.toString())
                else BaseRequestUtil.getHttpApi().deleteQitabaoxian(info.id.toString()),
                mContext,
                this,
                ChexianqudaoDeleteObserver(this, position, mContext)
        )
    }

    /**
     * Toggles isPush. A nonzero value sends 0 and a value of 0 sends 1, so an item with isPush 1
     * is sent 0.
     */
    fun requestShangxiajiaData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                if (isChexianQudao()) BaseRequestUtil.getHttpApi().chexianShangxiajia(info.id.toString(), if (info.isPush != 0) 0 else 1)
                else BaseRequestUtil.getHttpApi().qitaBaoxianShangxiajia(info.id.toString(), if (info.isPush != 0) 0 else 1),
                mContext,
                this,
                ShangxiajiaObserver(this, info, mContext)
        )
    }

    /**
     * 是保险渠道 还是其他保险类型
     * @return Boolean
     */
    fun isChexianQudao(entryType: Int = this.entryType) =
            entryType == ENTRY_TYPE_CHEXIAN_QUDAO_FROM_CHAXUN_BOT ||
                    entryType == ENTRY_TYPE_CHEXIAN_QUDAO ||
                    entryType == ENTRY_TYPE_CHEXIAN_QUDAO_SHOUCANG ||
                    entryType == ENTRY_TYPE_CHEXIAN_QUDAO_MINE_FABU ||
                    entryType == ENTRY_TYPE_CHEXIAN_QUDAO_HISTORY

    fun openContentTipDialog(title: String, content: String?) {
        // Rapid repeat taps are ignored, and missing content shows a "暂无" toast with the title
        // appended instead of opening a dialog.
        if (AppUtil.isFastClick()) return
        if (content.isNullOrEmpty()) {
            mContext.showToast("暂无$title")
            return
        }
        ContentTipDialogFragment.newInstance(
                title = title,
                content = content ?: ""
        ).show(mContext.supportFragmentManager, ContentTipDialogFragment::class.java.name)
    }

    /**
     * 初始化adapter
     *
     * @param baseActivity    BaseActivity
     * @param recyclerView    RecyclerView
     * @param adapterDataList ArrayList<DataInfoBean>
     * @return BaseRecyclerAdapter<DataInfoBean>
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, adapterDataList: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // A 12dp top padding with clipToPadding off leaves a gap above the first item while rows
        // still scroll through the padded area.
        val top = AppUtil.dp2px(12f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, top, 0, 0)

        // This format gives three decimal places, so 1.5 becomes "1.500". The adapter receives the
        // format along with this fragment and the shared list.
        val mDf = DecimalFormat("0.000")
        val adapter =
                ChexianqudaoListAdapter(this, adapterDataList, mDf, R.layout.fabu_item_chexian_qudao_list, adapterDataList)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Fast repeat taps are ignored. The tapped row opens the car or other-insurance detail
            // screen by its id, marked as from mine only for the matching published list.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                if (isChexianQudao()) {
                    val bean = adapterDataList[position]
                    ChexianInfoActivity.newInstance(
                            mContext = mContext,
                            objectId = bean.id,
                            isFromMine = isChexianQudaoFromMineFabu()
                    )
                } else {
                    val bean = adapterDataList[position]
                    QitabaoxInfoActivity.newInstance(
                            mContext = mContext,
                            objectId = bean.id,
                            isFromMine = isQitabaoxianFromMineFabu()
                    )
                }
            }
        })
        // Change animations get zero duration, so item updates appear without the change
        // animation.
        val linearLayoutManager = ScrollLinearLayoutManager(baseActivity).apply { orientation = LinearLayoutManager.VERTICAL }
        (recyclerView.itemAnimator!!).changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
