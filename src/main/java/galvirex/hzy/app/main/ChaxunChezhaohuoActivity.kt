/*
 * Searches a list shown by one ChezhaohuoListFragment, by keyword and filters, and keeps a capped
 * keyword history in LitePal. newInstance starts the screen only after the login, report and auth
 * checks pass. onCreate reads the launch extras, and initView then wires the search box, filter
 * buttons and pull-to-refresh, loads the history, builds the ViewPager and sort chips, and
 * requests the kind lists. Every search trigger goes through insertHistory, which records a
 * non-empty keyword and makes each list fragment reload with it. Filter choices live in fields
 * here and are read through requestGet* methods that turn unset values into null, while
 * dealYixuanzeData mirrors them in a summary line.
 */
package galvirex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getIsAuth
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.main_activity_chaxun_chezhaohuo.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.fabu.ChezhaohuoListFragment
import galvirex.hzy.app.fabu.ChezhaohuoMoreShaixDialogFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class ChaxunChezhaohuoActivity : AppBaseActivity() {



    /**
     * MAX_NUM caps how many history rows of type TYPE_HISTORY are kept. TYPE_HISTORY tags the rows
     * this screen writes, so other history types in the same table are left alone.
     */
    companion object{
        const val MAX_NUM=10
        const val TYPE_HISTORY=8

        /**
         * The intent is built only when isNoLoginToLogin() returns true. A non-zero getIsReport()
         * shows the report tip, and a getIsAuth() of 0 shows the auth tip; either one returns
         * before startActivity. The defaults mean the searchHint and title extras are always put,
         * even when a caller passes neither.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int,
                        searchHint:String="输入目的地",title:String="") {
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getIsReport() != 0) {
                    mContext.showJubaoTipDialog()
                    return
                }
                if (mContext.getIsAuth() == 0) {
                    mContext.showAuthTipDialog()
                    return
                }
                val intent = Intent(mContext, ChaxunChezhaohuoActivity::class.java)
                intent.putExtra("entryType", entryType)
                intent.putExtra("searchHint", searchHint)
                intent.putExtra("title", title)
                mContext.startActivity(intent)
            }
        }
    }
    /**
     * Selects the variant shown: 7 and 8 hide the top and kind rows in initViewType, and any other
     * value keeps the full layout.
     */
    private var entryType = 0
    lateinit var kindData: KindData
    private lateinit var mAdapter: FragmentAdapter
    private var searchHint=""
    private var title=""
    /**
     * Filled from the async history query, newest first, and holds at most MAX_NUM entries after
     * each insert.
     */
    val mListHistory=arrayListOf<HistoryLitePal>()

    /**
     * Holds the single list fragment. Keyword changes and refreshes are pushed to every element,
     * so adding pages would need no other change.
     */
    private val mList = arrayListOf<ChezhaohuoListFragment>()
    override fun getLayoutId(): Int {
        return R.layout.main_activity_chaxun_chezhaohuo
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private fun isZhengchedgAct(): Boolean{
        return entryType == 7
    }
    private fun isShunfencheAct(): Boolean{
        return entryType == 8
    }
    /**
     * The fields are set before super.onCreate runs, so title, searchHint and entryType already
     * hold the launch values when initView reads them. entryType keeps 0 if the extra is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title=intent.getStringExtra("title")
        searchHint=intent.getStringExtra("searchHint")
        entryType=intent.getIntExtra("entryType",entryType)
        super.onCreate(savedInstanceState)
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Re-runs the search with whatever text is left in the box; when the box is empty,
     * insertHistory stores nothing but still reloads the fragments with an empty keyword.
     */
    override fun clearTextContent() {
        val content=search_edit.text.toString()
        insertHistory(content)
    }
    /**
     * Entry type 7 hides the top info, kind rows and arrival-area picker. Type 8 hides only the
     * first two, so its arrival area can still be chosen.
     */
    private fun initViewType(){
        if (isZhengchedgAct() || isShunfencheAct()){
            top_info_layout.visibility= View.GONE
            kind_info_layout.visibility= View.GONE
        }
        if (isZhengchedgAct()){
            daodadiqu_text.visibility=View.GONE
        }
    }
    override fun initView() {
        // kindData must exist before any filter request, since requestBanlidiqu,
        // requestCheliangleixing and requestDunweitijiList all read it.
        kindData= KindData().apply {
            initChezhaohuoData()
        }

        layout_header.setTitle(title)
        initViewType()

        search_edit.hint=searchHint
        // Emoji are filtered out and input is capped at 1000 characters.
        search_edit.filters= arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        //搜索按钮
        search_imgbtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // The search button, the search text and the keyboard search action all end in the
                // same insertHistory call with the current box text.
                if (AppUtil.isFastClick()){
                    return
                }
                AppUtil.hideInput(mContext)
                val content=search_edit.text.toString()
                insertHistory(content)
            }
        })
        search_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()){
                    return
                }
                AppUtil.hideInput(mContext)
                val content=search_edit.text.toString()
                insertHistory(content)
            }
        })
        //edittext onToch事件，点击清除按钮
        search_edit.setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets the EditText still handle the touch (focus, cursor) after
            // setRect has seen the event.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                setRect(search_edit, event)
                return false
            }
        })
        // setDrawable runs after every edit, so the delete icon is refreshed on each keystroke.
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //文本改变事件，如果检测到输入框中还有内容，就在输入框一侧显示一个清除的图标，提示可以清除内容
                setDrawable(mContext,search_edit, R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        search_edit.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    val content=search_edit.text.toString()
                    insertHistory(content)
                }
                // Returning false leaves the editor action to default handling after the search
                // has already started.
                return false
            }

        })

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,layout_header,true,false)

        ViewUtil.initCoordinatorRecycler(srl,appBarLayout,true,false)
        // A pull refreshes the common info through requestData and restarts every fragment's
        // search; the true argument is the same one insertHistory passes.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
                mList.forEach{it.requestSearchData(true)}

            }

        })
        // An empty load-more listener, so loading more does nothing at this level.
        srl.setOnLoadmoreListener { }
        // Opens another instance of this screen with entry type 7 or 8 and a fixed title, so the
        // login, report and auth checks run again.
        zhengchedg_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()){
                    return
                }
                newInstance(mContext, 7,
                        "输入目的地",
                        "整车待雇"
                )
            }
        })
        shunfengche_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()){
                    return
                }
                newInstance(mContext, 8,
                        "输入目的地",
                        "顺风车"
                )
            }
        })
        // Both history and favourites open ViewPagerListActivity and differ only in the second int
        // argument.
        liulanjilu_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()){
                    return
                }
                ViewPagerListActivity.newInstance(mContext, 2,
                        4,"输入目的地")
            }
        })
        wodeshoucang.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()){
                    return
                }
                ViewPagerListActivity.newInstance(mContext, 2,
                        2,"输入目的地")
            }
        })
        // The summary stays hidden until dealYixuanzeData finds at least one filter set.
        yixuanze_tip_layout.visibility= View.GONE
        suozaidiqu_select_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                requestBanlidiqu( true,true)
            }
        })
        // The arrival area is picked as a place name and kept in banliAreaZhongdian.
        daodadiqu_text.setOnClickListener(EndLocationClickListener(this))
        // The two toggles start off and are mutually exclusive: a tap flips its own state and
        // clears the other, so both may end up off. Example: zhengchedaigu on and kongchepeihuo
        // tapped gives zhengchedaigu off and kongchepeihuo on, and requestGetKongchepeihuo then
        // returns "1".
        zhengchedaigu.isSelected=false
        kongchepeihuo.isSelected=false
        zhengchedaigu.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                zhengchedaigu.isSelected= !zhengchedaigu.isSelected
                kongchepeihuo.isSelected=false
                dealYixuanzeData()
                val content=search_edit.text.toString()
                insertHistory(content)
            }
        })
        kongchepeihuo.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                zhengchedaigu.isSelected=false
                kongchepeihuo.isSelected= !kongchepeihuo.isSelected
                dealYixuanzeData()
                val content=search_edit.text.toString()
                insertHistory(content)
            }
        })
        chelianglx_select_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()){
                    return
                }
                requestCheliangleixing(true,true)
            }
        })
        gengduoshaixuan.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()){
                    return
                }
                requestDunweitijiList()
            }
        })

        // Order matters: mList must be filled by initViewpager before initData, since any later
        // insertHistory or refresh only reaches fragments already in mList.
        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
        initData()

    }

    /**
     * Runs on every search. The history write is async, but the fragment reload below runs at once
     * without waiting for it.
     */
    fun insertHistory(keyword: String){
        // Empty text is never stored, yet the fragments still get the empty keyword and reload.
        if (keyword.isNotEmpty()){
            val historyLoginBean= HistoryLitePal().apply {
                this.keyword=keyword
                this.type= TYPE_HISTORY
                this.time=System.currentTimeMillis().toString()

            }
            // Rows are read newest first, so index MAX_NUM-1 is the oldest. Example: with 10 rows
            // stored, the one at index 9 is deleted by its time value before the new row is saved,
            // keeping the count at 10.
            LitePal.where("type=?",TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(object :
                FindMultiCallback<HistoryLitePal> {
                override fun onFinish(historys: MutableList<HistoryLitePal>?) {
                    val currentThread:Thread= Thread.currentThread()
                    LogUtil.show("thread:"+currentThread.name, "请求history")
                    // 已达上限时删除最旧的一条记录
                    if (historys!=null && historys.size==MAX_NUM){
                        // The delete matches on time, so any other row with exactly the same time
                        // string goes too.
                        LitePal.deleteAll(HistoryLitePal::class.java,"time=?",historys[MAX_NUM-1].time)
                    }
                    historyLoginBean.saveOrUpdate()
                    // Reloading after the save refreshes mListHistory and the chips with the new
                    // keyword on top.
                    getHistoryData()
                }
            })
        }

        // Every fragment gets the keyword, even an empty one, so clearing the box and searching
        // drops the keyword filter.
        mList.forEach {
            it.setKeyWord(keyword)
            it.requestSearchData(true)
        }
    }
    /**
     * Reads only rows tagged TYPE_HISTORY, newest first; the result is handled asynchronously, so
     * mListHistory is not updated when this returns.
     */
    fun getHistoryData(){

        // The query result fills mListHistory and the history chips (HistoryCallback).
        LitePal.where("type=?",TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(HistoryCallback<Any>(this))
    }
    /**
     * 初始化viewpager
     */
    private fun initViewpager() {
        // Clearing first keeps a second call from adding a duplicate fragment. offscreenPageLimit
        // follows the list size, here 1.
        mList.clear()
        val shangjiaInfoListFragment: ChezhaohuoListFragment = ChezhaohuoListFragment.newInstance(entryType)
        mList.add(shangjiaInfoListFragment)

        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, this.mList)
        viewpager.adapter = mAdapter
    }




    override fun onResume() {
        super.onResume()
    }

    /**
     * Both kind lists are loaded with no dialog and no click flag, so the filters get their data
     * quietly at start-up.
     */
    private fun initData() {
        requestBanlidiqu(false,false)
        requestCheliangleixing(false,false)
        requestData()
    }

    /**
     * Also passes srl, the same layout whose pull calls this method.
     */
    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext,this@ChaxunChezhaohuoActivity, srl, 1)
    }



    /**
     * Filter state set here and by the listener classes given this activity; each getter below
     * turns an empty string into null.
     */
    var banliAreaId=""
    var chelianglxId=""
    var chelianglxIdFirst=""
    var banliArea=""
    var banliAreaZhongdian=""
    var cheliangliexingName=""
    fun requestGetDiquId(): String? {
        return if (banliAreaId.isEmpty()){
            null
        }else{
            banliAreaId
        }
    }
    fun requestGetDiquStartStr(): String? {
        return if (banliArea.isEmpty()){
            null
        }else{
            banliArea
        }
    }
    fun requestGetDiquEndStr(): String? {
        return if (banliAreaZhongdian.isEmpty()){
            null
        }else{
            banliAreaZhongdian
        }
    }
    /**
     * These hold comma-joined names built in requestDunweitijiList's confirm handler.
     */
    private var dunwei=""//吨位
    private var tiji=""//体积
    private var suicherenshu=""//随车人数

    /**
     * "" and the exact value "不限" both give null; any other value, such as "5,10", is returned as
     * is.
     */
    fun requestGetDunwei(): String? {
        return if (dunwei.isEmpty()){
            null
        }else{
            if (dunwei=="不限") null else dunwei
        }
    }
    fun requestGetTiji(): String? {
        return if (tiji.isEmpty()){
            null
        }else{
            if (tiji=="不限") null else tiji
        }
    }
    /**
     * A selected toggle is sent as "1", an unselected one as null.
     */
    fun requestGetZhengchedaigu(): String? {
        return if (zhengchedaigu.isSelected) "1" else null
    }
    fun requestGetKongchepeihuo(): String? {
        return if (kongchepeihuo.isSelected) "1" else null
    }
    fun requestGetSuicherenshu(): String? {
        return if (suicherenshu.isEmpty()){
            null
        }else{
            if (suicherenshu=="不限") null else suicherenshu
        }
    }
    fun requestGetChelianglxId(): String? {
        return if (chelianglxId.isEmpty()){
            null
        }else{
            chelianglxId
        }
    }
    fun requestGetChelianglxIdFrist(): String? {
        return if (chelianglxIdFirst.isEmpty()){
            null
        }else{
            chelianglxIdFirst
        }
    }
    fun requestGetSort(): String? {
        // findLast takes the last selected item in list order; the tap clears the others.
        val item =mListPaixu.findLast { it.isSelectBase() }
        // sortType 1 returns the asc string, for example "create_time,asc", and 2 returns the desc
        // one, "create_time,desc"; any other sortType, or no selected item, gives null.
        return if (item!=null){
            when(item.sortType){
                1-> item.asc
                2-> item.desc
                else -> null
            }
        }else{
            null
        }
    }
    /**
     * Area kinds use kind type 0; the two flags say whether a dialog is shown and whether the call
     * came from a tap.
     */
    private fun requestBanlidiqu(isShowDialog:Boolean,isClick:Boolean){
        kindData.requestKindList(mContext, isShowDialog, isClick, 0, ChezhaohuoActBanliAreaKindListener(this))
    }
    /**
     * Vehicle-type kinds use kind type 1 with extra fixed arguments, and VehicleTypeKindListener
     * receives the result.
     */
    private fun requestCheliangleixing(isShowDialog:Boolean,isClick:Boolean){
        kindData.requestKindList(mContext, isShowDialog, isClick, 1, VehicleTypeKindListener(this), 1, 0, null, 1)
    }
    /**
     * The dialog gets kindData's three lists themselves, so the selection made in the dialog is
     * what onConfirmClick reads back from them.
     */
    private fun requestDunweitijiList(){
        val detailBean=ChezhaohuoMoreShaixDialogFragment.newInstance(kindData.mListDunwei,kindData.mListTiji,kindData.mListSuichers)
        detailBean.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The strings are rebuilt from scratch on every confirm: the selected names of
                // each list are joined with commas in list order, and a null name adds an empty
                // part. Example: "5" and "10" selected, "20" not, gives dunwei "5,10"; nothing
                // selected leaves "".
                dunwei=""
                tiji=""
                suicherenshu=""
                kindData.mListDunwei.forEach {
                    if (it.isSelectBase()){
                        if (dunwei.isEmpty()){
                            dunwei= it.name?:""
                        }else{
                            dunwei="$dunwei,${it.name?:""}"
                        }
                    }
                }
                kindData.mListTiji.forEach {
                    if (it.isSelectBase()){
                        if (tiji.isEmpty()){
                            tiji= it.name?:""
                        }else{
                            tiji="$tiji,${it.name?:""}"
                        }
                    }
                }
                kindData.mListSuichers.forEach {
                    if (it.isSelectBase()){
                        if (suicherenshu.isEmpty()){
                            suicherenshu= it.name?:""
                        }else{
                            suicherenshu="$suicherenshu,${it.name?:""}"
                        }
                    }
                }
                // After the rebuild, the summary is refreshed and the search restarted so the new
                // values take effect.
                dealYixuanzeData()
                val content=search_edit.text.toString()
                insertHistory(content)
            }

        })
        detailBean.show(supportFragmentManager,ChezhaohuoMoreShaixDialogFragment::class.java.name)
    }

    /**
     * The summary is hidden only when every text filter is empty and both toggles are off.
     * Otherwise each set filter adds a labelled part ending in "；", in a fixed order. Example:
     * banliArea "A" with kongchepeihuo on gives "雇车地区：A；空车配货；".
     */
    fun dealYixuanzeData(){
        if (banliArea.isEmpty()
                && banliAreaZhongdian.isEmpty()
                && cheliangliexingName.isEmpty()
                && dunwei.isEmpty() && tiji.isEmpty()
                && suicherenshu.isEmpty()
                && !zhengchedaigu.isSelected && !kongchepeihuo.isSelected){
            yixuanze_tip_layout.visibility= View.GONE
        }else{
            yixuanze_tip_layout.visibility= View.VISIBLE
            val banliAreaStr=if (banliArea.isEmpty()) "" else "雇车地区："+banliArea+"；"
            val banliAreaZhongdianStr=if (banliAreaZhongdian.isEmpty()) "" else "到达地区："+ banliAreaZhongdian+"；"
            val zhengchedaiguStr=if (!zhengchedaigu.isSelected) "" else "整车运输；"
            val kongchepeihuoStr=if (!kongchepeihuo.isSelected) "" else "空车配货；"

            val cheliangliexingNameStr=if (cheliangliexingName.isEmpty()) "" else "车辆类型："+cheliangliexingName+"；"
            val dunweiStr=if (dunwei.isEmpty()) "" else "吨位(千克)："+dunwei+"；"
            val tijiStr=if (tiji.isEmpty()) "" else "体积(立方米)："+tiji+"；"
            val suicherenshuStr=if (suicherenshu.isEmpty()) "" else "随车人数："+suicherenshu+"；"


            yixuanze_tip_text.text=banliAreaStr+banliAreaZhongdianStr+zhengchedaiguStr+kongchepeihuoStr+
                    cheliangliexingNameStr+dunweiStr+tijiStr+suicherenshuStr
        }
    }

    /**
     * Sort options; requestGetSort reads their selection and sortType.
     */
    val mListPaixu= arrayListOf<KindInfoBean>()
    /**
     * Views and list are cleared first so a repeat call rebuilds rather than appends.
     */
    private fun initAutoDataPaixu(){
        auto_layout_paixu.removeAllViews()
        mListPaixu.clear()
        val arrayName= arrayOf("发布时间","距离")
        val arrayAsc= arrayOf("create_time,asc","distance,asc")
        val arrayDesc= arrayOf("create_time,desc","distance,desc")
        // Builds two options with ids 1 and 2 and sortType 0; each holds its own "field,asc" and
        // "field,desc" strings for requestGetSort.
        arrayName.forEachIndexed {
            index, s ->
            val bean=  KindInfoBean().apply {
                this.id=index+1
                this.sortType=0
                this.asc=arrayAsc[index]
                this.desc=arrayDesc[index]
                this.name=s
            }
            mListPaixu.add(bean)
        }
        // Each chip's icon and selected state are taken from its bean when it is built; since
        // sortType starts at 0, both begin with the neutral icon.
        mListPaixu.forEach {
            val item=FabuAutoLayout(mContext)
            item.setTextItemWh()
            item.findViewById<TextViewApp>(R.id.text_item_auto).text=it.name?:""
            // 排序方式：1升序，2降序，其他未排序
            val drawableRight = when (it.sortType) {
                1->R.drawable.px_qh_asc
                2->R.drawable.px_qh_desc
                else -> R.drawable.px_qh
            }
            item.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0, drawableRight,0)
            item.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2);
            item.findViewById<TextViewApp>(R.id.text_item_auto).isSelected=it.isSelectBase()
            item.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected=it.isSelectBase()
            // The click listener gets the chip view, its bean and this activity, so it can change
            // both the bean and the chip.
            item.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(ChezhaohuoActPaixuClickListener(item, it, this))

            auto_layout_paixu.addView(item)
        }

    }


}
