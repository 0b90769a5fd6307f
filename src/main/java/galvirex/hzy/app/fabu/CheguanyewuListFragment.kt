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
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ChaxunCheguanyewuActivity
import galvirex.hzy.app.main.ChaxunCheguanyewuFragment
import galvirex.hzy.app.main.CheguanyewuInfoActivity

/**
 * A paged list whose query parameters depend on entryType. The root layout is built lazily, once
 * the fragment is visible. Pages are loaded by requestData, and initViewData either replaces or
 * extends mList.
 */
class CheguanyewuListFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    companion object {

        /**
         * Entry types change the request. Types 2 and 4 send a user id and an entry type of 1 or
         * 2. Type 3 sends the user id and no push flag. Type 1 turns off pull-to-refresh. Type 0
         * sends none of these.
         */
        const val ENTRY_TYPE_CHEGUANYEWU: Int = 0//车管业务
        const val ENTRY_TYPE_CHEGUANYEWU_FROM_CHAXUN_BOT: Int = 1//查询Bot的车管业务
        const val ENTRY_TYPE_CHEGUANYEWU_SHOUCANG: Int = 2//收藏
        const val ENTRY_TYPE_CHEGUANYEWU_MINE_FABU: Int = 3//我的发布
        const val ENTRY_TYPE_CHEGUANYEWU_HISTORY: Int = 4//浏览历史

        /**
         * An objectId of 0 makes requestGetUserId fall back to the logged-in user's id. When
         * isSearch is true, initData skips the first load, which then waits for requestSearchData.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): CheguanyewuListFragment {
            val fragment = CheguanyewuListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are read from the arguments in onCreate. If there are no arguments they keep 0, 0 and
     * false, so the fragment acts as entry type 0.
     */
    private var objectId: Int = 0
    private var entryType: Int = 0
    private var isSearch: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    private fun isFromChaxun() = entryType == ENTRY_TYPE_CHEGUANYEWU_FROM_CHAXUN_BOT
    internal fun isFromMine() = entryType == ENTRY_TYPE_CHEGUANYEWU_MINE_FABU

    /**
     * Does nothing until isInitRoot is set. Otherwise it scrolls to the top and starts the refresh
     * header, whose listener from initView calls requestData(true).
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot)
            return
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1F)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5F)
    }

    /**
     * The root layout is built the first time the fragment becomes visible after its view exists.
     * onCreateView handles the case where it is already visible when created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView)
            return
        if (isVisibleToUser)
            if (!isInitRoot)
                initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    override fun getEmptyLayout() = mView.srl

    private fun isDisallowRefresh() = entryType == ENTRY_TYPE_CHEGUANYEWU_FROM_CHAXUN_BOT

    /**
     * Refresh calls requestData(true), which resets the page. Load-more calls requestData(false),
     * which asks for the next page.
     */
    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // Pull-to-refresh is on for every entry type except
        // ENTRY_TYPE_CHEGUANYEWU_FROM_CHAXUN_BOT.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisallowRefresh())
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    /**
     * In search mode no request is made here. The list stays empty until requestSearchData runs.
     */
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
     * isSearch is cleared first. If the root layout is not built yet, no request is sent, and a
     * later initData will load normally.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot)
            return
        // An empty list shows the full-page loading state. A non-empty list keeps its items on
        // screen and shows a loading dialog only if the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * Each successful response increments pageNum, so the next requestData(false) asks for the
     * page after it. A response pageNum of 0 or 1 counts as a first page and replaces the list.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isFirstPage = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is turned off once the server marks the page as the last one.
        mView.srl.setEnableLoadmore(!isLastPage)//数据不足一页不进行加载更多
        if (isFirstPage) {
            mList.clear()
        }
        // The old size is read before addAll so it becomes the start of the inserted range. For
        // example, 10 items plus a page of 10 notifies positions 10 to 19.
        val size = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        }
        // Reached only when the list is empty after this page. That means the first page came back
        // with no items.
        if (mList.isEmpty())
            showEmptyNoDataView()
    }

    /**
     * For SHOUCANG, MINE_FABU and HISTORY, the request uses objectId when it is positive and
     * getUserId(mContext) otherwise. Other entry types send null.
     */
    private fun requestGetUserId(): Int? {
        if (isFromMine() || isShoucang() || isHistory()) return if (objectId > 0) objectId else getUserId(mContext)
        return null
    }

    /**
     * Each filter getter asks the host ChaxunCheguanyewuActivity first, then a
     * ChaxunCheguanyewuFragment parent. If neither one hosts this fragment, the filter is sent as
     * null.
     */
    private fun requestGetDiquId(): String? {
        if (mContext is ChaxunCheguanyewuActivity) {
            return (mContext as ChaxunCheguanyewuActivity).requestGetDiquId()
        } else if (parentFragment is ChaxunCheguanyewuFragment) {
            return (parentFragment as ChaxunCheguanyewuFragment).requestGetDiquId()
        }
        return null
    }

    private fun requestGetJiazhaoywId(): String? {
        if (mContext is ChaxunCheguanyewuActivity) {
            return (mContext as ChaxunCheguanyewuActivity).requestGetJiazhaoywId()
        } else if (parentFragment is ChaxunCheguanyewuFragment) {
            return (parentFragment as ChaxunCheguanyewuFragment).requestGetJiazhaoywId()
        }
        return null
    }

    private fun requestGetCheliangywId(): String? {
        if (mContext is ChaxunCheguanyewuActivity) {
            return (mContext as ChaxunCheguanyewuActivity).requestGetCheliangywId()
        } else if (parentFragment is ChaxunCheguanyewuFragment) {
            return (parentFragment as ChaxunCheguanyewuFragment).requestGetCheliangywId()
        }
        return null
    }

    private fun requestGetChelianglxId(): String? {
        if (mContext is ChaxunCheguanyewuActivity) {
            return (mContext as ChaxunCheguanyewuActivity).requestGetChelianglxId()
        } else if (parentFragment is ChaxunCheguanyewuFragment) {
            return (parentFragment as ChaxunCheguanyewuFragment).requestGetChelianglxId()
        }
        return null
    }

    private fun requestGetSort(): String? {
        if (mContext is ChaxunCheguanyewuActivity) {
            return (mContext as ChaxunCheguanyewuActivity).requestGetSort()
        } else if (parentFragment is ChaxunCheguanyewuFragment) {
            return (parentFragment as ChaxunCheguanyewuFragment).requestGetSort()
        }
        return null
    }

    private fun isShoucang() = entryType == ENTRY_TYPE_CHEGUANYEWU_SHOUCANG
    private fun isHistory() = entryType == ENTRY_TYPE_CHEGUANYEWU_HISTORY

    /**
     * The values sent differ from the constants. SHOUCANG (2) sends 1, HISTORY (4) sends 2, and
     * every other type sends null.
     */
    private fun requestGetEntryType(): Int? {
        if (isShoucang()) {
            return 1
        } else if (isHistory()) {
            return 2
        }
        return null
    }

    /**
     * The push flag is 1 for every entry type except MINE_FABU, which leaves it null.
     */
    private fun requestIsPush(): Int? {
        if (isFromMine()) {
            return null
        }
        return 1
    }

    /**
     * pageSize defaults to 10. A first request resets pageNum to 0 before the call is built. An
     * empty keyword is sent as null, not as an empty string.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst)
            pageNum = 0
        val dataobservable = BaseRequestUtil.getHttpApi().cheguanyewuList(pageNum, pageSize,
                requestGetUserId(),
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                requestGetDiquId(),
                requestGetChelianglxId(),
                requestGetSort(),
                requestGetEntryType(),
                requestGetJiazhaoywId(),
                requestGetCheliangywId(),
                requestIsPush()
        )
        // On success, nextInfoCommon runs before the data is applied, and a null data field leaves
        // the list unchanged. On failure, errorInfoCommon gets the fragment and srl.
        BaseRequestUtil.requestApiPageList(dataobservable, mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CheguanyewuListFragment, mView.srl)
                t.data?.run {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@CheguanyewuListFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     * The same mList object is handed to the adapter as both list and data. Any change to mList
     * must be followed by a notify call on mAdapter.
     */
    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    internal val mList = ArrayList<DataInfoBean>()
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView,
                                        list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The 12dp top padding, with clipToPadding off, leaves a gap above the first item while
        // still letting items scroll through the padded area.
        val space = AppUtil.dp2px(12F)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, space, 0, 0)
        val adapter: BaseRecyclerAdapter<DataInfoBean> = CheguanyewuMainAdapter(
                fragment = this,
                list = list, layoutId = R.layout.fabu_item_cheguan_yewu_list, data = list)
        adapter.mOnItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeated taps are ignored, which prevents several detail screens opening
                // for one item. Otherwise the detail activity opens with the tapped item's id.
                if (AppUtil.isFastClick())
                    return
                val bean: DataInfoBean = list[position]
                CheguanyewuInfoActivity.newInstance(mContext, bean.id)
            }
        }
        val glm = ScrollLinearLayoutManager(baseActivity)
        glm.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes item-change updates redraw at once, without the change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = glm
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * On confirm, the index is found again with mList.indexOf(info). This way it matches the list
     * as it is when the user confirms, not when the dialog opened.
     */
    internal fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val tipDialogFragment = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        tipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, mList.indexOf(info))
            }
        })
        tipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * 删除
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        // The loading dialog is shown before the request. The id is sent as a string, and
        // CheguanyewuDeleteObserver receives this fragment and the position to handle the result.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
                .deleteCheguanyewu(info.id.toString()),
                mContext,
                this,
                CheguanyewuDeleteObserver(this, position, mContext)
        )
    }

    /**
     * 上下架
     */
    internal fun requestShangxiajiaData(info: DataInfoBean, position: Int) {
        // This toggles the push state. An isPush of 0 sends 1, and any other value sends 0.
        // CheguanyewuShangxiajiaObserver receives the same info object.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
                .cheguanyewuShangxiajia(info.id.toString(), if (info.isPush == 0) 1 else 0),
                mContext,
                this,
                CheguanyewuShangxiajiaObserver(this, info, mContext)
        )
    }

}
