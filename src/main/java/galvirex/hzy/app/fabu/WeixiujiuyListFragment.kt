/*
 * Shows a paged, pull-to-refresh list of DataInfoBean rows fetched with weixiujiuyuanList, and the
 * entryType passed to newInstance decides which filter parameters each request carries. The list
 * is built lazily. The root is set up in onCreateView when the page is already visible, or later
 * in setUserVisibleHint. Refresh and load-more both go through requestData, and a successful
 * response lands in initViewData, which replaces or extends mList. When the host is
 * ChaxunWeixiujiuyActivity, three extra filters are read from that activity on every request. In
 * ENTRY_TYPE_WEIXIUJIUY_MINE_FABU mode, the current user's own rows get delete and xiajia buttons,
 * whose confirm dialogs lead to network calls that patch mList and the adapter in place; other
 * rows get a collect button.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.fabu_item_weixiujiuy_list.view.*

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ChaxunWeixiujiuyActivity
import galvirex.hzy.app.main.WeixiujiuyInfoActivity
import galvirex.hzy.app.util.requestCollectContent

/**
 * pageNum, isLastPage, mView, mContext and the isInitView and isInitRoot flags are not declared
 * here. pageNum is the only paging cursor used: requestData resets it and initViewData advances
 * it.
 */
class WeixiujiuyListFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_WEIXIUJIUY = 0
        const val ENTRY_TYPE_WEIXIUJIUY_FROM_CHAXUN_BOT = 1
        const val ENTRY_TYPE_WEIXIUJIUY_SHOUCANG = 2
        const val ENTRY_TYPE_WEIXIUJIUY_MINE_FABU = 3
        const val ENTRY_TYPE_WEIXIUJIUY_HISTORY = 4
        /**
         * Values go into the arguments Bundle rather than into fields, so Android restores them
         * when it recreates the fragment. onCreate reads them back.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): WeixiujiuyListFragment {
            val fragment = WeixiujiuyListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These three fields are filled only from the arguments in onCreate. A missing key leaves 0 or
     * false, so entryType falls back to ENTRY_TYPE_WEIXIUJIUY.
     */
    private var objectId = 0
    private var entryType = 0
    private var isSearch = false

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    private fun isFromChaxun() = entryType == ENTRY_TYPE_WEIXIUJIUY_FROM_CHAXUN_BOT
    fun isFromMine() = entryType == ENTRY_TYPE_WEIXIUJIUY_MINE_FABU

    /**
     * Does nothing until the root layout exists. Otherwise it scrolls to the top and triggers a
     * refresh programmatically.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        mView?.recycler_view?.smoothScrollToPosition(0)
        // The header drag rate is lowered to 1.0 only around the autoRefresh(0) call and set back
        // to 2.5 right after, so manual pulls keep the 2.5 limit.
        mView?.srl?.setHeaderMaxDragRate(1.0f)
        mView?.srl?.autoRefresh(0)
        mView?.srl?.setHeaderMaxDragRate(2.5f)
    }

    /**
     * Together with onCreateView this gives lazy setup. The isInitView guard waits until the view
     * exists, and the isInitRoot check stops initRootLayout from running twice when visibility
     * toggles.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Only ENTRY_TYPE_WEIXIUJIUY_FROM_CHAXUN_BOT makes this true, and initView passes its negation
     * as the last argument to initSrlRecycler.
     */
    private fun isDisallowRefresh() = entryType == ENTRY_TYPE_WEIXIUJIUY_FROM_CHAXUN_BOT

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisallowRefresh())
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        // Both listeners funnel into requestData: true restarts at the first page, false asks for
        // the next one.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * A fragment created with isSearch = true makes no request here. Its first load waits for
     * requestSearchData.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * isSearch is cleared before the isInitRoot check, so even when the root is not built yet, a
     * later initData call will no longer skip loading. A full-screen loading view is used when
     * nothing is listed; otherwise a dialog appears, and only if the page is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return
        if (mList.isEmpty()) showEmptyLoading()
        else if (isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Whether to replace or append is decided by the response's own pageNum, not by the isFirst
     * flag of the request. For example, a response reporting pageNum 1 clears mList and redraws
     * everything, while one reporting pageNum 3 appends its items and notifies only the inserted
     * range starting at the old size.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isRefresh = data.pageNum <= 1
        // pageNum is advanced once per successful response, so after a refresh (request sent with
        // 0) the next load-more sends 1.
        pageNum += 1
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server reports the last page, and switched back on
        // after a refresh that is not the last page.
        mView?.srl?.setEnableLoadmore(!isLastPage)
        if (isRefresh) mList.clear()
        val size = mList.size
        mList.addAll(data.list)
        if (isRefresh) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(size, data.list.size)
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    /**
     * For MINE_FABU, SHOUCANG and HISTORY, a positive objectId wins; otherwise the logged-in
     * user's id is used. For example, HISTORY with objectId 0 sends getUserId(mContext). The other
     * modes send null.
     */
    private fun requestGetUserId(): Int? {
        if (isFromMine() || isShoucang() || isHistory()) return if (objectId > 0) objectId else getUserId(mContext)
        return null
    }

    /**
     * These three filters return null unless the host activity is ChaxunWeixiujiuyActivity, so the
     * same fragment inside other screens sends them empty.
     */
    private fun requestGetDiquId(): String? {
        return (mContext as? ChaxunWeixiujiuyActivity)?.requestGetDiquId()
    }

    private fun requestGetChelianglxId(): String? {
        return (mContext as? ChaxunWeixiujiuyActivity)?.requestGetChelianglxId()
    }

    private fun requestGetSort(): String? {
        return (mContext as? ChaxunWeixiujiuyActivity)?.requestGetSort()
    }

    private fun isShoucang() = entryType == ENTRY_TYPE_WEIXIUJIUY_SHOUCANG
    private fun isHistory() = entryType == ENTRY_TYPE_WEIXIUJIUY_HISTORY

    /**
     * SHOUCANG sends 1, HISTORY sends 2, and every other mode leaves the parameter null.
     */
    private fun requestGetEntryType(): Int? {
        if (isShoucang()) return 1
        else if (isHistory()) return 2
        return null
    }

    /**
     * 1 is sent in every mode except ENTRY_TYPE_WEIXIUJIUY_MINE_FABU, where the parameter is null.
     */
    private fun requestIsPush(): Int? {
        if (isFromMine()) return null
        return 1
    }

    /**
     * Builds the request from the current pageNum and the mode-dependent helpers above. An empty
     * keyword is sent as null rather than as an empty string.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().weixiujiuyuanList(
                pageNum,
                pageSize,
                requestGetUserId(),
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                requestGetDiquId(),
                requestGetChelianglxId(),
                requestGetSort(),
                requestGetEntryType(),
                requestIsPush()
            ),
            mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                // The shared success handling runs before the data is applied. A response with
                // null data only finishes that handling and leaves mList untouched.
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@WeixiujiuyListFragment, mView.srl)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@WeixiujiuyListFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * The confirm callback looks the bean up again with indexOf at the moment of confirmation,
     * instead of using the position captured when the row was bound.
     */
    fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val fragment = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, mList.indexOf(info))
            }
        })
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)

    }

    /**
     * ExecutorObj is also used for the delayed rebind scheduled in requestDeleteData.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * On success the row is dropped locally instead of reloading the page, so pageNum and
     * isLastPage keep their values.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteWeixiujiuyuan(info.id.toString()),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@WeixiujiuyListFragment, null, 1)
                    // The row is removed by its position when the delete was confirmed, so the
                    // list must not have shifted since then.
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    if (mList.isEmpty()) showEmptyNoDataView()
                    // Bound click listeners hold the position from their last bind, and
                    // notifyItemRemoved does not rebind the rows below. The delayed full rebind
                    // refreshes those positions, and waiting 500 ms lets the removal animation run
                    // first.
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@WeixiujiuyListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * The server is sent the flipped flag, and only after success is the local flag flipped the
     * same way. For example, isPush 2 sends 0 and becomes 0 locally, while isPush 0 sends 1 and
     * becomes 1.
     */
    fun requestShangxiajiaData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().weixiujiuyShangxiajia(info.id.toString(), if (info.getIsPush() != 0) 0 else 1),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@WeixiujiuyListFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    info.isPush = if (info.getIsPush() == 0) 1 else 0
                    // A full rebind updates the xiajia label, its icon and the confirm text, all
                    // of which are read from bean.isPush when the row is bound.
                    mAdapter?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@WeixiujiuyListFragment, errorInfo, null, 1)
                }
            })
    }

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val radius = AppUtil.dp2px(6f)
        val pad = AppUtil.dp2px(12f)
        // The 12dp top padding with clipToPadding off leaves a gap above the first row without
        // clipping rows as they scroll through it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, pad, 0, 0)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.fabu_item_weixiujiuy_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Holders are recycled, so all four optional views are hidden first and the
                    // branch at the end decides which ones come back.
                    itemView.delete_text_item.visibility = View.GONE
                    itemView.xiajia_text_item.visibility = View.GONE
                    itemView.juli_text.visibility = View.GONE
                    itemView.collect_text_item.visibility = View.GONE
                    itemView.header_icon_img.setCircleImageUrl(bean.userInfo.headIcon)
                    itemView.name_text.text = bean.userInfo.nickname
                    itemView.time_text.text = bean.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")) + "发布"
                    itemView.juli_text.text = AppUtil.formatPrice(bean.distance) + "km"
                    itemView.vip_tip_text.visibility = if (bean.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
                    itemView.vip_tip_text.text = if (bean.userInfo.vipInfo.type == 4) "年" else "月"

                    itemView.delete_text_item.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (AppUtil.isFastClick()) return
                            deleteTipDialog(bean, position)
                        }
                    })
                    itemView.xiajia_text_item.text = if (bean.isPush != 0) "下架" else "上架"
                    itemView.xiajia_text_item.setCompoundDrawablesWithIntrinsicBounds(if (bean.isPush != 0) R.drawable.info_xj else R.drawable.info_sj, 0, 0, 0)
                    itemView.xiajia_text_item.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (AppUtil.isFastClick()) return
                            val fragment = AppTipDialogFragment.newInstance(if (bean.isPush != 0) "确定下架该数据吗?" else "确定上架该数据吗?")
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    requestShangxiajiaData(bean, position)
                                }
                            })
                            fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    })
                    itemView.collect_text_item.isSelected = bean.isCollect != 0
                    itemView.collect_text_item.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (AppUtil.isFastClick()) return
                            requestCollectContent(mContext, this@WeixiujiuyListFragment, bean, 6, bean.id, itemView.collect_text_item, "", null)
                        }
                    })

                    // A non-empty url, with the getOssVodThumb suffix appended, takes precedence
                    // over enterpriseIntroAtlas. If both are empty, the empty string yields no
                    // photo and the placeholder drawable is shown.
                    val itemUrl = if (!bean.url.isNullOrEmpty()) bean.url + getOssVodThumb() else if (!bean.enterpriseIntroAtlas.isNullOrEmpty()) bean.enterpriseIntroAtlas else ""
                    val listUrlPhoto = AppUtil.getPhotoRealList(itemUrl)
                    if (listUrlPhoto.isNotEmpty()) {
                        itemView.image_photo.setImageURLRound(listUrlPhoto[0], radius)
                    } else {
                        itemView.image_photo.setImageURLRound(R.drawable.default_placeholder, radius)
                    }

                    itemView.content_tip_text.text = bean.businessIntro
                    // The owner's controls need both the MINE_FABU mode and a matching userId. Any
                    // other row shows collect instead, plus the distance text only when distance
                    // is at least 0.01; for example, 0.005 stays hidden.
                    if (isFromMine() && bean.userInfo.userId == getUserId(mContext)) {
                        itemView.delete_text_item.visibility = View.VISIBLE
                        itemView.xiajia_text_item.visibility = View.VISIBLE
                    } else {
                        itemView.collect_text_item.visibility = View.VISIBLE
                        itemView.juli_text.visibility = if (bean.distance >= 0.01) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        // The bean is read from the list at click time by the position the adapter reports, then
        // its id opens WeixiujiuyInfoActivity. The isFastClick check drops repeated taps.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                WeixiujiuyInfoActivity.newInstance(mContext, bean.id)
            }
        })
        //设置列表管理者
        val manager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = RecyclerView.VERTICAL
        // A zero change duration makes change animations finish at once, so the
        // notifyDataSetChanged calls after delete and xiajia redraw rows without a fade.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }
}
