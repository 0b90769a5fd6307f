/*
 * Shows a paged list of product or service posts for one of five categories, and also handles the
 * favorites, history, my-posts and bottom-query variants, all chosen by the entryType passed to
 * newInstance. Refresh, load-more, retry and search all go through requestData. requestData builds
 * its query from the entryType predicates and, when the host is ChaxunChanpinshActivity, from that
 * activity's filters. Each successful page goes to initViewData, which merges it into mList, the
 * list the adapter and scroll listener share, and tries to autoplay the first video. After that,
 * the scroll listener picks one video to play each time scrolling stops.
 */
package galvirex.hzy.app.fabu

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import hzy.app.vodlibrary.custommedia.Jzvd
import hzy.app.vodlibrary.custommedia.MyVodPlayer

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import kotlin.math.abs

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ChanpinshenghInfoActivity
import galvirex.hzy.app.main.ChaxunChanpinshActivity

/**
 * 商品/服务列表
 */
class ChanpinshenghuoListFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate. It decides which category and source predicates return
     * true, and through them the userId, entryType, type and isPush request parameters. The
     * default 0 matches no predicate, so type and entryType are sent as null.
     */
    private var entryType = 0//入口类型，区分不同的列表数据，0.默认类型，不会使用到，仅作占位使用
    /**
     * When true, initData skips the first load. requestSearchData sets it back to false and then
     * loads.
     */
    private var isSearch = false//是否是搜索入口
    /**
     * Used only by requestGetUserId for my-posts, favorites and history entries. A positive value
     * replaces the logged-in user id, and 0 falls back to getUserId.
     */
    private var objectId = 0
    /**
     * The same list object is handed to the adapter as info, so the scroll listener, delete,
     * toggles and initViewData all read and change the rows the adapter shows.
     */
    internal val mList = ArrayList<DataInfoBean>()
    /**
     * Stays null until initView runs, and every use goes through ?., so notifications sent before
     * then do nothing.
     */
    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getEmptyLayout(): View
        = mView.srl

    /**
     * Each category has a base value plus four source variants, and the variants multiply by 1 or
     * 10 so every value stays distinct. For example, YINGYINYULE_SHOUCANG is 12*10 = 120, which
     * differs from FANGWUDICHAN_SHOUCANG at 12. Values must stay unique because every predicate
     * compares by equality.
     */
    companion object {
        /**
         *@desc：服务商品趣购
         */
        const val ENTRY_TYPE_MEISHIGOUWU                      = 1//美食购物
        const val ENTRY_TYPE_CHUXINGFUWU                      = 2//出行服务
        const val ENTRY_TYPE_SHENGHUOFUWU                     = 3//生活服务
        const val ENTRY_TYPE_FANGWUDICHAN                     = 4//房屋地产
        const val ENTRY_TYPE_YINGYINYULE                      = 4  *10//影音娱乐

        /**
         * Entries in this group turn off pull-to-refresh through isDisallowRefresh.
         */
        const val ENTRY_TYPE_MEISHIGOUWU_FROM_CHAXUN_BOT      = 5  *1
        const val ENTRY_TYPE_CHUXINGFUWU_FROM_CHAXUN_BOT      = 6  *1
        const val ENTRY_TYPE_SHENGHUOFUWU_FROM_CHAXUN_BOT     = 7  *1
        const val ENTRY_TYPE_FANGWUDICHAN_FROM_CHAXUN_BOT     = 8  *1
        const val ENTRY_TYPE_YINGYINYULE_FROM_CHAXUN_BOT      = 8  *10
        /**
         * Entries in this group send entryType 1 and the user id.
         */
        const val ENTRY_TYPE_MEISHIGOUWU_SHOUCANG             = 9  *1
        const val ENTRY_TYPE_CHUXINGFUWU_SHOUCANG             = 10 *1
        const val ENTRY_TYPE_SHENGHUOFUWU_SHOUCANG            = 11 *1
        const val ENTRY_TYPE_FANGWUDICHAN_SHOUCANG            = 12 *1
        const val ENTRY_TYPE_YINGYINYULE_SHOUCANG             = 12 *10
        /**
         * Entries in this group send the user id and leave out isPush, so unpublished posts are
         * listed too.
         */
        const val ENTRY_TYPE_MEISHIGOUWU_MINE_FABU            = 13 *1
        const val ENTRY_TYPE_CHUXINGFUWU_MINE_FABU            = 14 *1
        const val ENTRY_TYPE_SHENGHUOFUWU_MINE_FABU           = 15 *1
        const val ENTRY_TYPE_FANGWUDICHAN_MINE_FABU           = 16 *1
        const val ENTRY_TYPE_YINGYINYULE_MINE_FABU            = 16 *10
        /**
         * Entries in this group send entryType 2 and the user id.
         */
        const val ENTRY_TYPE_MEISHIGOUWU_HISTORY              = 17 *1
        const val ENTRY_TYPE_CHUXINGFUWU_HISTORY              = 18 *1
        const val ENTRY_TYPE_SHENGHUOFUWU_HISTORY             = 19 *1
        const val ENTRY_TYPE_FANGWUDICHAN_HISTORY             = 20 *1
        const val ENTRY_TYPE_YINGYINYULE_HISTORY              = 20 *10

        /**
         * 创建
         *@param entryType 入口区分类型
         *@param isSearch 标识是否是搜索或搜索发现入口调用
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false) : ChanpinshenghuoListFragment{
            val fragment = ChanpinshenghuoListFragment()
            val bundle = Bundle()
            // The keys written here must match the ones onCreate reads back.
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        // Without arguments the defaults stay in place: entryType 0, objectId 0 and isSearch
        // false.
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
            isSearch = bundle.getBoolean("isSearch")
        }
    }

    /**是否来源于我的发布*/
    internal fun isFromMine() : Boolean{
        // Used by requestGetUserId and requestIsPush.
        return entryType == ENTRY_TYPE_CHUXINGFUWU_MINE_FABU
                || entryType == ENTRY_TYPE_MEISHIGOUWU_MINE_FABU
                || entryType == ENTRY_TYPE_SHENGHUOFUWU_MINE_FABU
                || entryType == ENTRY_TYPE_FANGWUDICHAN_MINE_FABU
                || entryType == ENTRY_TYPE_YINGYINYULE_MINE_FABU
    }

    /**是否来源于我的收藏*/
    private fun isFromShoucang() : Boolean{
        return entryType == ENTRY_TYPE_CHUXINGFUWU_SHOUCANG
                || entryType == ENTRY_TYPE_MEISHIGOUWU_SHOUCANG
                || entryType == ENTRY_TYPE_SHENGHUOFUWU_SHOUCANG
                || entryType == ENTRY_TYPE_FANGWUDICHAN_SHOUCANG
                || entryType == ENTRY_TYPE_YINGYINYULE_SHOUCANG
    }
    /**是否来源于我的浏览历史*/
    private fun isFromHistory() : Boolean{
        return entryType == ENTRY_TYPE_CHUXINGFUWU_HISTORY
                || entryType == ENTRY_TYPE_MEISHIGOUWU_HISTORY
                || entryType == ENTRY_TYPE_SHENGHUOFUWU_HISTORY
                || entryType == ENTRY_TYPE_FANGWUDICHAN_HISTORY
                || entryType == ENTRY_TYPE_YINGYINYULE_HISTORY
    }

    /**是否来源于 内容页底部查询本品或周边*/
    private fun isFromChaxunBot() : Boolean{
        return entryType == ENTRY_TYPE_CHUXINGFUWU_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_MEISHIGOUWU_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_SHENGHUOFUWU_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_FANGWUDICHAN_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_YINGYINYULE_FROM_CHAXUN_BOT
    }

    /**是否是美食购物列表*/
    internal fun isFromMeishiGouwu() : Boolean {
        // Each category predicate is true for its base value and its four variants. requestGetType
        // turns the result into the numeric type it sends.
        return entryType == ENTRY_TYPE_MEISHIGOUWU || entryType == ENTRY_TYPE_MEISHIGOUWU_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_MEISHIGOUWU_SHOUCANG || entryType == ENTRY_TYPE_MEISHIGOUWU_MINE_FABU
                || entryType == ENTRY_TYPE_MEISHIGOUWU_HISTORY
    }

    /**是否是出行服务列表*/
    internal fun isFromChuxingfuwu() : Boolean {
        return entryType == ENTRY_TYPE_CHUXINGFUWU || entryType == ENTRY_TYPE_CHUXINGFUWU_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_CHUXINGFUWU_SHOUCANG || entryType == ENTRY_TYPE_CHUXINGFUWU_MINE_FABU
                || entryType == ENTRY_TYPE_CHUXINGFUWU_HISTORY
    }

    /**是否是生活服务列表*/
    internal fun isFromShenghuofuwu() : Boolean {
        return entryType == ENTRY_TYPE_SHENGHUOFUWU || entryType == ENTRY_TYPE_SHENGHUOFUWU_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_SHENGHUOFUWU_SHOUCANG || entryType == ENTRY_TYPE_SHENGHUOFUWU_MINE_FABU
                || entryType == ENTRY_TYPE_SHENGHUOFUWU_HISTORY
    }
    /**是否是房屋地产列表*/
    internal fun isFromFangwudichan() : Boolean {
        return entryType == ENTRY_TYPE_FANGWUDICHAN || entryType == ENTRY_TYPE_FANGWUDICHAN_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_FANGWUDICHAN_SHOUCANG || entryType == ENTRY_TYPE_FANGWUDICHAN_MINE_FABU
                || entryType == ENTRY_TYPE_FANGWUDICHAN_HISTORY
    }

    /**是否是影音娱乐列表*/
    internal fun isFromYingyinyule() : Boolean {
        return entryType == ENTRY_TYPE_YINGYINYULE || entryType == ENTRY_TYPE_YINGYINYULE_FROM_CHAXUN_BOT
                || entryType == ENTRY_TYPE_YINGYINYULE_SHOUCANG || entryType == ENTRY_TYPE_YINGYINYULE_MINE_FABU
                || entryType == ENTRY_TYPE_YINGYINYULE_HISTORY
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built, the refresh layout and list are not set up, so nothing
        // happens.
        if (!isInitRoot){
            return
        }
        mView.recycler_view.smoothScrollToPosition(0)
        // The header drag rate is lowered to 1 only while autoRefresh(0) starts, then set back to
        // 2.5 for manual pulls.
        mView.srl.setHeaderMaxDragRate(1F)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5F)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy setup: once the view exists, the first time the fragment becomes visible builds the
        // root layout.
        if (!isInitView){
            return
        }
        if (isVisibleToUser && !isInitRoot){
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is visible at creation builds its layout at once, and one that is hidden
        // waits for setUserVisibleHint.
        if (isUserVisible()){
            initRootLayout()
        }
        return this.mView
    }

    /**是否不允许刷新*/
    private fun isDisallowRefresh() = isFromChaxunBot()

    override fun initView(mView: View) {

        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        // The third argument enables refresh, so bottom-query entries get a list with refresh off.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisallowRefresh())
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts from page 0, and load-more asks for the pageNum that the last
                // initViewData moved forward.
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // A search entry does not load until requestSearchData runs, so the first request already
        // carries the keyword.
        if (isSearch){
            return
        }
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
            return
        }
    }

    override fun retry() {
        // Retry always reloads from the first page with the full-screen loading state.
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        //清除搜索标识
        isSearch = false
        if (!isInitRoot){
            return
        }
        // An empty list shows full-screen loading. A list with rows shows only a dialog, and only
        // when the fragment is visible, so a hidden tab reloads without a dialog.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private fun initViewData(bean: BasePageInfoBean<DataInfoBean>) {
        // The first-page test uses the pageNum in the response, not the isFirst flag of the
        // request, so any response reporting page 0 or 1 replaces the list.
        val isFirst = bean.pageNum <= 1
        // pageNum moves forward once per successful response, so the next load-more asks for the
        // following page.
        ++pageNum
        isLastPage = bean.isIsLastPage
        // Load-more is turned off once the server reports the last page.
        mView.srl.setEnableLoadmore(!isLastPage)

        if (isFirst){
            //清空视频播放数据
            releaseVideo()
            //第一页，清空列表重新赋值
            mList.clear()
        }
        // The start is captured before addAll, so the insert notice covers exactly the new rows.
        // For example, 10 existing rows plus 10 new ones notify an insert at 10 with a count of
        // 10.
        val positionStart = mList.size
        mList.addAll(bean.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, bean.list.size)
        }
        // Runs after merging, so the empty view appears only when the whole list is empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        if (isFirst && mList.isNotEmpty()) {
            // Posted to the RecyclerView so it runs after the new rows are laid out. It clears
            // every play flag, marks and starts the first row only when that row has a url, and
            // quietly stops if child 0 or its player is not there.
            val mRunnable = object : Runnable {
                override fun run() {
                    for (item in mList) {
                        item.isPlayVideo = false
                    }
                    if (mList[0].url.isNullOrEmpty()) {
                        return
                    }
                    mList[0].isPlayVideo = true
                    val view = mView.recycler_view.getChildAt(0) ?: return
                    val myPlayer = view.findViewById<MyVodPlayer>(R.id.my_vod_player) ?: return
                    myPlayer.startVideo()
                }
            }
            mView.recycler_view.post(mRunnable)
        }
    }

    /**
     *@desc：我的发布、收藏、浏览历史入口时的用户id
     */
    private fun requestGetUserId() : Int? {
        // Returns null for every other entry type, so list and search entries send no user id.
        return if(isFromMine() || isFromShoucang() || isFromHistory()) {
            if (objectId > 0) objectId else getUserId(mContext)
        } else null
    }

    /**
     *@desc：从查询页面获取地区id
     */
    private fun requestGetDiquId() : String? {
        // This and the getters below return null whenever the host is not ChaxunChanpinshActivity,
        // so their filters are then sent as null.
        return (mContext as? ChaxunChanpinshActivity)?.requestGetDiquId()
    }
    /**
     *@desc：从查询页面获取当前城市
     */
    private fun requestGetLocalCity() : String? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetLocalCity()
    }

    /**
     *@desc：从查询页面获取车辆类型id
     */
    private fun requestGetChelianglxId() : String? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetChelianglxId()
    }

    /**
     *@desc：从查询页面获取信息类型id
     */
    private fun requestGetXinxilxId() : String? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetXinxilxId()
    }

    /**
     *@desc：从查询页面获取排序方式
     */
    private fun requestGetSort() : String? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetSort()
    }

    /**
     *@desc：从查询页面获取价格排序
     */
    private fun requestGetPriceSort() : Int? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetPriceSort()
    }

    /**
     *@desc：从查询页面获取性别筛选
     */
    private fun requestGetSexSelect() : Int? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetSexSelect()
    }

    /**
     *@desc：从查询页面获取最小年龄
     */
    private fun requestGetAgeMin() : Int? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetAgeMin()
    }

    /**
     *@desc：从查询页面获取最大年龄
     */
    private fun requestGetAgeMax() : Int? {
        return (mContext as? ChaxunChanpinshActivity)?.requestGetAgeMax()
    }

    /**
     *@desc：请求的入口类型，1.收藏 2.浏览历史
     */
    private fun requestGetEntryType() : Int? {
        // Favorites send 1, history sends 2, and every other entry sends null.
        return if(isFromShoucang()){
            1
        }else if(isFromHistory()){
            2
        }else{
            null
        }
    }

    /**
     *@desc：请求的列表分类
     */
    private fun requestGetType() : Int? {
        // Categories map to types 0, 2, 3, 4 and 5 in that order. For example, entryType 120
        // passes isFromYingyinyule and sends 5. The predicates do not overlap, so the order of
        // checks does not change the result.
        return if(isFromMeishiGouwu()){
            0
        }else if(isFromChuxingfuwu()) {
            2
        }else if(isFromShenghuofuwu()) {
            3
        }else if(isFromFangwudichan()) {
            4
        }else if(isFromYingyinyule()) {
            5
        } else{
            null
        }
    }

    /**
     *@desc：非我的发布入口只请求已上架数据
     */
    private fun requestIsPush() : Int? {
        // Every entry except my posts sends 1.
        return if(isFromMine()){
            null
        }else{
            1
        }
    }

    /**
     *@desc：请求商品/服务列表数据
     *@param [isFirst] 是否请求第一页
     *@param [pageSize] 指定页大小
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // A first-page request resets pageNum to 0 before the call is built. Other requests reuse
        // the value initViewData moved forward.
        if (isFirst) {
            pageNum = 0
        }

        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().chanpinshenghuoList(
                pageNum,
                pageSize,
                requestGetUserId(),
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                requestGetDiquId(),
                requestGetChelianglxId(),
                requestGetSort(),
                requestGetEntryType(),
                requestGetType(),
                requestGetXinxilxId(),
                requestGetLocalCity(),
                requestGetPriceSort(),
                requestGetSexSelect(),
                requestGetAgeMin(),
                requestGetAgeMax(),
                requestIsPush()
            ),
            mContext,
            this,
            object :
                HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // Shared success handling runs first. Then the data, if present, is merged,
                    // and a null body leaves the list as it was.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinshenghuoListFragment, mView.srl)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    // On failure only the shared error handling runs, and mList and pageNum stay
                    // as they were.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinshenghuoListFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    /**弹出删除提示*/
    internal fun deleteTipDialog(info: DataInfoBean, position : Int){

        val mTipDialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        // Only the confirm button starts the delete, and closing the dialog any other way does
        // nothing.
        mTipDialog.setMOnDismissListener (object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        } )
        mTipDialog.show(
            mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    override fun onPause() {
        super.onPause()
        // Once the layout exists, all playback stops, the flags are cleared, and every row rebinds
        // so none still shows as playing.
        if (!isInitRoot){
            return
        }
        resetVod()
        //刷新列表
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()

        ExecutorObj.destroy()
    }

    /**
     *@desc：删除请求
     */
    private fun requestDeleteData(info: DataInfoBean, position : Int) {

        // On success the item is removed by object rather than by position, so the right row goes
        // even if the list has shifted. Then the whole list is refreshed, and the empty view shows
        // when nothing is left.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteChanpinshenghuo(info.getId().toString()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinshenghuoListFragment, mView.srl)
                mList.remove(info)
                mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinshenghuoListFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     *@desc：重置Vod视频播放状态
     */
    private fun resetVod() {
        //重置状态
        releaseVideo()
        for (item in mList) {
            item.isPlayVideo = false
        }
    }

    /**
     *@desc：释放所有视频播放
     */
    internal fun releaseVideo() {
        Jzvd.releaseAllVideos()
    }

    /**
     *@desc：获取json解析的规格信息bean
     *@param [json] 解析的json字符串
     */
    internal fun getGuigeInfoFromJson(json: String?): java.util.ArrayList<GuigeInfo>? {
        // Returns null for null or empty json and for text that does not parse. The TypeToken
        // keeps the generic ArrayList<GuigeInfo> type so Gson can build the elements.
        var beanS :java.util.ArrayList<GuigeInfo>? = null
        if(!json.isNullOrEmpty()){
            try {
                beanS = Gson().fromJson(json, object : TypeToken<java.util.ArrayList<GuigeInfo>>(){}.type)
            }catch (e: Exception){
                LogUtil.show("json解析异常", "请求日志")
                e.printStackTrace()
            }
        }
        return beanS
    }

    /**
     *@desc：私密设置请求
     */
    internal fun requestPrivateData(info: DataInfoBean, position : Int) {

        mContext.showDialogLoading(true)
        // Sends the opposite of the current flag: 0 becomes 1, and any other value becomes 0. The
        // local flag is flipped only on success and from the same unchanged value, so it matches
        // what was sent.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chanpinshenghuoPrivate(info.getId().toString(), if (info.getIsPrivate() == 0) 1 else 0), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinshenghuoListFragment, mView.srl)
                info.setIsPrivate(if (info.getIsPrivate() == 0) 1 else 0)
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinshenghuoListFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     *@desc：上下架请求
     */
    internal fun requestShangxiajiaData(info: DataInfoBean, position : Int) {

        mContext.showDialogLoading(true)
        // Works the same way as the private toggle, but for isPush: it sends 1 when the value is
        // 0, otherwise 0, and flips the local value only after success.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().chanpinshenghuoShangxiajia(info.getId().toString(), if (info.getIsPush() == 0) 1 else 0), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinshenghuoListFragment, mView.srl)
                info.setIsPush(if (info.getIsPush() == 0) 1 else 0)
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinshenghuoListFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     * 主页列表适配器
     * @param baseActivity 上下文对象
     * @param recyclerView 使用的列表对象
     * @param info 列表集合对象
     * @return 返回适配器对象
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, info: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        val left = AppUtil.dp2px(0f)
        val top = AppUtil.dp2px(4f)
        // Adds a 4dp gap above the first row, and turning off clipToPadding lets rows scroll
        // through that gap.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, top, 0, 0)
        // The adapter gets this fragment and the shared list.
        val adapter = ProductItemAction(this, info, AppUtil.dp2px(4f), R.layout.fabu_item_chanpinshengh_list, info)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {

                // Fast repeat taps are ignored. Otherwise the detail page opens with the id of the
                // tapped item.
                if (AppUtil.isFastClick()){
                    return
                }
                val data = info[position]
                    ChanpinshenghInfoActivity.newInstance(mContext, data.id)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtil.show("onScrolled===dx===$dx====dy====$dy", "vod测试")
                //如果一次上下滑动较大时，结束播放
                if (abs(dy) > 100){

                    resetVod()
                }
            }

            override fun onScrollStateChanged(recycler: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recycler, newState)
                LogUtil.show("onScrollStateChanged====newState：$newState===0静止===1触摸===2惯性滑动", "vod测试")
                // Nothing is chosen until scrolling is idle, which is state 0.
                if (newState != 0) {
                    return
                }
                //只有在静止时，才进行播放
                val manager = recyclerView.layoutManager
                if (manager !is LinearLayoutManager) {
                    return
                }
                var myVodPlayer: MyVodPlayer? = null
                var position = -1
                // Goes through the attached children, and a later child that qualifies replaces an
                // earlier one, so the lowest fitting row wins. A child qualifies when its photo
                // area is more than 4/5 visible and either its top edge or its bottom edge is
                // fully shown. For example, with a height of 500 and a limit of 400, a top of 0
                // and a bottom of 450 qualifies, but a top of 150 and a bottom of 500 shows 350
                // and is cleared.
                for (index in 0 until manager.childCount) {
                    val childAt = manager.getChildAt(index)
                        ?: continue
                    //如果不包含需要的控件，直接跳过
                    if (childAt.findViewById<FrameLayout>(R.id.photo_tip_layout) == null) {
                        continue
                    }
                    //获取视频控件的可见区域
                    val rect = Rect()
                    childAt.findViewById<FrameLayout>(R.id.photo_tip_layout).getLocalVisibleRect(rect)
                    LogUtil.show("可见数量：${manager.childCount}\n可见数量中索引：${index}\nrect.top：${rect.top}\nrect.bottom：${rect.bottom}\nrect.bottom-rect.top：${rect.bottom - rect.top}\n视频控件高度：${childAt.findViewById<FrameLayout>(R.id.photo_tip_layout).height}\n视频控件高度4/5：${childAt.findViewById<FrameLayout>(R.id.photo_tip_layout).height * 4 / 5}\n当前view的position=：${manager.getPosition(childAt)}\n第一个可见position：${manager.findFirstVisibleItemPosition()}\n最后一个可见position：${manager.findLastVisibleItemPosition()}", "vod测试")
                    val position1 = manager.getPosition(childAt)
                    //如果获取不到具体下标，直接结束
                    if (position1 < 0){
                        return
                    }
                    if (position1 > info.size - 1){
                        return
                    }
                    // A row without a url can never be picked, and its flag is cleared.
                    if (info[position1].url.isNullOrEmpty()) {
                        //不存在播放链接，直接清除
                        info[position1].isPlayVideo = false
                        continue
                    }
                    //顶部完整显示，且可见高度超过控件高度的4/5
                    if (rect.top == 0 && rect.bottom - rect.top > childAt.findViewById<FrameLayout>(R.id.photo_tip_layout).height * 4 / 5) {
                        myVodPlayer = childAt.findViewById(R.id.my_vod_player)
                        position = position1
                        continue
                    }
                    if (rect.bottom != childAt.findViewById<FrameLayout>(R.id.photo_tip_layout).height) {
                        //底部未完整显示，清除播放状态
                        info[position1].isPlayVideo = false
                        continue
                    }
                    //可见高度不超过控件高度的4/5，清除播放状态
                    if (rect.bottom - rect.top <= childAt.findViewById<FrameLayout>(R.id.photo_tip_layout).height * 4 / 5) {
                        info[position1].isPlayVideo = false
                        continue
                    }
                    myVodPlayer = childAt.findViewById(R.id.my_vod_player)
                    position = position1
                }
                // When no row qualifies, the current playback is left alone.
                if (myVodPlayer == null || position == -1) {
                    return
                }
                val dataInfoBean = info[position]
                // Stops here if the chosen row is already marked as playing, so it is not
                // restarted.
                if (dataInfoBean.isPlayVideo == true) {
                    //正在播放时，则不进行操作
                    return
                }
                //重置状态
                releaseVideo()
                for (item in info) {
                    item.isPlayVideo = false
                }
                info[position].isPlayVideo = true
                adapter.notifyDataSetChanged()
                //开始播放
                myVodPlayer.startVideo()
            }
        })
        // The vertical ScrollLinearLayoutManager is set before the adapter.
        val manager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        //防止刷新闪烁和影响用户体验，取消默认动画
        val itemAnimator = recyclerView.itemAnimator
        // Setting the change duration to 0 removes the change animation that notifyDataSetChanged
        // would otherwise show on every rebind.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        // This layout supplies the root_layout, srl and recycler_view used in initView.
        return R.layout.common_fragment_recycler_srl
    }
}
