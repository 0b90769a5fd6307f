/*
 * Runs a filtered keyword search screen whose layout, labels and category codes depend on the
 * integer entryType passed by newInstance. The launch and search options are read from the intent
 * before super.onCreate runs, so they are set before any base-class setup. The search button, the
 * search text, the IME search action and clearTextContent all call insertHistory. insertHistory
 * hides the suggestion list, stores the keyword in the LitePal history capped at MAX_NUM rows, and
 * pushes the keyword to every fragment in mList for a fresh search. The public requestGet* methods
 * expose the filter state as nullable values, with null meaning no filter is set.
 */
package galvirex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.vodlibrary.custommedia.Jzvd

import kotlinx.android.synthetic.main.main_activity_chaxun_chanpinsh.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.fabu.ChanpinshenghuoListFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class ChaxunChanpinshActivity : AppBaseActivity() {

    /**
     * TYPE_HISTORY tags this screen's rows in the shared HistoryLitePal table, so queries and
     * deletes here touch only those rows. MAX_NUM is the cap on how many of those rows are kept.
     */
    companion object{
        const val TYPE_HISTORY = 12
        const val MAX_NUM = 10

        /**
         * Starts the screen only when isNoLoginToLogin returns true. Even then, a non-zero
         * getIsReport() shows the report tip dialog instead of opening the activity.
         */
        fun newInstance(mContext: BaseActivity, entryType:Int,
                        searchHint:String = "请输入产品或信息介绍",title:String = "", isFromSearch:Boolean =false){
            if (mContext.isNoLoginToLogin()){
                if (mContext.getIsReport() != 0){
                    mContext.showJubaoTipDialog()
                } else {

                    val intent = Intent(mContext, ChaxunChanpinshActivity::class.java)
                            .putExtra("entryType", entryType)
                            .putExtra("searchHint", searchHint)
                            .putExtra("title", title)
                            .putExtra("isFromSearch", isFromSearch)

                    mContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * Gates suggestion requests in afterTextChanged and requestGetSousuoTipList. Every path that
     * hides sousuo_tip_layout also sets this back to true.
     */
    var isNeedShowSsTipLayout = true
    val mListHistory = ArrayList<HistoryLitePal>()
    /**
     * Fragments that receive each submitted keyword. initViewpager fills it with a single list
     * fragment.
     */
    private val mList = ArrayList<ChanpinshenghuoListFragment>()

    private lateinit var mAdapter:FragmentAdapter
    lateinit var kindData: KindData

    private var isFromSearch = false
    private var title = ""
    private var searchHint = ""
    private var entryType = 0

    /**
     * Filter values. Their getters turn an empty string into null.
     */
    var provinceCityCounty = ""
    var banliAreaId = ""//办理地区id
    var chelianglxId = ""//办理车辆类型id
    var banliArea = ""//办理地区
    var cheliangliexingName = ""//办理车辆类型

    var xinxiLeixId = ""
    var xinxiLeixName = ""

    //排序查询
    val mListPaixu = ArrayList<KindInfoBean>()
    private var categoryIdPaixu = ""

    /**
     * -1 means no sex filter. The age bounds start at 10 and 100, and requestGetAgeMin and
     * requestGetAgeMax report both defaults as null.
     */
    var sexSelect = -1
    var ageMin = 10
    var ageMax = 100

    private val mListSousuoTip = ArrayList<DataInfoBean>()
    private var mAdapterSousuoTip:BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    /**
     * Entry types come in five groups. The first four groups step by 4 (this one is 1, 5, 9, 13,
     * 17). The last group uses multiples of 40, so entryType 9 matches here and 120 matches
     * isFromYingyinyule.
     */
    private fun isFromMeishiGouwu():Boolean{
        return entryType == 1 || entryType == 5 || entryType == 9 || entryType == 13 || entryType == 17
    }

    private fun isFromChuxingfuwu():Boolean{
        return entryType == 2 || entryType == 6 || entryType == 10 || entryType == 14 || entryType == 18
    }

    private fun isFromShenghuofuwu():Boolean{
        return entryType == 3 || entryType == 7 || entryType == 11 || entryType == 15 || entryType == 19
    }

    private fun isFromFangwudichan():Boolean{
        return entryType == 4 || entryType == 8 || entryType == 12 || entryType == 16 || entryType == 20
    }

    private fun isFromYingyinyule():Boolean{
        return entryType == 40 || entryType == 80 || entryType == 120 || entryType == 160 || entryType == 200
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These extras are read before super.onCreate so the fields already hold the launch values
        // when base-class setup runs.
        title = intent.getStringExtra("title")
        searchHint = intent.getStringExtra("searchHint")
        entryType = intent.getIntExtra("entryType", entryType)
        isFromSearch = intent.getBooleanExtra("isFromSearch", isFromSearch)

        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Treats this base-class hook as a search submission of the current text.
     */
    override fun clearTextContent(){
        insertHistory(search_edit.text.toString())
    }

    override fun initView(){
        // kindData must exist before the requestBanlidiqu, requestCheliangleixing and
        // requestXinxileixing calls, because all three go through it.
        kindData = KindData()
        kindData.initAddressDataHasCurrent(mContext)

        layout_header.setTitle(title)

        initViewType()

        // The hint is set from the entry group, whatever searchHint was passed in the intent.
        search_edit.hint = if (isFromMeishiGouwu()) "输入产品名称/介绍" else "输入信息关键词"
        // Applies AppUtil's emoji filter and caps input at 1000 characters.
        search_edit.filters = arrayOf(AppUtil.inputFilterEmoji,InputFilter.LengthFilter(1000))//限制Emoji输入

        search_imgbtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // isFastClick drops rapid repeat taps, so one press runs a single search.
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(mContext)
                insertHistory(search_edit.text.toString())
            }
        })

        search_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(mContext)
                insertHistory(search_edit.text.toString())
            }
        })

        search_edit.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                setRect(search_edit, event)
                // Returning false leaves the touch event to the EditText's normal handling, such
                // as cursor placement and focus.
                return false
            }
        })

        search_edit.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text hides suggestions without a network call. Non-empty text
                // requests suggestions for the current text.
                if (search_edit.text == null || search_edit.text.isEmpty()){
                    isNeedShowSsTipLayout = true
                    sousuo_tip_layout.visibility = View.GONE
                }else{
                    if (isNeedShowSsTipLayout){
                        requestGetSousuoTipList()
                    } else {
                        isNeedShowSsTipLayout = true
                        sousuo_tip_layout.visibility = View.GONE
                    }
                }
                setDrawable(mContext, search_edit, R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        search_edit.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    insertHistory(search_edit.text.toString())
                }
                // Returning false lets the editor continue its default handling of the action
                // after the search runs.
                return false
            }
        })

        isNeedShowSsTipLayout = true
        sousuo_tip_layout.visibility = View.GONE
        sousuo_tip_layout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                isNeedShowSsTipLayout = true
                sousuo_tip_layout.visibility = View.GONE
            }
        })

        mAdapterSousuoTip = initMainRecyclerAdapter(recycler_view_tishi, mListSousuoTip)

        // In search mode the header, top info and kind info areas are hidden and the search back
        // button is shown. The immersion margin then goes on view_temp_search with dark status-bar
        // text. Otherwise the margin goes on layout_header with light text.
        if (isFromSearch){
            AppUtil.setFullScreenAndMarginImmersion(
                    immersionBar(), mContext, view_temp_search,
                    isTransStatusBar = true, isBlackFont = true)

            layout_header_parent_layout.visibility = View.GONE
            top_info_layout.visibility = View.GONE
            kind_info_layout.visibility = View.GONE

            view_temp_search.visibility = View.VISIBLE
            back_img_search.visibility = View.VISIBLE
            search_info_layout.setPadding(0, 0, 0, 0)
        } else {
            AppUtil.setFullScreenAndMarginImmersion(
                    immersionBar(), mContext, layout_header,
                    isTransStatusBar = true, isBlackFont = false)
        }

        liulanjilu_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Opens type 22 with the last entry type of this screen's group: 18, 19, 20 or
                // 200, and 17 for the first group or an unmatched type.
                ViewPagerListActivity.newInstance(mContext, 22,
                        if (isFromChuxingfuwu()) 18 else if (isFromShenghuofuwu()) 19
                        else if (isFromFangwudichan()) 20 else if (isFromYingyinyule()) 200 else 17,
                        if (isFromMeishiGouwu()) "输入产品名称/介绍" else "输入信息关键词")
            }
        })
        wodeshoucang.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Uses the third entry type of each group: 10, 11, 12 or 120, and 9 otherwise.
                ViewPagerListActivity.newInstance(mContext, 22,
                        if (isFromChuxingfuwu()) 10 else if (isFromShenghuofuwu()) 11
                        else if (isFromFangwudichan()) 12 else if (isFromYingyinyule()) 120 else 9,
                        if (isFromMeishiGouwu()) "输入产品名称/介绍" else "输入信息关键词")
            }
        })

        meishi_text.setOnClickListener(FastClickListener)
        gouwu_text.setOnClickListener(FastClickListener2)
        gongqiuxx_text.setOnClickListener(FastClickListener3)

        yixuanze_tip_layout.visibility = View.GONE

        suozaidiqu_select_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // A tap passes true, true so a dialog is shown. initData preloads the same list
                // with false, false.
                requestBanlidiqu(true, true)
            }
        })

        xinxileix_select_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                requestXinxileixing(true, true)
            }
        })

        chelianglx_select_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                requestCheliangleixing(true, true)
            }
        })

        // History is loaded asynchronously, and the list is refilled later by HistoryDataCallback.
        getHistoryData()//获取历史记录

        initViewpager()
        initAutoDataPaixu()
        initData()
    }

    private fun initViewType(){
        paixu_parent_layout.visibility = View.VISIBLE

        // Splits the screen into three columns with four 12dp gaps. For example, a 1080 px display
        // with 12dp = 36 px gives (1080 - 144) / 3 = 312 px per item.
        val width = (AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 4) /3

        viewSetLayoutParamsWh(xinxileix_layout, width, ViewGroup.LayoutParams.WRAP_CONTENT)

        fabu_auto_layout.setTextItemWh(width)
        fabu_auto_layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
        fabu_auto_layout.getTextItem().hint = "查询地区"
        fabu_auto_layout.getTextItem().text = ""
        fabu_auto_layout.getTextItem().setHintTextColor(resources.getColor(R.color.gray_82))
        fabu_auto_layout.getTextItem().setTextColor(resources.getColor(R.color.black))
        fabu_auto_layout.getTextItem().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiala_select_selector, 0)
        fabu_auto_layout.setOnClickListener(LocationClickListener(this))

        when {
            isFromMeishiGouwu() -> title_tip_text.text = "美 食 购 物 信 息"
            isFromChuxingfuwu() -> title_tip_text.text = "酒 店 民 宿 信 息"
            isFromShenghuofuwu() -> title_tip_text.text = "便 民 信 息 信 息"
            isFromFangwudichan() -> title_tip_text.text = "房 屋 地 产 信 息"
            isFromYingyinyule() -> title_tip_text.text = "日 常 随 拍 信 息"
            else -> {
                title_tip_text.text = "美 食 购 物 信 息"
            }
        }

        auto_layout_paixu.visibility = View.VISIBLE

        // xinxileix_layout is shown only for the three groups that have an info-type filter. An
        // entryType outside all five groups leaves the layout's own visibility unchanged.
        if (isFromMeishiGouwu() || isFromYingyinyule()){
            xinxileix_layout.visibility = View.GONE
        }

        if (isFromChuxingfuwu() || isFromShenghuofuwu() || isFromFangwudichan()){
            xinxileix_layout.visibility = View.VISIBLE

        }
    }

    private fun requestGetSousuoTipList(){
        // Checks the gate again before any network call, so a disabled gate only re-arms and hides
        // the list.
        if (!isNeedShowSsTipLayout){
            isNeedShowSsTipLayout = true
            sousuo_tip_layout.visibility = View.GONE
            return
        }

        val serverBase = BaseRequestUtil.getHttpApi()
        // Queries suggestions for the text as it is at call time. Responses are not matched to the
        // text that caused them.
        BaseRequestUtil.requestApiList(serverBase.sousuoTipList(null, search_edit.text.toString()), mContext, this, object :
                HttpObserver<List<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<DataInfoBean>>) {
                val list = t.data

                // A null data field leaves both the previous list and the layout's visibility
                // unchanged. An empty list hides the layout.
                if (null != list) {
                    mListSousuoTip.clear()
                    mListSousuoTip.addAll(list)

                    mAdapterSousuoTip?.notifyDataSetChanged()

                    if (mListSousuoTip.isNotEmpty()){
                        sousuo_tip_layout.visibility = View.VISIBLE
                    } else {
                        isNeedShowSsTipLayout = true
                        sousuo_tip_layout.visibility = View.GONE
                    }
                }
            }

            // On failure the layout is hidden and the gate re-armed, so the next edit tries again.
            override fun error(errorInfo: String?) {
                isNeedShowSsTipLayout = true
                sousuo_tip_layout.visibility = View.GONE
            }
        })
    }

    /**
     * An empty keyword skips only the history write. The fragments below still receive it and run
     * a refresh.
     */
    fun insertHistory(keyword:String){
        isNeedShowSsTipLayout = true
        sousuo_tip_layout.visibility = View.GONE

        if (keyword.isNotEmpty()){
            val history = HistoryLitePal()
            history.keyword = keyword
            history.type = TYPE_HISTORY
            history.time = System.currentTimeMillis().toString()

            // Rows are read newest first, so the last element is the oldest. When exactly MAX_NUM
            // rows exist, the oldest is deleted before the new row is saved. The delete matches by
            // time value, so it removes every row with that timestamp.
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                    .findAsync(HistoryLitePal::class.java).listen(object :FindMultiCallback<HistoryLitePal>{
                override fun onFinish(list: MutableList<HistoryLitePal>?) {
                    LogUtil.show("thread:${Thread.currentThread().name}", "请求history")

                    if (list != null){
                        if (list.size == MAX_NUM){//只保存最近MAX_NUM个数据
                            val lastHistory = list[list.size - 1]
                            LitePal.deleteAll(HistoryLitePal::class.java,"time=?",lastHistory.time)
                        }
                    }

                    history.saveOrUpdate()

                    // Reloads history only after the save finishes inside the async callback.
                    getHistoryData()
                }
            })
        }

        // This loop runs right away, without waiting for the async history save above.
        for (fragment in mList){
            fragment.setKeyWord(keyword)
            fragment.requestSearchData(true)
        }
    }

    fun getHistoryData(){
        // Newest entries come first. The result is handed to HistoryDataCallback, which holds a
        // reference to this activity.
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                .findAsync(HistoryLitePal::class.java).listen(HistoryDataCallback<Any>(this))
    }

    private fun initViewpager(){
        mList.clear()
        val mineListFragment3 = ChanpinshenghuoListFragment.newInstance(entryType,0, isFromSearch)
        mList.add(mineListFragment3)

        // Setting the limit to the list size keeps every page alive instead of letting the pager
        // destroy off-screen fragments.
        viewpager.offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun onBackPressed() {
        // Back first closes the suggestion list. If it is hidden, Jzvd.backPress may consume the
        // press. Only after both are passed are all videos released and the activity finished.
        if (sousuo_tip_layout.visibility == View.VISIBLE){
            isNeedShowSsTipLayout = true
            sousuo_tip_layout.visibility = View.GONE
        } else if(Jzvd.backPress()){
            return
        } else {
            releaseVideo()
            super.onBackPressed()
        }
    }

    private fun releaseVideo(){
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData(){
        // Preloads the three kind lists silently, with no dialog and not as a click.
        requestXinxileixing(false, false)
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)

        requestData()
    }

    fun requestGetDiquId():String?{
        return if (banliAreaId.isEmpty()) null else banliAreaId
    }

    fun requestGetLocalCity():String?{
        return if (provinceCityCounty.isEmpty()) null else provinceCityCounty
    }

    fun requestGetChelianglxId():String?{
        return if (chelianglxId.isEmpty()) null else chelianglxId
    }

    fun requestGetXinxilxId():String?{
        return if (xinxiLeixId.isEmpty()) null else xinxiLeixId
    }

    /**
     * Always null, so no general sort value is ever sent.
     */
    fun requestGetSort():String?{
        return null
    }

    fun requestGetSexSelect():Int?{
        // Only 0 and 1 pass. The default -1 and any other value give null.
        return if (sexSelect == 0 || sexSelect == 1) sexSelect else null
    }

    fun requestGetAgeMin():Int?{
        // The bounds are strict, so the defaults 10 and 100 give null, while a chosen 30 is
        // returned as is.
        return if (ageMin > 10 && ageMin < 100) ageMin else null
    }

    fun requestGetAgeMax():Int?{
        return if (ageMax > 10 && ageMax < 100) ageMax else null
    }

    fun requestGetPriceSort():Int?{
        // the last selected item decides the sort
        var selectBean: KindInfoBean? = null
        for (bean in mListPaixu){
            if (bean.isSelectBase){
                selectBean = bean
            }
        }

        if (selectBean != null){
            // Maps sortType 1 to 0 and 2 to 1. initAutoDataPaixu creates beans with sortType 0, so
            // this returns null until a bean's sortType becomes 1 or 2.
            return when (selectBean.sortType) {
                1 -> {
                    0
                }
                2 -> {
                    1
                }
                else -> null
            }
        }

        return null
    }

    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean){
        // Kind code 0 loads the area list. BanliAreaKindListener gets this activity to write the
        // choice back.
        kindData.requestKindList(mContext, isShowDialog, isClick, 0, BanliAreaKindListener(this))
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean){
        kindData.requestKindList(mContext, isShowDialog, isClick, 1, CheliangleixingListener(this))
    }

    private fun requestXinxileixing(isShowDialog: Boolean, isClick: Boolean){
        // Info-type codes are 9, 10 and 11 for the three groups. Every other group falls back to
        // 9.
        kindData.requestKindList(mContext, isShowDialog, isClick,
                if (isFromChuxingfuwu()) 9 else if (isFromShenghuofuwu()) 10 else if (isFromFangwudichan()) 11 else 9,
                XinxileixingListener(this))
    }

    private fun initAutoDataPaixu(){
        // Clears both the views and the beans first, so calling this again rebuilds the row
        // instead of appending to it.
        auto_layout_paixu.removeAllViews()
        mListPaixu.clear()

        // The isFromYingyinyule group gets a single type -1 chip with a dropdown icon. Every other
        // group gets a price chip holding its desc and asc sort strings.
        if (isFromYingyinyule()){
            val bean = KindInfoBean()
            bean.id = 10
            bean.type = -1
            bean.name = "更多筛选"
            mListPaixu.add(bean)
        } else {
            val paixuName = arrayOf("价格")
            val descValue = arrayOf("price,desc")
            val ascValue = arrayOf("price,asc")

            for (i in paixuName.indices){
                val bean = KindInfoBean()
                bean.id = i + 1
                bean.sortType = 0
                bean.asc = ascValue[i]
                bean.desc = descValue[i]
                bean.name = paixuName[i]
                mListPaixu.add(bean)
            }
        }

        for (bean in mListPaixu){
            val autoLayout = FabuAutoLayout(mContext)
            autoLayout.setTextItemWh()
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).text = bean.name ?: ""
            // Type -1 chips use the dropdown icon. Sort chips show descending for sortType 2,
            // ascending for 1, and the neutral icon otherwise.
            if (bean.type == -1){
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiala_select_selector, 0)
            } else {
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        when (bean.sortType) {
                            2 -> {R.drawable.px_qh_desc}
                            1 -> {R.drawable.px_qh_asc}
                            else -> {R.drawable.px_qh}
                        }, 0)
            }
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = bean.isSelectBase
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = bean.isSelectBase
            // Each chip's click handler holds its own layout and bean, so it can update that
            // chip's state.
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(AutoSortClickListener(autoLayout, bean, this))
            auto_layout_paixu.addView(autoLayout)
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>):BaseRecyclerAdapter<DataInfoBean>{
        // Turns off clipToPadding and zeroes the padding so the list is laid out without insets.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0,0,0,0)
        val adapter = MainSousuoTipAdapter(this, list, R.layout.main_item_sousuo_tip_list, list)

        val linearManager = LinearLayoutManager(mContext)
        linearManager.orientation = LinearLayoutManager.VERTICAL

        // Draws 0.5dp gray dividers inset 12dp on both sides, with no divider after the last item.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())

        (recyclerView.itemAnimator)!!.changeDuration = 0

        recyclerView.layoutManager = linearManager
        recyclerView.adapter = adapter

        return adapter
    }

    fun dealYixuanzeData(){
    }

    private fun requestData(){
    }

    override fun getLayoutId(): Int {
        // This layout supplies every synthetic view reference used above, such as search_edit and
        // viewpager.
        return R.layout.main_activity_chaxun_chanpinsh
    }
}
