/*
 * Shows a vertically paged list of full-screen videos and plays one item at a time. Items come
 * from one of two places: a paged network query when the fragment is the main entry, or a list
 * handed over through a sticky VodRequestParamsEvent when it is opened from an activity. Either
 * way they land in mList, which VideoPlayMainAdapter renders and ViewPagerLayoutManager pages.
 * Selecting a page moves mCurrentPostion, and startVideo then plays that item through myVodPlayer.
 * Lifecycle callbacks, visibility changes and single taps pause or resume that one player. A
 * double tap locks vertical paging until a Timer restores it, and bus events patch or remove items
 * in place.
 */
package galvirex.hzy.app.video

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.finishSrl
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.TextWithTimeSpan
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager
import hzy.app.vodlibrary.custommedia.JZMediaManager
import hzy.app.vodlibrary.custommedia.Jzvd
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity
import galvirex.hzy.app.main.ChaxunChanpinshActivity
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.video.VideoPlayFragmentActivity.VodRequestParamsEvent

class VideoPlayFragment : BaseFragment() {
    /**
     * When true, data is taken from vodRequestEvent instead of requestData, and initSrlRecycler
     * passes false so pull-to-refresh stays off.
     */
    var isFromActivity = false
    /**
     * Compared with ENTRY_TYPE_MAIN by isFromMain, and also used to drop sticky request events
     * meant for a fragment with a different entry type.
     */
    private var entryType = 0//1，首页
    private var categoryId = 0
    private var categoryName = ""
    /**
     * Read only through the isFromXxx helpers, which choose the header buttons, the search
     * template and the type parameter sent with list requests.
     */
    private var categoryType = 0//1，娱乐文娱 2，美食购物 3，出行服务 4，房屋地产 5，生活服务
    /**
     * Filled by the sticky event before data loads; requestDetailData reads its list, position and
     * vodId, and its eventType lets AdapterRefreshEvents tagged by the opening activity reach this
     * fragment.
     */
    var vodRequestEvent: VodRequestParamsEvent? = null
    /**
     * Set true when a tap pauses playback and reset to false by startVideo and by a tap that
     * resumes.
     */
    private var isClicked = false
    /**
     * Adapter position of the active page; startVideo subtracts the first visible position from it
     * to find the child view to play.
     */
    private var mCurrentPostion = 0
    private var isRequesting = false
    /**
     * The only player that pause and resume act on; releaseAnim sets it back to null, so no player
     * is touched until startVideo assigns a new one.
     */
    private var myVodPlayer: MyVodPlayer? = null
    private var musicNoteLayout: MusicalNoteLayout? = null
    /**
     * Assigned in initMainRecyclerAdapter; initSrlRecycler, the gesture code and the touch
     * listener all read it, so they may run only after initView has built the adapter.
     */
    lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    /**
     * Exists only on the main entry for categories 2 to 5; requestGetPriceSort turns its sortType
     * into the sort parameter of the request.
     */
    private var priceSortInfo: KindInfoBean? = null
    /**
     * Sent as the local-city filter when non-empty; an empty string sends null, so the filter is
     * left out.
     */
    var provinceCityCounty = ""
    /**
     * Cleared by a double tap and set again by MultiClickTimerTask after DURATION, so taps that
     * belong to a double tap do not toggle playback.
     */
    var isInvokeSingleClick = true
    /**
     * The refresh layout hosts the empty, loading and no-data views that the base class shows.
     */
    override fun getEmptyLayout(): View {
        return mView?.findViewById<SmartRefreshLayout>(R.id.srl) as View
    }

    /**
     * Arguments are copied into fields before super.onCreate, so they already hold their values
     * while the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            isFromActivity = it.getBoolean("isFromActivity")
            categoryType = it.getInt("categoryType")
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            categoryName = it.getString("categoryName")
        }
        super.onCreate(savedInstanceState)
    }

    private fun isFromMain(): Boolean {
        return entryType == ENTRY_TYPE_MAIN
    }

    companion object {
        final const val ENTRY_TYPE_NORMAL = -1
        final const val ENTRY_TYPE_MAIN = 1
        /**
         * Packs every constructor value into the arguments Bundle, which onCreate reads back. A
         * main entry also gets a 180dp top margin, converted to pixels, under the key marginTop.
         */
        fun newInstance(entryType: Int, isFromActivity: Boolean = false, categoryId: Int = 0, categoryType: Int = 0, categoryName: String = ""): VideoPlayFragment {
            val fragment = VideoPlayFragment()
            val bundle = Bundle()
            if (entryType == ENTRY_TYPE_MAIN) {
                val marginTop = AppUtil.dp2px(180f)
                bundle.putInt("marginTop", marginTop)
            }
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putString("categoryName", categoryName)
            bundle.putInt("categoryType", categoryType)
            bundle.putBoolean("isFromActivity", isFromActivity)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sticky, so an event posted before this fragment registers is still delivered. An event whose
     * entryType differs is ignored, which lets fragments with different entry types share the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VodRequestParamsEvent) {
        if (entryType != event.entryType) {
            return
        }
        vodRequestEvent = event
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the default bus, not only this type, so a handed-over
        // request is consumed once and is not delivered again to fragments created later.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Only scrolls back to the top and auto-refreshes when pull-to-refresh is enabled. The header
     * drag rate is set to 1 just for the autoRefresh(0) call and then restored to 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.isEnableRefresh!!) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
            mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1f)
            mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
            mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Does nothing until the view exists. Becoming visible builds the root lazily, resumes or
     * starts playback and, inside MainActivity, requests a location fix. Becoming hidden pauses
     * the player.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
            resumeVideo()
            if (mContext is MainActivity) {
                (mContext as MainActivity).requestLocation()
            }
        } else {
            pauseVideo()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root at once only when the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.video_fragment_video_play
    }

    /**
     * With a non-empty handed-over list, mList is replaced by its DataInfoBean entries, since
     * filterIsInstance drops any other type, and playback starts at positionInfo. With an empty or
     * missing list, a non-zero vodId is used instead. With no event at all, nothing happens.
     * Example: five items and positionInfo 3 scroll the list to 3, set mCurrentPostion to 3, and
     * startVideo then plays child 3 minus the first visible position.
     */
    private fun requestDetailData() {
        vodRequestEvent?.let {
            it.listInfo?.let { listInfo ->
                if (!listInfo.isEmpty()) {
                    showEmptyContentView()
                    mList.clear()
                    mList.addAll(listInfo.filterIsInstance<DataInfoBean>())
                    mAdapter.notifyDataSetChanged()
                    mView?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(it.positionInfo)
                    mCurrentPostion = it.positionInfo
                    // Posting defers startVideo until the RecyclerView has handled the scroll, so
                    // the child views for the new position exist when startVideo looks them up.
                    mView?.findViewById<RecyclerView>(R.id.recycler_view)?.post { startVideo(mView?.findViewById<RecyclerView>(R.id.recycler_view)!!) }
                    return
                }
            }
            if (it.vodId != 0) {
                requestVodDetail(it.vodId)
            }

        }
    }

    /**
     * Only the main entry shows the header, with its sort, history, location and search controls.
     * Every entry then sets up the empty layout, the adapter and pagination, and the
     * pull-to-refresh listener.
     */
    override fun initView(mView: View) {
        if (isFromMain()) {
            val currentAddress = KindData()
            currentAddress.initAddressDataHasCurrent(mContext)
            mView.findViewById<FrameLayout>(R.id.top_info_layout)?.visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.title_tip_text)?.text = categoryName
            // For categories 2 to 5 a price sort item is created unselected (sortType 0). The
            // item's sortType chooses the arrow drawable, and clicks go to SortClickListener,
            // although the text is set to GONE here as well.
            if (isFromMeishiGouwu() || isFromFangwudichan() || isFromChuxingfuwu() || isFromShenghuofuwu()) {
                mView.findViewById<TextViewApp>(R.id.paixu_tip_text)?.visibility = View.GONE
                priceSortInfo = KindInfoBean()
                priceSortInfo?.id = 1
                priceSortInfo?.sortType = 0//0不选，1,正序，2倒序
                priceSortInfo?.asc = "price,asc"
                priceSortInfo?.desc = "price,desc"
                priceSortInfo?.name = "价格"
                priceSortInfo?.let {
                    mView.findViewById<TextViewApp>(R.id.paixu_tip_text)?.text = it.name ?: ""
                    mView.findViewById<TextViewApp>(R.id.paixu_tip_text)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, when (it.sortType) {
                        1 -> R.drawable.px_qh_asc
                        2 -> R.drawable.px_qh_desc
                        else -> R.drawable.px_qh
                    }, 0)
                    mView.findViewById<TextViewApp>(R.id.paixu_tip_text)?.isSelected = it.isSelectBase()
                    mView.findViewById<TextViewApp>(R.id.paixu_tip_text)?.setOnClickListener(SortClickListener(mView, it, this))
                }
            } else {
                mView.findViewById<TextViewApp>(R.id.paixu_tip_text)?.visibility = View.GONE
            }

            mView.findViewById<FrameLayout>(R.id.lishijilu_tip_img)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // Maps the category to the addressType given to ViewPagerListActivity: 3 gives
                    // 18, 5 gives 19, 4 gives 20 and 1 gives 200. Anything else, category 2
                    // included, gives 17. Category 2 also gets its own hint text.
                    val addressType = when {
                        isFromChuxingfuwu() -> {
                            18
                        }
                        isFromShenghuofuwu() -> {
                            19
                        }
                        isFromFangwudichan() -> {
                            20
                        }
                        isFromYingyinyule() -> {
                            200
                        }
                        else -> 17
                    }
                    ViewPagerListActivity.newInstance(mContext, 22, addressType, if (isFromMeishiGouwu()) "输入产品名称/介绍" else "输入信息关键词")
                }
            })
            mView.findViewById<TextViewApp>(R.id.localcity_tip_text)?.setOnClickListener(LocationClickListener(mView, currentAddress, this))
            mView.findViewById<ImageView>(R.id.sousuo_tip_img)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // Maps the category to the search template: 3 gives 2, 5 gives 3, 4 gives 4
                    // and 1 gives 40. Anything else gives 1. As with history, category 2 has its
                    // own hint.
                    val templateType = when {
                        isFromChuxingfuwu() -> {
                            2
                        }
                        isFromShenghuofuwu() -> {
                            3
                        }
                        isFromFangwudichan() -> {
                            4
                        }
                        isFromYingyinyule() -> {
                            40
                        }
                        else -> {
                            1
                        }
                    }
                    ChaxunChanpinshActivity.newInstance(mContext, templateType, if (isFromMeishiGouwu()) "输入产品名称/介绍" else "输入信息关键词", "", true)
                }

            })
        } else {
            mView.findViewById<FrameLayout>(R.id.top_info_layout)?.visibility = View.GONE
        }
        // Pushes the loading view 180dp down, the same height as the header offset, on a black,
        // non-white background.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(180f))
        emptyLayout()?.setWhiteBg(false)
        emptyLayout()?.setDefaultColor(R.color.black)
        // Must come before initSrlRecycler, which reads viewPagerLayoutManager, and
        // initMainRecyclerAdapter is where that field is assigned.
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById<RecyclerView>(R.id.recycler_view)!!, mList)
        initSrlRecycler()
        // A pull reloads the handed-over data in activity mode, or the first network page
        // otherwise.
        mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (isFromActivity) {
                    requestDetailData()
                    return
                }
                requestData(true)
            }

        })
    }

    /**
     * The third argument is false in activity mode and otherwise follows the layout manager's
     * vertical-scroll flag. setCanScrollVertical calls this again, so locking page scrolling also
     * changes what the refresh layout gets.
     */
    private fun initSrlRecycler() {
        if (!isInitRoot) {
            return
        }
        ViewUtil.initSrlRecycler(mView?.findViewById<SmartRefreshLayout>(R.id.srl)!!, mView?.findViewById<RecyclerView>(R.id.recycler_view)!!, if (isFromActivity) {
            false
        } else {
            viewPagerLayoutManager.isCanScrollVertical()
        }, false)
    }

    /**
     * initData and retry follow the same path: show the loading view, then load from the source
     * that matches the mode.
     */
    override fun initData() {
        showEmptyLoading()
        if (isFromActivity) {
            requestDetailData()
            return
        }
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        if (isFromActivity) {
            requestDetailData()
            return
        }
        requestData(true)
    }

    /**
     * These request helpers return null, so their parameters are sent as null and add no filter.
     */
    private fun requestGetUserId(): Int? {
        return null
    }

    private fun requestGetLocalCity(): String? {
        return if (provinceCityCounty.isEmpty()) {
            null
        } else {
            provinceCityCounty
        }
    }

    private fun requestGetDiquId(): String? {
        return null
    }

    /**
     * Maps sortType 1 to 0 and 2 to 1. Anything else, or no priceSortInfo, gives null, so unsorted
     * lists send no price order. Example: a descending choice, sortType 2, sends 1.
     */
    private fun requestGetPriceSort(): Int? {
        return priceSortInfo?.let {
            when (it.sortType) {
                1 -> {
                    0
                }
                2 -> {
                    1
                }
                else -> {
                    null
                }
            }
        }
    }

    private fun requestGetChelianglxId(): String? {
        return null
    }

    private fun isFromMeishiGouwu() = categoryType == 2

    private fun isFromChuxingfuwu() = categoryType == 3

    private fun isFromShenghuofuwu() = categoryType == 5

    private fun isFromFangwudichan() = categoryType == 4

    private fun isFromYingyinyule() = categoryType == 1

    /**
     * The type parameter differs from categoryType itself: category 2 sends 0, 3 sends 2, 5 sends
     * 3, 4 sends 4 and 1 sends 5. Any other category sends null.
     */
    private fun requestGetType(): Int? {
        return if (isFromMeishiGouwu()) {
            0
        } else if (isFromChuxingfuwu()) {
            2
        } else if (isFromShenghuofuwu()) {
            3
        } else if (isFromFangwudichan()) {
            4
        } else if (isFromYingyinyule()) {
            5
        } else {
            null
        }
    }

    private fun requestGetXinxilxId(): String? {
        return null
    }

    private fun requestGetSort(): String? {
        return null
    }

    private fun requestGetEntryType(): Int? {
        return null
    }

    /**
     * isFirst resets pageNum to 0, and initViewData raises it after each response. An empty
     * keyword is sent as null.
     */
    internal fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }

        if (isFromMain()) {

            val callInterface = BaseRequestUtil.getHttpApi().chanpinshenghuoList(pageNum, pageSize, requestGetUserId(), if (getKeyWord().isEmpty()) null else getKeyWord(), requestGetDiquId(), requestGetChelianglxId(), requestGetSort(), requestGetEntryType(), requestGetType(), requestGetXinxilxId(), requestGetLocalCity(), requestGetPriceSort(),
                    null, null, null, 1)

            // Both branches first hand the refresh layout to the shared handlers, which close its
            // refresh state. On success, only non-null data reaches initViewData.
            BaseRequestUtil.requestApiPageList(callInterface, mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@VideoPlayFragment, mView?.findViewById<SmartRefreshLayout>(R.id.srl))
                    val datas = t.data
                    if (datas != null) {
                        initViewData(datas)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@VideoPlayFragment, errorInfo, mView?.findViewById<SmartRefreshLayout>(R.id.srl))
                }

            })
            return
        }
        // Outside the main entry the list is rebuilt on the spot from 20 locally made items, each
        // stamped with the current time. pageNum and pageSize are ignored, and playback starts
        // once layout has run.
        mList.clear()
        for (i in 0..19) {
            val dataInfoBean = DataInfoBean()
            dataInfoBean.createTime = System.currentTimeMillis()
            dataInfoBean.address = "地址"
            dataInfoBean.url = "https://media.example/video/sample.mp4"
            mList.add(dataInfoBean)
        }
        mAdapter.notifyDataSetChanged()
        mContext.finishSrl(mView?.findViewById<SmartRefreshLayout>(R.id.srl)!!)
        showEmptyContentView()
        if (!mList.isEmpty()) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view)?.post {
                startVideo(mView?.findViewById<RecyclerView>(R.id.recycler_view)!!)
            }
        }
    }

    private fun requestVodList() {}

    /**
     * A response with pageNum 1 or lower counts as a refresh: the current video is released, the
     * list replaced and fully redrawn, and playback restarted. Later pages are appended with a
     * range insert. Example: 10 items held and a second page of 10 give
     * notifyItemRangeInserted(10, 10). Load-more is switched off once isLastPage is true.
     */
    private fun initViewData(datas: BasePageInfoBean<DataInfoBean>) {
        val refresh = datas.pageNum <= 1
        pageNum++
        isLastPage = datas.isIsLastPage
        mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadmore(!isLastPage)
        if (refresh) {
            releaseVideo()
            mList.clear()
        }
        val size = mList.size
        val list = mList
        list.addAll(datas.list)
        if (refresh) {
            mAdapter.notifyDataSetChanged()
            if (!mList.isEmpty()) {
                mView?.findViewById<RecyclerView>(R.id.recycler_view)?.post {
                    startVideo(mView?.findViewById<RecyclerView>(R.id.recycler_view)!!)
                }
            }
        } else {
            mAdapter.notifyItemRangeInserted(size, datas.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * Handled only when the root is built and the page is visible. A tag equal to this fragment's
     * hashCode string, the same flag given to the adapter, opens the user page for objectId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        if (event.eventType == hashCode().toString()) {
            UserInfoActivity.newInstance(mContext, event.objectId)
        } else if (event.eventType == hashCode().toString() + "topic") {
        }
    }

    /**
     * Accepted when its tag matches this fragment's hashCode flag, or when a handed-over request
     * exists and its eventType matches. operateType selects the change: 2 sets follow state, 3
     * sets comment count, 4 removes an item and 6 removes one only on a non-zero result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        LogUtil.show("=====AppManager.isForeground(mContext, mContext::class.java.name):${AppManager.isForeground(mContext, mContext::class.java.name)}=====mContext::class.java.name====${mContext::class.java.name}===", "appmanager")
        if (event.eventType != hashCode().toString()) {
            if (vodRequestEvent == null) {
                return
            }
            if (event.eventType != vodRequestEvent?.eventType) {
                return
            }
        }
        when (event.operateType) {
            // Only the first item whose author id equals operateId is changed. In the background
            // the adapter rebinds that item. In the foreground the on-screen row is edited
            // directly and its follow button hidden. If that row is off screen, the loop ends
            // without any redraw.
            2 -> {
                for (i in 0 until mList.size) {
                    val item = mList[i]
                    if (item.userInfo.userId == event.operateId) {
                        item.userInfo.isCare = event.resultBean.result
                        item.isCare = event.resultBean.result
                        // 在前台时直接更新可见的条目，避免刷新整个条目
                        if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                            mAdapter.notifyItemChanged(i)
                            return
                        }
                        val recyclerView = mView?.findViewById<RecyclerView>(R.id.recycler_view)!!
                        val firstVisiblePos = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // The child index is the adapter position minus the first visible
                        // position. Example: item 7 with first visible 6 gives child 1. An index
                        // outside the children yields null.
                        val view = mView?.findViewById<RecyclerView>(R.id.recycler_view)?.getChildAt(i - firstVisiblePos)
                        if (view != null) {
                            view.findViewById<ImageButton>(R.id.guanzhu_img_person).isSelected = item.isCare != 0 || item.userInfo.isCare != 0
                            view.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.INVISIBLE
                            return
                        }
                        break
                    }
                }
            }
            // Same lookup as the follow case, but by item id, and the foreground path writes the
            // new comment count straight into the row's text.
            3 -> {
                for (i in 0 until mList.size) {
                    val item = mList[i]
                    if (item.id == event.operateId) {
                        item.commentNum = event.resultBean.no
                        if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                            mAdapter.notifyItemChanged(i)
                            return
                        }
                        val recyclerView = mView?.findViewById<RecyclerView>(R.id.recycler_view)!!
                        val firstVisiblePos = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        val view = mView?.findViewById<RecyclerView>(R.id.recycler_view)?.getChildAt(i - firstVisiblePos)
                        if (view != null) {
                            view.findViewById<TextViewApp>(R.id.pinglun_text_part).text = item.commentNum
                            return
                        }
                        break
                    }
                }
            }
            // Scanning from the end removes only the last item whose id matches, then redraws the
            // whole list. If nothing is left, the no-data view appears.
            4 -> {
                for (i in mList.size - 1 downTo 0) {
                    if (mList[i].id == event.operateId) {
                        mList.removeAt(i)
                        break
                    }
                }
                mAdapter.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
            }
            // Same removal as case 4, but only when the result value is non-zero.
            6 -> {
                if (event.resultBean.result != 0) {
                    for (i in mList.size - 1 downTo 0) {
                        if (mList[i].id == event.operateId) {
                            mList.removeAt(i)
                            break
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }
            }
        }
    }

    private fun requestVodDetail(it: Int) {}

    /**
     * Holds the fragment and the row layout through WeakReferences, so a listener that lives on
     * does not keep them alive. A confirmed single tap toggles playback. A double tap locks paging
     * and single taps, then starts the timer that releases both.
     */
    class GestureListener(rootView: RelativeLayout, fragment: VideoPlayFragment, val info: DataInfoBean, val dianzan_text_part: TextView) : GestureDetector.SimpleOnGestureListener() {
        val weakReference: WeakReference<VideoPlayFragment> = WeakReference(fragment)
        val weakReferenceLayout: WeakReference<RelativeLayout> = WeakReference(rootView)
        override fun onDown(e: MotionEvent?): Boolean {
            val layout = weakReferenceLayout.get()
            weakReference.get()?.apply {
                layout?.apply {
                    if (vodRequestEvent?.isLocalVod != true) {
                    }
                }
            }
            LogUtil.show("===onDown=====", "GestureListener")
            return super.onDown(e)
        }

        override fun onShowPress(e: MotionEvent?) {
            LogUtil.show("===onShowPress=====", "GestureListener")
            super.onShowPress(e)
        }

        /**
         * GestureDetector calls this only once a second tap has been ruled out, so the taps of a
         * double tap never reach pauseOrResumeVideo.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapConfirmed=====", "GestureListener")
            weakReference.get()?.apply {
                if (isInvokeSingleClick) {
                    pauseOrResumeVideo()
                }
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            weakReference.get()?.apply {

            }
            LogUtil.show("===onSingleTapUp=====", "GestureListener")
            return super.onSingleTapUp(e)
        }

        /**
         * Locking vertical scroll keeps the page from moving during a double tap; multiClickTimer
         * undoes both flags after DURATION.
         */
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTap=====", "GestureListener")
            weakReference.get()?.apply {
                viewPagerLayoutManager.setIsCanScrollVertical(false)
                isInvokeSingleClick = false
                multiClickTimer()
            }
            return super.onDoubleTap(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTapEvent=====", "GestureListener")
            return super.onDoubleTapEvent(e)
        }
    }

    private fun requestLikeDouble(objectId: Int, textView: TextView, info: DataInfoBean) {}

    /**
     * COUNTS sets how many tap timestamps mHits keeps; DURATION is the window in milliseconds,
     * also used as the unlock delay in multiClickTimer.
     */
    val COUNTS = 2//点击次数
    val DURATION = 500L // 规定有效时间
    var mHits = LongArray(COUNTS)
    /**
     * Rotation angles in degrees for the heart image; the animation picks index 0 to 3 with
     * Random().nextInt(4).
     */
    val num = floatArrayOf(-35f, -25f, 0f, 25f, 35f)
    /**
     * Replaced on each double tap, because a cancelled Timer cannot schedule again; onDestroy
     * cancels the current one.
     */
    private var timer = Timer()

    /**
     * Runs on the Timer's own thread, so it posts to the main-looper TimerHandler before it
     * changes fragment and layout-manager state. It holds a strong reference to the fragment until
     * it runs.
     */
    private class MultiClickTimerTask(private var fragment: VideoPlayFragment) : TimerTask() {
        override fun run() {
            TimerHandler.post {
                fragment.apply {
                    viewPagerLayoutManager.setIsCanScrollVertical(true)
                    isInvokeSingleClick = true
                }
            }
        }
    }

    /**
     * Shifts mHits left and appends the current uptime, then fires when the oldest stored tap is
     * within DURATION of now. Example: taps at 1000 and 1300 ms give 1000 >= 1300 - 500, so it
     * fires. A user who is not logged in is sent to log in, and no heart is shown.
     */
    private fun continuousClick(event: MotionEvent?, rootView: RelativeLayout, info: DataInfoBean, dianzan_text_part: TextView) {
        // 利用System.arraycopy()方法来讲数组中指定的数据拷贝到另一个数组中，这里是将mHits数组中的内容向前移动
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        // 这里将未知数组元素赋值为开机到当前的时间
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // 如果连续点击在规定有效时间内
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // 执行双击时的操作
            LogUtil.show("=======连续点击屏幕${COUNTS}次===", "multiClick")
            LogUtil.show("=======连续点击屏幕${COUNTS}次===", "multiClick")
            val mContext = mContext
            val x = event?.x
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            val imageView = ImageView(mContext)
            val params = RelativeLayout.LayoutParams(300, 300)
            // A margin of x - 150 centres the 300px image on the tap horizontally; y - 300 places
            // its bottom edge at the tap point.
            params.leftMargin = (x!! - 150f).toInt()
            params.topMargin = (event!!.y - 300f).toInt()
            imageView.setImageDrawable(resources.getDrawable(R.drawable.xihuan_2))
            imageView.layoutParams = params
            imageView.alpha = 0.5f
            rootView.addView(imageView)
            // Timeline: from 0 to 100 ms the heart shrinks from 2x to 0.9x and fades in to 0.5 at
            // a random tilt. From 150 to 200 ms it settles to 1x. From 400 ms it rises 600px over
            // 800 ms, grows to 3x over 700 ms and fades out over 300 ms.
            ViewAnimator.animate(imageView as View?)
                    .scaleX(2f, 0.9f).duration(100).startDelay(0).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .andAnimate(imageView)
                    .scaleY(2f, 0.9f).duration(100).startDelay(0).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .andAnimate(imageView)
                    .rotation(num?.get(Random().nextInt(4) + 0)!!).duration(0).startDelay(0).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .andAnimate(imageView)
                    .alpha(0f, 0.5f).duration(100).startDelay(0).interpolator(LinearInterpolator())
                    .andAnimate(imageView)
                    .scaleX(0.9f, 1f).duration(50).startDelay(150).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .andAnimate(imageView)
                    .scaleY(0.9f, 1f).duration(50).startDelay(150).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .andAnimate(imageView)
                    .translationY(0f, -600f).duration(800).startDelay(400).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .andAnimate(imageView)
                    .alpha(0.5f, 0f).duration(300).startDelay(400).interpolator(LinearInterpolator())
                    .andAnimate(imageView)
                    .scaleX(1f, 3f).duration(700).startDelay(400).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .andAnimate(imageView)
                    .scaleY(1f, 3f).duration(700).startDelay(400).interpolator(LinearInterpolator())//    1秒==1000毫秒
                    .onStart { viewPagerLayoutManager.setIsCanScrollVertical(false) }//  开始的回调
                    .onStop(object : AnimationListener.Stop {
                        // Paging is unlocked again and the image removed when the animation stops,
                        // so each heart view lasts only as long as its animation.
                        override fun onStop() {
                            viewPagerLayoutManager.setIsCanScrollVertical(true)
                            rootView.removeViewInLayout(imageView)
                        }
                    })        //  结束的回调
                    .start()
        }
    }

    /**
     * Cancels any pending unlock before scheduling a new one, so each double tap pushes the unlock
     * to DURATION after the latest tap.
     */
    private fun multiClickTimer() {
        timer.cancel()
        timer = Timer()
        val timerTask = MultiClickTimerTask(this)
        timer.schedule(timerTask, DURATION)
    }

    /**
     * Returns mList itself, so callers see later changes and any change they make affects the
     * adapter's data.
     */
    val listData: ArrayList<DataInfoBean>
        get() = mList
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    private val mList = ArrayList<DataInfoBean>()

    /**
     * Stops the note animation and the loading animation, then drops both references, so pause and
     * resume do nothing until startVideo picks a new player.
     */
    private fun releaseAnim() {
        musicNoteLayout?.cancel()
        myVodPlayer?.stopLoadingAnim()
        myVodPlayer = null
        musicNoteLayout = null
    }

    /**
     * flag is the hashCode string that click and refresh events must carry to reach this fragment.
     * The item touch listener turns vertical scrolling back on at every up or cancel, so a lock
     * set during a gesture ends when the finger lifts.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val flag = hashCode().toString()
        recyclerView.keepScreenOn = true
        val leftMarginM = AppUtil.dp2px(50f)
        // Display width minus 72dp, in pixels, handed to the adapter.
        val leftMarginD = AppUtil.getDisplayW() - AppUtil.dp2px(72f)
        recyclerView.addOnItemTouchListener(object :RecyclerView.OnItemTouchListener{
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e != null) {
                    LogUtil.show("onInterceptTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                    if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                        viewPagerLayoutManager.setIsCanScrollVertical(true)
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                if (e != null) {
                    LogUtil.show("onTouchEvent:${e.action}===${MotionEvent.actionToString(e.action)}", "RecyclerView触摸")
                    if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                        viewPagerLayoutManager.setIsCanScrollVertical(true)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                LogUtil.show("onRequestDisallowInterceptTouchEvent $disallowIntercept", "RecyclerView触摸")
            }
        })
        val mainRecyclerAdapter = VideoPlayMainAdapter(this, list, baseActivity, flag, leftMarginD, R.layout.video_item_video_play, list)

        viewPagerLayoutManager = ViewPagerLayoutManager(baseActivity, RecyclerView.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {

            override fun setCanScrollVertical() {
                initSrlRecycler()
            }

            override fun onInitComplete() {
                Log.e("video", "onInitComplete")
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("video", "释放位置:$position 下一页:$isNext")
            }

            // A page change updates mCurrentPostion and starts that item's video. When the page is
            // within the last three items or at the bottom, the next page loads. isLastPage is set
            // true before the request so repeated selections do not send it twice; initViewData
            // then resets it from the response. Example: 10 items and position 7 give 7 >= 7, so
            // loading starts.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("video", "选中位置:$position  是否是滑动到底部:$isBottom")
                if (position != mCurrentPostion) {
                    LogUtil.show("选中位置:$position  是否是滑动到底部:$isBottom=======position发生了变化", "video")
                    mCurrentPostion = position
                    startVideo(recyclerView)
                }
                if (!mList.isEmpty() && (position >= mList.size - 3 || isBottom) && !isLastPage) {
                    isLastPage = true
                    if (isFromActivity) {
                        requestVodList()
                        return
                    }
                    requestData(false)
                }
            }
        })
        (recyclerView.itemAnimator!!).changeDuration = 0
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.adapter = mainRecyclerAdapter
        return mainRecyclerAdapter
    }

    /**
     * Always releases every player first, even when hidden, so at most one video plays. Then, only
     * if visible, it finds the child for mCurrentPostion, taking the first visible position as 0
     * when there is none, and starts it only if its state is 0. The main entry also requests
     * details for the current item.
     */
    private fun startVideo(recyclerView: RecyclerView) {
        releaseVideo()
        if (isUserVisible()) {
            isClicked = false
            val firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
            LogUtil.show("==firstVisiblePos:$firstVisiblePos=====mCurrentPostion:$mCurrentPostion===", "visiblePos")
            val firstVisiblePos2 = if (firstVisiblePos == -1) 0 else firstVisiblePos
            val position = mCurrentPostion - firstVisiblePos2
            LogUtil.show("==firstVisiblePos:$firstVisiblePos2=====mCurrentPostion:$mCurrentPostion=position:$position====", "visiblePos")
            val findViewHolderForLayoutPosition = recyclerView.getChildAt(position)
            if (findViewHolderForLayoutPosition != null) {
                if (findViewHolderForLayoutPosition.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 0) {//未播放状态
                    myVodPlayer = findViewHolderForLayoutPosition.findViewById<MyVodPlayer>(R.id.vod_player)
                    myVodPlayer?.startVideo()
                    myVodPlayer?.setLoadingGravity()
                    startAnim(findViewHolderForLayoutPosition)
                    if (isFromMain()) {
                        getCurrentVod()?.apply {
                            requestInfoTemp(id!!)
                        }
                    }
                }
            }
        }
    }

    private fun requestInfoTemp(objectId: Int) {

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().chanpinshenghuoInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
            }

            override fun error(errorInfo: String?) {
            }

        })
    }

    /**
     * Animates the note layout only when it is visible, and keeps a reference so releaseAnim can
     * cancel it.
     */
    private fun startAnim(itemView: View) {
        if (itemView.findViewById<View>(R.id.music_note_layout)?.visibility == View.VISIBLE) {
            musicNoteLayout = itemView.findViewById(R.id.music_note_layout)
            musicNoteLayout?.start()
        }
    }

    /**
     * The first resume does not resume playback; initial playback starts from data loading, and
     * later resumes continue the video.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        mView?.findViewById<RecyclerView>(R.id.recycler_view)?.keepScreenOn = true
        if (!isFirstResume) {
            resumeVideo()
        }
        isFirstResume = false
    }

    /**
     * Drops keepScreenOn and pauses, so the screen may sleep while the fragment is off screen.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        mView?.findViewById<RecyclerView>(R.id.recycler_view)?.keepScreenOn = false
        pauseVideo()
    }

    /**
     * Returns null before the root is built, or when the position is outside the list. Example: an
     * empty list gives the range 0..-1, so null.
     */
    fun getCurrentVod(): DataInfoBean? {
        if (!isInitRoot) {
            return null
        }
        return if (mCurrentPostion in 0..(mList.size - 1)) mList[mCurrentPostion] else null
    }

    /**
     * Acts only on a player in state 3; a player that is loading, paused or idle is left as it is.
     */
    fun pauseVideo() {
        if (!isInitRoot) {
            return
        }
        if (myVodPlayer == null) {
            return
        }
        if (myVodPlayer?.currentState == 3) {//播放中
            myVodPlayer?.onEvent(3)
            JZMediaManager.pause()
            myVodPlayer?.onStatePause()
        }
    }

    /**
     * Toggles between playing and paused and records whether this tap paused. Any other state goes
     * through startVideo, which restarts the active page if it is idle.
     */
    private fun pauseOrResumeVideo() {
        if (!isInitRoot) {
            return
        }
        if (myVodPlayer == null) {
            return
        }
        isClicked = if (myVodPlayer?.currentState == 3) {//播放中
            myVodPlayer?.onEvent(3)
            JZMediaManager.pause()
            myVodPlayer?.onStatePause()
            true
        } else if (myVodPlayer?.currentState == 5) {//已暂停
            myVodPlayer?.onEvent(4)
            JZMediaManager.start()
            myVodPlayer?.onStatePlaying()
            false
        } else {
            startVideo(mView?.findViewById<RecyclerView>(R.id.recycler_view)!!)
            return
        }
    }

    /**
     * A paused player is resumed. In any other state startVideo runs, which releases all players
     * and starts the active page only if its player is idle.
     */
    fun resumeVideo() {
        if (!isInitRoot) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        if (myVodPlayer == null) {
            return
        }
        if (myVodPlayer?.currentState == 5) {//已暂停
            myVodPlayer?.onEvent(4)
            JZMediaManager.start()
            myVodPlayer?.onStatePlaying()
        } else {
            startVideo(mView?.findViewById<RecyclerView>(R.id.recycler_view)!!)
        }
    }

    /**
     * releaseAnim clears myVodPlayer first; Jzvd.releaseAllVideos then releases every player, not
     * only the active one.
     */
    private fun releaseVideo() {
        releaseAnim()
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops an unlock task that is still queued from running after destruction.
        timer.cancel()
    }

    /**
     * Deletion is requested only from the dialog's confirm callback; dismissing the dialog sends
     * nothing.
     */
    private fun deleteTip(objectId: Int) {
        val instance = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        instance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        }
        instance.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(objectId: Int) {
        // Shows a blocking loading dialog; DeleteDataObserver receives the result along with the
        // id and the fragment.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteVod(objectId), mContext, this, DeleteDataObserver(this, objectId, mContext))
    }

    internal fun requestGuankanVodSuccess(objectId: Int) {
    }

    /*显示图片的宽高比*/
    internal fun getImgInfo(info: DataInfoBean, photo: String?, thumbImageView: ImageView) {
        // Measures the picture only when the item has no stored width yet (0); the callback gets
        // both the item and the thumbnail view.
        if (info.getImgWidth() == 0) {
            getIsGifWH(mContext, photo ?: "", ImgInfoGifCallback(info, thumbImageView))
        }
    }

    /**
     * 广告
     */
    internal fun initAdSpan(textView: TextView, timeText: CharSequence = "广告") {
        // The leading space separates the label from text already in the view. Both spans cover
        // the whole label, coloured white_alpha_20 and sized 12dp, and the label is appended, not
        // replacing earlier text.
        val textPublishTime = SpannableString(" $timeText")
        textPublishTime.setSpan(TextWithTimeSpan(mContext, R.color.white_alpha_20), 0, textPublishTime.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textPublishTime.setSpan(AbsoluteSizeSpan(StringUtil.dp2px(12f)), 0, textPublishTime.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.append(textPublishTime)
    }

    /**
     * Carries one page of items with its page number; isLastPage starts true and listVod starts
     * null.
     */
    class VodAddListEvent {
        var pageNum = 0
        var isLastPage = true
        var listVod: ArrayList<DataInfoBean>? = null
    }

    /**
     * One handler on the main looper, shared by every MultiClickTimerTask to get back onto the UI
     * thread.
     */
    object TimerHandler : Handler(Looper.getMainLooper())
}
