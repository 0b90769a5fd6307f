/*
 * Shows a paged list of insurance quote entries for one objectId, fetched through
 * chexiangQiangdanBaojiaList, with pull-to-refresh and load-more on a SmartRefreshLayout.
 * Arguments go in through newInstance and are read in onCreate; the root layout is built lazily,
 * either in onCreateView when the fragment is already visible or later from setUserVisibleHint.
 * Each page request runs requestData, then initViewData, which update the shared mList, pageNum
 * and isLastPage that the outer adapter renders. Each row parses its JSON content into plans shown
 * in a nested vertical list, and each plan has horizontal photo strips. A sticky event supplies
 * chexianInfo, which is passed along when a poster's profile is opened.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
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
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.AddFanganInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.common.ContentTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity

class ChexianQiangdanBaojiaListFragment : BaseFragment() {




    /**
     * Outer list adapter, assigned in initView; until then it is null, so the ?. notify calls in
     * network callbacks do nothing.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Returns the refresh layout as the view used for empty and loading states; mView must already
     * be set or the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    private var objectId = 0
    private var entryType = 0
    private var chepaihaoStr = ""
    private var beibaoxianrenStr = ""
    /**
     * When true, initData skips the automatic first load; requestSearchData clears it and starts
     * loading instead.
     */
    private var isSearch = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay: objectId 0, entryType 0 (which equals
        // ENTRY_TYPE_CHEKANBAOJIA_TONGHANG) and empty header strings.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
            chepaihaoStr = it.getString("chepaihaoStr") ?: ""
            beibaoxianrenStr = it.getString("beibaoxianrenStr") ?: ""
        }
    }


    /**
     * Payload for the sticky subscription below; its chexianInfo is only forwarded to
     * UserInfoActivity from a row's user area.
     */
    class ChexianqiangdanInfoEvent {
        var chexianInfo: DataInfoBean? = null
    }

    /**
     * Because the subscription is sticky, an event posted before this subscriber registers is
     * still delivered when it registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChexianqiangdanInfoEvent) {
        chexianInfo = event.chexianInfo
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the bus at each start, so an old event is not delivered
        // again later; chexianInfo already stored here is kept.
        EventBusUtil.removeAllSticky()
    }

    /**
     * True when entryType is 0; the row binder then masks nicknames with AppUtil.hideName.
     */
    fun isFromChakanTonghang(): Boolean {
        return entryType == ENTRY_TYPE_CHEKANBAOJIA_TONGHANG

    }

    private fun isFromChakanSuoyou(): Boolean {
        return entryType == ChexianQiangdanBaojiaListFragment.ENTRY_TYPE_CHAKANBAOJIA_SUOYOU

    }

    private var chexianInfo: DataInfoBean? = null

    /**
     * Scrolls to the top and starts a refresh. The drag rate is set to 1 only around
     * autoRefresh(0) and then put back to 2.5, so normal pulls keep the larger rate. Returns early
     * when the root layout is not built yet, because the views may not exist.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).headerMaxDragRate = 1f
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).headerMaxDragRate = 2.5f

    }

    /**
     * Lazy setup: once the base view is ready and the page becomes visible, the root layout is
     * built, and only if it was not built before.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot)
                initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible at creation, it is built at once; otherwise building
        // waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    companion object {
        const val ENTRY_TYPE_CHAKANBAOJIA_SUOYOU = 1
        const val ENTRY_TYPE_CHEKANBAOJIA_TONGHANG = 0
        /**
         * The bundle keys here must match the ones onCreate reads; isSearch defaults to false, so
         * the list loads immediately.
         */
        fun newInstance(
            chepaihaoStr: String,
            beibaoxianrenStr: String,
            entryType: Int,
            objectId: Int,
            isSearch: Boolean = false
        ): ChexianQiangdanBaojiaListFragment {
            val fragment = ChexianQiangdanBaojiaListFragment()
            val args = Bundle()
            args.putString("chepaihaoStr", chepaihaoStr)
            args.putString("beibaoxianrenStr", beibaoxianrenStr)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Fills the header texts and wires the list. Refresh calls requestData(true), which restarts
     * from page 0; load-more calls requestData(false), which continues from the current pageNum.
     */
    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.chepaihao_text_bot)
            .setText("车牌号：$chepaihaoStr")
        mView.findViewById<TextViewApp>(R.id.beibaoxianren_text_bot)
            .setText("被保险人：$beibaoxianrenStr")


        // The third argument is always true because isDisallowRefresh always returns false.
        ViewUtil.initSrlRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
            !isDisallowRefresh()
        )
        mAdapter = initMainFanganListRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData(true)
                }

            })
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    requestData(false)
                }

            })


    }

    override fun getLayoutId(): Int
        = R.layout.main_fragment_chexian_qiangdan_baojia_list

    /**
     * In search mode nothing loads here; the first request waits for requestSearchData.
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

    /**
     * Shows the full-page loader and reloads from the first page.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Clears isSearch before the isInitRoot check, so even a call that returns early ends search
     * mode. An empty list gets the full-page loader; otherwise a loading dialog appears, but only
     * while the page is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return
        if (mList.isEmpty()) {

            showEmptyLoading()
        } else {
            if (isUserVisible())
                mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }


    /**
     * Whether this is a first page depends on the server's pageNum (<= 1), not on the flag the
     * request was sent with. The local pageNum goes up once per successful page: after a refresh
     * it is 0, so the first success makes it 1 and the next load-more sends 1.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val first = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more stays off once the server reports the last page, until a later response turns
        // it back on.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (first) {
            mList.clear()
        }

        // Taken before addAll so the insert range points at the new rows: 10 existing rows plus 10
        // new ones gives an insert at 10 with count 10.
        val position1 = mList.size

        mList.addAll(data.list)
        if (first) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(position1, data.list.size)
        }

        // The empty state is based on the whole list, so a later empty page after earlier rows
        // does not show it.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun isDisallowRefresh(): Boolean {
        return false
    }

    /**
     * Sends the current pageNum with a page size of 10 by default; first=true resets pageNum to 0
     * before the call.
     */
    private fun requestData(first: Boolean, pageSize: Int = 10) {
        if (first) {
            pageNum = 0
        }


        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().chexiangQiangdanBaojiaList(
                objectId,
                pageNum,
                pageSize
            ),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(bean: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // The shared success handling runs on the refresh layout before the data is
                    // read; a null data body leaves the list and paging unchanged.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ChexianQiangdanBaojiaListFragment,
                        mView!!.findViewById(R.id.srl)
                    )


                    val data = bean.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(code: String?) {
                    // Shared error handling on the same refresh layout; list contents and pageNum
                    // stay as they were.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChexianQiangdanBaojiaListFragment,
                        code,
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })

    }


    /**
     * The same instance is handed to the outer adapter, so every change here must be followed by a
     * matching notify call.
     */
    private val mList = ArrayList<DataInfoBean>()


    /**
     * On confirm, deletes the item at the position captured when the dialog was opened.
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        var tip = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        tip.setMOnDismissListener(object :
            BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)

            }
        })

        tip.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Paired with the ExecutorObj.delayInvoke that runs after a successful delete.
        ExecutorObj.destroy()
    }

    /**
     * Deletes by the item's id converted to a string. On success, position must still point to the
     * same row when it is removed. Later rows keep the positions from their last bind, so after
     * 500 ms a full notifyDataSetChanged rebinds every row.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteChexianqudao(info.id.toString()),
            mContext,
            this@ChexianQiangdanBaojiaListFragment,
            object : HttpObserver<String>(mContext) {
                override fun next(bean: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ChexianQiangdanBaojiaListFragment,
                        null,
                        1
                    )


                    mContext.showToastCenterText(bean.msg)
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })

                }

                override fun error(code: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChexianQiangdanBaojiaListFragment,
                        code,
                        null,
                        1
                    )
                }
            })


    }


    /**
     * Guards against fast repeat clicks; a null or empty str shows "暂无" plus the title as a toast
     * and opens no dialog.
     */
    private fun openContentTipDialog(titleDesc: String, str: String?) {
        if (AppUtil.isFastClick()) return
        if (str.isNullOrEmpty()) {
            mContext.showToast("暂无$titleDesc")
            return
        }
        var tipdialog =
            ContentTipDialogFragment.newInstance(titleDesc, str ?: "")
        tipdialog.show(mContext.supportFragmentManager, ContentTipDialogFragment::class.java.name)
    }



    /**
     * Parses only when the text contains both "[" and "{"; for example "[]" returns null and a
     * one-object array returns a list of one. A parse exception is printed and null is returned.
     */
    fun getFanganListInfoExt(json: String?): ArrayList<AddFanganInfo>? {
        if (!json.isNullOrEmpty())
            if (json.contains("[") && json.contains("{")) {

                try {
                    val type = object : TypeToken<ArrayList<AddFanganInfo>>() {

                    }.type
                    return Gson().fromJson<ArrayList<AddFanganInfo>>(
                        json, type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        return null

    }

    private fun initMainFanganListRecyclerAdapter(
        mRecyclerView: RecyclerView,
        mList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, the 12dp top padding scrolls away with the content instead of
        // clipping the rows.
        mRecyclerView.setClipToPadding(false)
        mRecyclerView.setPadding(0, AppUtil.dp2px(12f), 0, 0)
        var mAdapter: BaseRecyclerAdapter<DataInfoBean> = object :
            BaseRecyclerAdapter<DataInfoBean>(
                R.layout.fabu_item_chexian_qiangdan_baojia_list, mList
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {


                (holder as? MainViewHolder)?.itemView?.apply {
                    // The row reads mList by position; the user-area click listener holds on to
                    // this bean until the row is rebound.
                    var bean = mList.get(position)
                    findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(bean.userInfo.headIcon)
                    // Nickname is masked only when the page was opened with entryType 0.
                    findViewById<TextViewApp>(R.id.name_text).setText(if (isFromChakanTonghang()) AppUtil.hideName(bean.userInfo.nickname) else bean.userInfo.nickname)
                    findViewById<TextViewApp>(R.id.time_text).setText(
                        bean.createTime.toCustomFormat( getSimpleDateFormat("yyyy-MM-dd")) + "发布"
                    )
                    findViewById<TextViewApp>(R.id.vip_tip_text).setVisibility(if (bean.userInfo.vipStatus != 0) View.VISIBLE else View.GONE)
                    findViewById<TextViewApp>(R.id.vip_tip_text).setText(if (bean.userInfo.vipInfo.type == 4) "年" else "月")
                    // Counts as verified only when an auth record exists (id non-zero) and its
                    // status is 1.
                    val isCertified =
                        if (bean.userInfo.authInfo.id != 0) bean.userInfo.authInfo.status == 1 else false

                    findViewById<TextViewApp>(R.id.shiming_text_tip).setText(if (isCertified) "已实名" else "未实名")
                    findViewById<TextViewApp>(R.id.shiming_text_tip).setSelected(isCertified)
                    findViewById<TextViewApp>(R.id.jubao_text_tip).setVisibility(if (bean.userInfo.isReport != 0) View.VISIBLE else View.GONE)
                    // The view-count text is still set, but the tag is always hidden.
                    findViewById<TextViewApp>(R.id.liulan_text_tip).setVisibility(View.GONE)
                    findViewById<TextViewApp>(R.id.liulan_text_tip).setText("${bean.viewNum}次浏览")


                    //点击查看用户详情
                    findViewById<LinearLayout>(R.id.user_info_layout_baojia_list).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if (AppUtil.isFastClick()) return
                            // chexianInfo is null unless a sticky ChexianqiangdanInfoEvent was
                            // received.
                            val ownerInfo = bean.userInfo
                            UserInfoActivity.newInstance(
                                mContext,
                                ownerInfo.userId,
                                "",
                                0,
                                chexianInfo,
                                13
                            )
                        }

                    })




                    //方案列表

                    bean.fanganList.clear()
                    // The plan list is cleared and rebuilt from content on every bind, so
                    // rebinding never adds duplicates; if parsing gives null, the row shows no
                    // plans.
                    getFanganListInfoExt(bean.content)?.let {
                        bean.fanganList.addAll(it)
                    }
                    // A new nested adapter is created on each bind, tied to this row's plan list
                    // and to the poster's id and isSameUser flag.
                    initMainFanganListItemRecyclerAdapter(findViewById(R.id.recycler_view_fangan_item), bean.fanganList, bean.userInfo.userId,bean.userInfo.isSameUser)

                }

            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        val itemAnimator = mRecyclerView.itemAnimator
        itemAnimator?.setChangeDuration(0L)
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * Binds a row's plans; fanganUserId and isSameUser decide whether private photos can be seen.
     */
    fun initMainFanganListItemRecyclerAdapter(
        mRecyclerView: RecyclerView,
        mList: ArrayList<AddFanganInfo>,
        fanganUserId: Int, isSameUser: Boolean
    ): BaseRecyclerAdapter<AddFanganInfo> {
        mRecyclerView.setNestedScrollingEnabled(false)
        mRecyclerView.setClipToPadding(false)
        val spacingSum = 0
        val itemWH = (AppUtil.getDisplayW() - spacingSum) / 1
        var mAdapter: BaseRecyclerAdapter<AddFanganInfo> = object :
            BaseRecyclerAdapter<AddFanganInfo>(
                R.layout.fabu_item_chexian_qiangdan_baojia_item_list, mList
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                (holder as? MainViewHolder)?.itemView?.apply {

                    var addFanganInfo = mList.get(position)
                    findViewById<TextViewApp>(R.id.title_text_fangan_list).setText(addFanganInfo.title)
                    findViewById<TextViewApp>(R.id.baoxianggongsi_fangan_list).setText(addFanganInfo.company)
                    // The company label is hidden when empty; its text is still set.
                    findViewById<TextViewApp>(R.id.baoxianggongsi_fangan_list).setVisibility(if (addFanganInfo.company.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    // An empty price shows 0元; otherwise the value is formatted with
                    // AppUtil.formatPrice.
                    findViewById<TextViewApp>(R.id.shijijingfei_text_fangan_list).setText(
                        if (addFanganInfo.price.isNullOrEmpty()) "实际净费：0元" else "实际净费：${AppUtil.formatPrice(
                            addFanganInfo.price.toDouble()
                        )}元"
                    )
                    findViewById<TextViewApp>(R.id.content_text_fangan_list).setText(addFanganInfo.content)
                    findViewById<TextViewApp>(R.id.content_text_fangan_list).setVisibility(if (addFanganInfo.content.isNullOrEmpty()) View.GONE else View.VISIBLE)



                    // Both the photo strip and its label depend on url: an empty url hides the
                    // strip and the label reads "报价图片：无".
                    findViewById<RecyclerView>(R.id.recycler_view_baojia_photo).setVisibility(if (addFanganInfo.url.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    findViewById<TextViewApp>(R.id.baojia_tupian_tip_text).setText(
                        if (addFanganInfo.url.isNullOrEmpty()) "报价图片：无" else "报价图片"
                    )
                    initMainPhotoRecyclerAdapter(
                        findViewById(R.id.recycler_view_baojia_photo),
                        AppUtil.getPhotoRealList(addFanganInfo.url)
                    )


                    // The private block is shown only when the logged-in user id equals the plan
                    // owner's id, or isSameUser is set, and privateUrl is not empty. Its strip
                    // adapter is filled in either case.
                    findViewById<LinearLayout>(R.id.simi_tip_info_layout).setVisibility(if ((getUserId(mContext)==fanganUserId||isSameUser)&&!addFanganInfo.privateUrl.isNullOrEmpty()) View.VISIBLE else View.GONE)
                    initMainPhotoRecyclerAdapter(
                        findViewById(R.id.recycler_view_baojia_siji),
                        AppUtil.getPhotoRealList(addFanganInfo.privateUrl)
                    )




                }

            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(RecyclerView.VERTICAL)

        // The divider is added only once, because recycled row views keep their decorations and
        // each rebind would otherwise stack another one.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(
                LinearItemDecoration.Builder(mContext)
                    .setSpan(R.dimen.dp_05)
                    .setLeftPadding(R.dimen.dp_12).setRightPadding(
                        R.dimen.dp_12
                    )
                    .setShowLastLine(false)
                    .setColorResource(R.color.gray_e1).build()
            )
        }
        val itemAnimator = mRecyclerView.itemAnimator
        itemAnimator?.setChangeDuration(0L)
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }



    /**
     * Builds a horizontal photo strip. Each cell is a quarter of the screen width minus the side
     * padding: on a 1080 px screen with 10dp = 30 px that is (1080 − 60) / 4 = 255 px wide and 255
     * / 1.2 ≈ 212 px tall.
     */
    fun initMainPhotoRecyclerAdapter(
        mRecyclerView: RecyclerView,
        mList: ArrayList<String>
    ): BaseRecyclerAdapter<String> {
        mRecyclerView.setClipToPadding(false)
        val spacingSum = AppUtil.dp2px(10f)
        mRecyclerView.setPadding(spacingSum, 0, spacingSum, 0)
        val itemWH =
            (AppUtil.getDisplayW() - spacingSum * 2) / 4

        val radius = AppUtil.dp2px(6f)
        var mAdapter: BaseRecyclerAdapter<String> = object :
            BaseRecyclerAdapter<String>(
                R.layout.common_item_photo_list, mList
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {


                (holder as? MainViewHolder)?.itemView?.apply {
                    val photo = mList.get(position)
                    viewSetLayoutParamsWh(findViewById<FrameLayout>(R.id.image_root_layout), itemWH, (itemWH / 1.2).toInt())

                    // An empty URL in the list is drawn as the placeholder image with the same
                    // corner radius.
                    if (photo.isNotEmpty()) {
                        findViewById<ImageView>(R.id.image).setImageURLRound(photo, radius)
                    } else {
                        findViewById<ImageView>(R.id.image).setImageURLRound(
                            R.drawable.default_placeholder,
                            radius
                        )
                    }

                    //是否为视频
                    findViewById<ImageView>(R.id.vod_tip_img).setVisibility(View.GONE)


                    findViewById<ImageView>(R.id.image).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) return


                            // The preview gets every photo in this strip, all built from the
                            // tapped image view, and opens at the tapped position.
                            val imgList = ArrayList(mList.map {
                                getImageInfo(
                                    mContext,
                                    it,
                                    findViewById(R.id.image)
                                )
                            })

                            startPreviewImageActivity(mContext, imgList, position)
                        }
                    })
                }


            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        // Horizontal, so the quarter-width cells sit in one row and scroll sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        val itemAnimator = mRecyclerView.itemAnimator
        itemAnimator?.setChangeDuration(0L)
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }
}
