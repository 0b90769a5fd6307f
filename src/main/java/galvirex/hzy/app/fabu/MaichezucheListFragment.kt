/*
 * Shows a paged, pull-to-refresh list of DataInfoBean items, with the request filters chosen by an
 * entry type passed through newInstance. Loading waits until the fragment is visible. Refresh and
 * load-more both go through requestData, which builds the maichezucheList call from the entry
 * type, a user id, a keyword and filter values read from a hosting ChaxunMaichezucheActivity or
 * parent ChaxunMaichezucheFragment. Each response reaches initViewData, which advances pageNum,
 * replaces or extends the shared mList and notifies the adapter. Rows open MaichezucheInfoActivity
 * on click, and delete and push-state toggle requests are sent from here with their own observers.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ChaxunMaichezucheActivity
import galvirex.hzy.app.main.ChaxunMaichezucheFragment
import galvirex.hzy.app.main.MaichezucheInfoActivity

class MaichezucheListFragment : BaseFragment() {
    companion object {
        /**
         * Entry types come in groups of four: 0–3 are the base lists, 5–8 SHOUCANG, 9–12
         * MINE_FABU, 13–16 HISTORY, and 4 plus 17–19 FROM_CHAXUN_BOT. Each group has an all,
         * ERSHOUCHE, XINCHE and CHUZUCHE variant, which requestGetType turns into null, 0, 1 or 2.
         */
        const val ENTRY_TYPE_QUANBU = 0 //全部
        const val ENTRY_TYPE_ERSHOUCHE = 1 //二手车
        const val ENTRY_TYPE_XINCHE = 2 //新车
        const val ENTRY_TYPE_CHUZUCHE = 3 //出租车

        const val ENTRY_TYPE_MAICHE_ZUCHE_FROM_CHAXUN_BOT = 4 //查询-全部
        const val ENTRY_TYPE_QUANBU_SHOUCANG = 5 //收藏-全部
        const val ENTRY_TYPE_ERSHOUCHE_SHOUCANG = 6 //收藏-二手车
        const val ENTRY_TYPE_XINCHE_SHOUCANG = 7 //收藏-新车
        const val ENTRY_TYPE_CHUZUCHE_SHOUCANG = 8 //收藏-出租车

        const val ENTRY_TYPE_QUANBU_MINE_FABU = 9 //我的发布-全部
        const val ENTRY_TYPE_ERSHOUCHE_MINE_FABU = 10 //我的发布-二手车
        const val ENTRY_TYPE_XINCHE_MINE_FABU = 11 //我的发布-新车
        const val ENTRY_TYPE_CHUZUCHE_MINE_FABU = 12 //我的发布-出租车

        const val ENTRY_TYPE_QUANBU_HISTORY = 13 //浏览记录-全部
        const val ENTRY_TYPE_ERSHOUCHE_HISTORY = 14 //浏览记录-二手车
        const val ENTRY_TYPE_XINCHE_HISTORY = 15 //浏览记录-新车
        const val ENTRY_TYPE_CHUZUCHE_HISTORY = 16 //浏览记录-出租车

        const val ENTRY_TYPE_ERSHOUCHE_FROM_CHAXUN_BOT = 17 //查询-二手车
        const val ENTRY_TYPE_XINCHE_FROM_CHAXUN_BOT = 18 //查询-新车
        const val ENTRY_TYPE_CHUZUCHE_FROM_CHAXUN_BOT = 19 //查询-出租车

        /**
         * Stores the arguments in a Bundle so they survive fragment re-creation, and onCreate
         * reads them back under the same keys; objectId defaults to 0 and isSearch to false.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): MaichezucheListFragment {
            val fragment = MaichezucheListFragment()
            val b = Bundle()
            b.putInt("objectId", objectId)
            b.putInt("entryType", entryType)
            b.putBoolean("isSearch", isSearch)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * A value above 0 replaces the logged-in user's id in requestGetUserId; 0 means the current
     * user is used.
     */
    private var objectId: Int = 0 //有可能用到的id
    private var entryType: Int = 0 //入口类型
    /**
     * While true, initData skips the first load, and the list waits for requestSearchData.
     */
    private var isSearch: Boolean = false
    /**
     * Hands the base class the refresh layout as the view that the empty, loading and no-data
     * states apply to.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }

    }

    private fun isFromChaxun(): Boolean {
        return entryType == ENTRY_TYPE_MAICHE_ZUCHE_FROM_CHAXUN_BOT || entryType == ENTRY_TYPE_CHUZUCHE_FROM_CHAXUN_BOT ||
                entryType == ENTRY_TYPE_ERSHOUCHE_FROM_CHAXUN_BOT || entryType == ENTRY_TYPE_XINCHE_FROM_CHAXUN_BOT
    }

    internal fun isFromMineFabu(): Boolean {
        return entryType == ENTRY_TYPE_QUANBU_MINE_FABU || entryType == ENTRY_TYPE_ERSHOUCHE_MINE_FABU ||
                entryType == ENTRY_TYPE_XINCHE_MINE_FABU || entryType == ENTRY_TYPE_CHUZUCHE_MINE_FABU

    }

    /**
     * Exits before the root layout exists, because the views it looks up would not be set up yet.
     * Otherwise it scrolls to the top and starts a refresh at once, which reaches
     * requestData(true) through the refresh listener.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).apply {
            // The drag rate is lowered to 1 only around the autoRefresh call and set back to 2.5
            // afterward, so manual pulls keep the larger rate.
            setHeaderMaxDragRate(1f)
            autoRefresh(0)
            setHeaderMaxDragRate(2.5f)
        }
    }


    /**
     * Lazy setup: once the view exists, the root layout is built the first time the fragment
     * becomes visible. The isInitRoot check keeps it from being built twice.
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
        // Covers the case where the fragment is already visible when its view is created, so
        // setUserVisibleHint will not fire again to build it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * The adapter holds this same list instance, so every change to it must be paired with a
     * matching notify call on mAdapter.
     */
    internal val mList = arrayListOf<DataInfoBean>()
    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * True for the four FROM_CHAXUN_BOT entry types. It is passed negated as the third argument of
     * initSrlRecycler, so those lists get false and all others true.
     */
    private fun isDisallowRefresh(): Boolean {
        val b = entryType == ENTRY_TYPE_MAICHE_ZUCHE_FROM_CHAXUN_BOT ||
                entryType == ENTRY_TYPE_CHUZUCHE_FROM_CHAXUN_BOT ||
                entryType == ENTRY_TYPE_ERSHOUCHE_FROM_CHAXUN_BOT ||
                entryType == ENTRY_TYPE_XINCHE_FROM_CHAXUN_BOT
        return b

    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).apply {
            // initSrlRecycler gets the recycler before the adapter is created and attached in
            // initMainRecyclerAdapter.
            ViewUtil.initSrlRecycler(srl, this, !isDisallowRefresh())
            mAdapter = initMainRecyclerAdapter(mContext, this, mList)
        }


        mView.findViewById<SmartRefreshLayout>(R.id.srl).apply {
            // Both listeners end in requestData: a pull restarts from page 0, and load-more asks
            // for the page held in pageNum.
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData(true)
                }
            })
            setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    requestData(false)
                }
            })
        }

    }

    override fun initData() {
        // A search-mode fragment starts empty and loads only when requestSearchData is called.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot) {
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * isSearch is cleared before the initialization check, so a search that arrives before the
     * layout exists is still loaded later by initData. With an empty list the empty-state loader
     * is shown; otherwise a dialog loader is shown, but only if the fragment is visible.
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
     * The server's pageNum decides whether the page is a first page. A first page replaces the
     * list and triggers a full notify; later pages are appended with a range insert. Example: with
     * 10 items shown and a second page of 10 arriving, size is 10 and notifyItemRangeInserted(10,
     * 10) is called. Load-more is turned off once the server reports the last page.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val firstPage = data.pageNum <= 1
        // The local counter moves forward after every successful page. requestData(true) resets it
        // to 0, so a refresh sends 0, the next load-more sends 1, and so on.
        pageNum++
        isLastPage = data.isIsLastPage
        mView.findViewById<SmartRefreshLayout>(R.id.srl).apply {
            setEnableLoadmore(!isLastPage)
        }
        if (firstPage)
            mList.clear()
        val size = mList.size
        mList.addAll(data.list)
        if (firstPage)
            mAdapter?.notifyDataSetChanged()
        else
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        // Checked after the merge, so the no-data view appears only when the whole list is empty,
        // not just when one page is.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * A user id is sent only for the MINE_FABU, SHOUCANG and HISTORY entry types, and objectId
     * takes precedence when positive. Every other type sends null.
     */
    private fun requestGetUserId(): Int? {
        if (isFromMineFabu() || isShoucang() || isHistory()) {
            return if (objectId > 0) objectId else getUserId(mContext)
        }
        return null
    }

    /**
     * Every filter getter from here to requestGetSort, except requestIsPush, uses the same lookup.
     * It asks the hosting ChaxunMaichezucheActivity first, then a parent
     * ChaxunMaichezucheFragment, and returns null when neither hosts this fragment.
     */
    private fun requestGetDiquId(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetDiquId()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetDiquId()
                } else {
                    null
                }
            }
        }
    }

    private fun requestGetBiansuxiang(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetBiansuxiang()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetBiansuxiang()
                } else {
                    null
                }
            }
        }
    }

    private fun requestGetPaifangliang(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetPaifangliang()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetPaifangliang()
                } else {
                    null
                }
            }
        }
    }

    private fun requestGetRanyoulx(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetRanyoulx()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetRanyoulx()
                } else {
                    null
                }
            }
        }
    }

    private fun requestGetGuobie(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetGuobie()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetGuobie()
                } else {
                    null
                }
            }
        }
    }

    private fun requestGetYanse(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetYanse()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetYanse()
                } else {
                    null
                }
            }
        }
    }

    /**
     * MINE_FABU lists send null so that no push state is requested. Every other list sends 1.
     */
    private fun requestIsPush(): Int? {
        if (isFromMineFabu())
            return null
        return 1
    }

    private fun requestGetChelianglxId(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetChelianglxId()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetChelianglxId()
                } else {
                    null
                }
            }
        }

    }

    private fun requestGetSort(): String? {
        return when (val c = mContext) {
            is ChaxunMaichezucheActivity -> {
                c.requestGetSort()
            }
            else -> {
                return if (parentFragment is ChaxunMaichezucheFragment) {
                    (parentFragment as ChaxunMaichezucheFragment).requestGetSort()
                } else {
                    null
                }
            }
        }
    }

    /**
     * Collapses each entry type to the server's type code. Example: entryType 14
     * (ERSHOUCHE_HISTORY) gives 0. Type 4 matches no branch and falls to else, so it sends null
     * like the all variants do.
     */
    private fun requestGetType(): Int? {
        return when (entryType) {
            ENTRY_TYPE_QUANBU, ENTRY_TYPE_QUANBU_SHOUCANG, ENTRY_TYPE_QUANBU_MINE_FABU, ENTRY_TYPE_QUANBU_HISTORY -> {
                null
            }
            ENTRY_TYPE_ERSHOUCHE, ENTRY_TYPE_ERSHOUCHE_SHOUCANG, ENTRY_TYPE_ERSHOUCHE_MINE_FABU, ENTRY_TYPE_ERSHOUCHE_HISTORY, ENTRY_TYPE_ERSHOUCHE_FROM_CHAXUN_BOT -> {
                0
            }
            ENTRY_TYPE_XINCHE, ENTRY_TYPE_XINCHE_SHOUCANG, ENTRY_TYPE_XINCHE_MINE_FABU, ENTRY_TYPE_XINCHE_HISTORY, ENTRY_TYPE_XINCHE_FROM_CHAXUN_BOT -> {
                1
            }
            ENTRY_TYPE_CHUZUCHE, ENTRY_TYPE_CHUZUCHE_SHOUCANG, ENTRY_TYPE_CHUZUCHE_MINE_FABU, ENTRY_TYPE_CHUZUCHE_HISTORY, ENTRY_TYPE_CHUZUCHE_FROM_CHAXUN_BOT -> {
                2
            }
            else -> {
                null
            }
        }
    }


    private fun isShoucang(): Boolean {
        return entryType == ENTRY_TYPE_QUANBU_SHOUCANG || entryType == ENTRY_TYPE_CHUZUCHE_SHOUCANG ||
                entryType == ENTRY_TYPE_ERSHOUCHE_SHOUCANG || entryType == ENTRY_TYPE_XINCHE_SHOUCANG
    }

    private fun isHistory(): Boolean {
        return entryType == ENTRY_TYPE_QUANBU_HISTORY || entryType == ENTRY_TYPE_CHUZUCHE_HISTORY ||
                entryType == ENTRY_TYPE_ERSHOUCHE_HISTORY || entryType == ENTRY_TYPE_XINCHE_HISTORY
    }

    /**
     * Returns 1 for SHOUCANG entries, 2 for HISTORY entries and null otherwise; these two groups
     * share no codes, so the order of the checks does not matter.
     */
    private fun requestGetEntryType(): Int? {
        if (isShoucang()) {
            return 1
        }
        if (isHistory()) {
            return 2
        }
        return null
    }

    /**
     * The default page size is 10. Every argument is recomputed on each call, so changing a filter
     * in the host takes effect on the next refresh or load-more. An empty keyword is sent as null.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst)
            pageNum = 0
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().maichezucheList(
                pageNum,
                requestGetType(),
                pageSize,
                requestGetUserId(),
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                requestGetDiquId(),
                requestGetChelianglxId(),
                requestGetSort(),
                requestGetEntryType(),
                requestGetBiansuxiang(),
                requestGetPaifangliang(),
                requestGetRanyoulx(),
                requestGetGuobie(),
                requestGetYanse(),
                requestIsPush()
            ),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(
                mContext
            ) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // The common handler gets the refresh layout, and then a response with null
                    // data leaves the list and pageNum unchanged.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@MaichezucheListFragment,
                        mView.findViewById(R.id.srl)
                    )
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    // On failure pageNum is not advanced, so a retried load-more asks for the same
                    // page.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@MaichezucheListFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }

            })
    }

    /**
     * The row index is looked up with indexOf when the user confirms, so it matches the list as it
     * stands at that moment.
     */
    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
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
     * The item id goes to the server as a string, and the index is handed to
     * DeleteDataHttpObserver along with this fragment.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteMaichezuche(info.id.toString()),
            mContext, this, DeleteDataHttpObserver(this, position, mContext)
        )
    }

    internal fun requestShangxiajiaData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Sends the opposite push state: any nonzero isPush sends 0, and 0 sends 1. Example:
        // isPush 1 sends 0 and isPush 0 sends 1.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().maichezucheShangxiajia(
                info.id.toString(),
                if (info.isPush != 0) 0 else 1
            ),
            mContext, this, ShangxiajiaHttpObserver(this, info, mContext)
        )
    }


    /**
     * Reads the string as epoch milliseconds and formats it as a year-month-day date in the
     * default locale. Null or empty input gives an empty string, and a non-numeric string makes
     * toLong throw NumberFormatException.
     */
    internal fun getTimeStr(timeStr: String?): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return if (timeStr.isNullOrEmpty()) "" else simpleDateFormat.format(Date(timeStr.toLong()))
    }

    private fun initMainRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        mList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean>? {
        // The 6dp padding is passed to the adapter, and the 12dp value becomes only the recycler's
        // top padding.
        val padding = AppUtil.dp2px(6f)
        val headerFooterHeight = AppUtil.dp2px(12f)
        val adapter = MaichezucheListAdapter(
            this,
            mList,
            padding,
            R.layout.fabu_item_maichezuche_list,
            mList
        )
        adapter.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    // Repeated fast taps are dropped so that the detail screen is not opened
                    // twice.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val d = mList[position]
                    MaichezucheInfoActivity.newInstance(mContext, d.id)
                }


            })
        }
        recyclerView.apply {
            // With clipToPadding off, the first row starts 12dp down, but rows still scroll
            // through the padded area instead of being cut off at it.
            setClipToPadding(false)
            setPadding(0, headerFooterHeight, 0, 0)
            val manager = ScrollLinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.VERTICAL
            // A zero change duration makes item updates redraw in place without the cross-fade
            // change animation.
            itemAnimator?.changeDuration = 0L
            layoutManager = manager
            this.adapter = adapter
        }
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

}
