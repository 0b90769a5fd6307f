/*
 * Shows a paged, pull-to-refresh RecyclerView of DataInfoBean records whose query filters depend
 * on an entry type passed in the fragment arguments. newInstance stores entryType, objectId and
 * isSearch in a Bundle, and onCreate reads them back. The root layout is built the first time the
 * fragment is visible. initData then loads page one, unless isSearch defers loading until
 * requestSearchData is called. requestData turns the entry type into optional user id, entry type
 * and target id parameters, and initViewData merges each returned page into mList, which the
 * adapter reads directly. Rows offer like, comment, collect, phone and chat actions, while rows
 * owned by the current user in the MINE_FABU mode show delete instead of phone and chat.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.fabu_item_shixinry_list.view.*
import galvirex.hzy.app.R
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ShixinryInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.util.requestLike
import galvirex.hzy.app.video.comment.CommentListDialogFragment

class ShixinryListFragment : BaseFragment() {

    companion object {

        /**
         * Entry types read back from the arguments. FROM_CHAXUN_BOT turns pull-to-refresh off.
         * MINE_FABU, SHOUCANG and HISTORY send a user id. SHOUCANG and HISTORY also send an entry
         * type value, and BEIJUBAO sends the logged-in user as target id. ENTRY_TYPE_SHIXINRENY,
         * the default when no arguments exist, sends none of these.
         */
        const val ENTRY_TYPE_SHIXINRENY = 0
        const val ENTRY_TYPE_SHIXINRENY_FROM_CHAXUN_BOT = 1
        const val ENTRY_TYPE_SHIXINRENY_LIST_BEIJUBAO = 2
        const val ENTRY_TYPE_SHIXINRENY_LIST_MINE_FABU = 3
        const val ENTRY_TYPE_SHIXINRENY_LIST_SHOUCANG = 4
        const val ENTRY_TYPE_SHIXINRENY_LIST_HISTORY = 5

        /**
         * objectId defaults to 0, which requestGetUserId treats as "use the logged-in user" rather
         * than as an id.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): ShixinryListFragment {
            val fragment = ShixinryListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Used only when greater than 0, and only in the MINE_FABU, SHOUCANG and HISTORY modes, as the
     * user id sent with the list request.
     */
    private var objectId = 0
    private var entryType = 0
    /**
     * The adapter is built over this same list instance, so every add, clear or remove here must
     * be followed by the matching adapter notify call.
     */
    private val mList = ArrayList<DataInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isSearch = false

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep 0 and false, which selects ENTRY_TYPE_SHIXINRENY with
        // an immediate load.
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    private fun isFromChaxun() = entryType == ENTRY_TYPE_SHIXINRENY_FROM_CHAXUN_BOT

    fun isFromMine() = entryType == ENTRY_TYPE_SHIXINRENY_LIST_MINE_FABU

    /**
     * Does nothing until the root layout exists. Otherwise it scrolls to the top and starts a
     * refresh with the header drag rate lowered to 1 for the automatic refresh, then set back to
     * 2.5 for manual pulls.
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
     * Pager fragments get their visibility here, possibly after the view already exists. Together
     * with the check in onCreateView, this builds the root layout on whichever happens last, and
     * the isInitRoot guard keeps it from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Same condition as isFromChaxun; it decides whether pull-to-refresh is enabled.
     */
    private fun isDisallowRefresh() = entryType == ENTRY_TYPE_SHIXINRENY_FROM_CHAXUN_BOT

    override fun initView(mView: View) {

        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // The refresh flag passed here is false only for FROM_CHAXUN_BOT.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisallowRefresh())
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)

        // Pull-to-refresh restarts from the first page, and load-more asks for the next page after
        // the ones already held.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // In search mode nothing is loaded until requestSearchData supplies the keyword.
        if (isSearch) return
        showEmptyLoading()
        requestData(true)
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

    /**
     * Clearing isSearch first matters when the root layout is not yet built: the early return
     * skips the load, and the later initData then performs it instead of skipping it. An empty
     * list gets the full-page loading view, while a filled list shows a loading dialog only when
     * the fragment is visible.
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
     * Null data leaves every field untouched, including pageNum. A response pageNum of 0 or 1
     * counts as a first page and replaces the list, and later pages are appended with only their
     * range notified. For example, with 10 rows held and 10 new rows, notifyItemRangeInserted(10,
     * 10) is called.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>?) {
        data ?: return

        val isRefresh = data.pageNum <= 1
        // The local counter advances once per successful page, so the next load-more requests the
        // following page.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more stays off after the last page until a refresh returns a page that is not last.
        mView.srl.setEnableLoadmore(!isLastPage)

        if (isRefresh) mList.clear()

        val posi = mList.size
        mList.addAll(data.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(posi, data.list.size)
        }
        // The empty view is shown only after the merge, so an empty later page does not hide rows
        // already shown.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * In the MINE_FABU, HISTORY and SHOUCANG modes this returns a positive objectId or else the
     * logged-in user's id; every other mode passes null.
     */
    private fun requestGetUserId(): Int? {
        return if (isFromMine() || isHistory() || isShoucang()) {
            if (objectId > 0) {
                objectId
            } else {
                getUserId(mContext)
            }
        } else null
    }

    private fun isShoucang() = entryType == ENTRY_TYPE_SHIXINRENY_LIST_SHOUCANG

    private fun isHistory() = entryType == ENTRY_TYPE_SHIXINRENY_LIST_HISTORY

    /**
     * Uses the same SHOUCANG and HISTORY checks as requestGetUserId, so these two modes always
     * send a user id together with 1 or 2 here.
     */
    private fun requestGetEntryType(): Int? {
        return if (isShoucang()) {
            1
        } else if (isHistory()) {
            2
        } else null
    }

    /**
     * Only BEIJUBAO filters by target, using the logged-in user's id.
     */
    private fun requestGetTargetId(): Int? {
        return if (entryType == ENTRY_TYPE_SHIXINRENY_LIST_BEIJUBAO) {
            getUserId(mContext)
        } else null
    }

    /**
     * isFirst resets pageNum to 0 before the call, and pages default to 10 rows. An empty keyword
     * is sent as null instead of an empty string. On success the shared completion handling runs
     * before initViewData merges the page, and errors go to the shared error handler with the same
     * refresh layout.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().shixinrenyuanList(
                pageNum,
                pageSize,
                requestGetUserId(),
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                requestGetEntryType(),
                requestGetTargetId()
            ),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShixinryListFragment, mView.srl)
                    initViewData(t.data)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShixinryListFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * Opened from a row's delete button using the activity's fragment manager. On confirm, the
     * bean is looked up in mList at that moment rather than trusting the position it was bound
     * with.
     */
    fun deleteTipDialog(info: DataInfoBean, position: Int) {

        val fragment = AppTipDialogFragment.newInstance(
            "确定删除该数据吗?"
        )
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, mList.indexOf(info))
            }
        })
        fragment.show(
            mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Deletes by the bean's id as a string, under a loading dialog. On success the row is removed
     * with an item animation, and the empty view appears if it was the last row.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteShixinrenyuan(info.id.toString()), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShixinryListFragment, null, 1)
                    // The position is the row's index when the delete was confirmed.
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                    // Rows below the removed one were bound with click listeners that captured
                    // their old position. The full rebind after 500 ms, once the removal animation
                    // has had time to run, refreshes those captured positions.
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShixinryListFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * Adds 12 dp of top padding with clipToPadding off, so the first row starts below a gap but
     * rows still scroll up through that padding.
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        val topPadding = AppUtil.dp2px(12f)
        recyclerView.run {
            clipToPadding = false
            setPadding(0, topPadding, 0, 0)
        }

        val adapter = object :
            BaseRecyclerAdapter<DataInfoBean>(
                R.layout.fabu_item_shixinry_list, list
            ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Holders are recycled, so each bind first hides the optional views (phone, chat,
            // delete, xiajia, distance, spacer) and lets the mode check at the end turn the right
            // ones back on.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder !is MainViewHolder) {
                    return
                }

                holder.run {
                    val bean = list[position]

                    itemView.dianhualianxi_text_tip.visibility = View.GONE
                    itemView.zaixiangoutong_text_tip.visibility = View.GONE
                    itemView.dianzan_pinglun_tip_layout.visibility = View.VISIBLE

                    itemView.view_temp_place.visibility = View.GONE

                    itemView.delete_text_item.visibility = View.GONE
                    itemView.xiajia_text_item.visibility = View.GONE
                    itemView.juli_text.visibility = View.GONE

                    itemView.header_icon_img.setCircleImageUrl(bean.userInfo.headIcon)
                    itemView.name_text.text = bean.userInfo.nickname

                    itemView.time_text.text = toCustomFormat(
                        bean.createTime,
                        getSimpleDateFormat("yyyy-MM-dd")
                    ) + "发布"

                    // Distance text is always filled in, but juli_text stays hidden on every path
                    // through this bind.
                    itemView.juli_text.text = AppUtil.formatPrice(bean.distance) + "km"

                    itemView.vip_tip_text.visibility =
                        if (bean.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
                    // A vipInfo type of 4 shows 年, and any other type shows 月. The label is
                    // visible only when vipStatus is nonzero.
                    itemView.vip_tip_text.text = if (bean.userInfo.vipInfo.type == 4) "年" else "月"

                    // A zero authInfo id counts as not verified whatever its status; otherwise
                    // only status 1 counts. The same flag drives both the text and the selected
                    // state.
                    val isShiming =
                        if (bean.userInfo.authInfo.id != 0) bean.userInfo.authInfo.status == 1 else false
                    itemView.shiming_text_tip.text = if (isShiming) "已实名" else "未实名"
                    itemView.shiming_text_tip.isSelected = isShiming

                    itemView.jubao_text_tip.visibility =
                        if (bean.userInfo.isReport != 0) View.VISIBLE else View.GONE

                    // Picks the image source: url with the getOssVodThumb suffix if url is set,
                    // else evidencePhoto, else an empty string. The first entry of
                    // AppUtil.getPhotoRealList is shown, and an empty list falls back to the
                    // default drawable.
                    val headIcon = if (bean.url.isNullOrEmpty()) {
                        if (bean.evidencePhoto.isNullOrEmpty()) "" else bean.evidencePhoto
                    } else {
                        bean.url + getOssVodThumb()
                    }
                    val realList = AppUtil.getPhotoRealList(headIcon)
                    if (realList.isNotEmpty()) {
                        itemView.header_icon_img_top.setCircleImageUrl(realList[0])
                    } else {
                        itemView.header_icon_img_top.setCircleImageUrl(
                            
                            R.drawable.morentouxiang_app2
                        )
                    }

                    itemView.name_text_top.text = "姓名：" + bean.name
                    itemView.qiye_text_top.text = "企业：" + bean.enterpriseName
                    // Text is set even when enterpriseName is null or empty, but the line is
                    // hidden in that case.
                    itemView.qiye_text_top.visibility =
                        if (bean.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.content_tip_text.text = bean.reason

                    // Each click handler skips rapid repeat clicks through AppUtil.isFastClick.
                    itemView.delete_text_item.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        deleteTipDialog(bean, position)
                    }


                    itemView.dianzan_pinglun_tip_layout.visibility = View.VISIBLE

                    // The confirm dialog uses childFragmentManager, and confirming hands the
                    // poster's account to the phone call helper.
                    itemView.dianhualianxi_text_tip.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        val fragment = AppTipDialogFragment.newInstance(
                            "确定拨打用户联系电话？",
                            "电话联系",
                            R.color.main_color, true, true, "拨打"
                        )
                        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                AppUtil.callPhoneToActivity(mContext, bean.userInfo.account)
                            }
                        })
                        fragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
                    }

                    itemView.zaixiangoutong_text_tip.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Opens the chat with the poster's nickname and user id, passing the whole
                        // bean along.
                        ChatActivity.newInstance(
                            mContext,
                            bean.userInfo.nickname,
                            bean.userInfo.userId.toString(),
                            "c_",
                            bean, 7
                        )
                    }

                    // Selected state mirrors a nonzero isPraise. The TextView and this fragment's
                    // hashCode string go to requestLike, and the same hashCode string is passed to
                    // the comment dialog.
                    itemView.dianzan_text_tip.isSelected = bean.isPraise != 0
                    itemView.dianzan_text_tip.text = bean.praiseNum
                    itemView.dianzan_text_tip.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestLike(
                            mContext,
                            this@ShixinryListFragment,
                            bean,
                            0,
                            bean.id,
                            itemView.dianzan_text_tip,
                            this@ShixinryListFragment.hashCode().toString(),
                            null,
                            null,
                            "",
                            7
                        )
                    }


                    itemView.pinglun_text_tip.text = bean.commentNum
                    itemView.pinglun_text_tip.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        val fragment = CommentListDialogFragment.newInstance(
                            bean.id,
                            this@ShixinryListFragment.hashCode().toString(),
                            false,
                            0,
                            true,
                            7
                        )
                        fragment.show(
                            childFragmentManager,
                            CommentListDialogFragment::class.java.name
                        )
                    }


                    itemView.liulan_text_tip.text = "${bean.viewNum}次浏览"

                    // Collect state mirrors a nonzero isCollect, and the TextView is handed to
                    // requestCollectContent together with the bean.
                    itemView.collect_text_item.isSelected = bean.isCollect != 0
                    itemView.collect_text_item.text = bean.collectNum
                    itemView.collect_text_item.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        requestCollectContent(
                            mContext,
                            this@ShixinryListFragment,
                            bean,
                            7,
                            bean.id,
                            itemView.collect_text_item,
                            "",
                            null,
                            null,
                            true
                        )
                    }


                    // Only in MINE_FABU mode, and only for rows posted by the logged-in user, is
                    // delete shown with the spacer. The early return then keeps phone and chat
                    // hidden. All other rows fall through and show phone and chat.
                    if (isFromMine()) {
                        if (bean.userInfo.userId == getUserId(mContext)) {
                            itemView.delete_text_item.visibility = View.VISIBLE
                            itemView.xiajia_text_item.visibility = View.GONE
                            itemView.view_temp_place.visibility = View.VISIBLE
                            return
                        }
                    }
                    itemView.juli_text.visibility = View.GONE
                    itemView.dianhualianxi_text_tip.visibility = View.VISIBLE
                    itemView.zaixiangoutong_text_tip.visibility = View.VISIBLE
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            // Uses the position the adapter reports at click time to open the detail screen for
            // that bean's id.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                ShixinryInfoActivity.newInstance(mContext, bean.id)
            }
        })

        val linearLayoutManager = ScrollLinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // A change duration of 0 makes rows rebind on change notifications without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
