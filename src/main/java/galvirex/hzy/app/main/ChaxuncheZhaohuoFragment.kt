/*
 * Shows a search and filter screen for vehicle listings above a ViewPager that holds one
 * ChezhaohuoListFragment. The root view is built either at once or the first time the page becomes
 * visible. initView then wires up a search box with a LitePal-backed keyword history, area and
 * type pickers, two toggle chips, a filter dialog and a sort bar. Each filter choice is kept in a
 * field and exposed through a requestGet* method that turns an empty value into null. A search,
 * refresh or sort change calls requestSearchData(true) on every list page, and dealYixuanzeData
 * redraws the summary of the active filters.
 */
package galvirex.hzy.app.main

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.ChezhaohuoListFragment
import galvirex.hzy.app.fabu.ChezhaohuoMoreShaixDialogFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity

/**
 * Relies on inherited members (mView, mContext, isInitView, isInitRoot, initRootLayout) and
 * overrides the initView and initData hooks below.
 */
class ChaxuncheZhaohuoFragment : BaseFragment() {

    /**
     * Created in initView before any picker or dialog can use it. The dialog's confirm handler
     * reads the isSelectBase flags back from this object's mListDunwei, mListTiji and
     * mListSuichers.
     */
    lateinit var kindData: KindData

    companion object {
        /**
         * Cap on stored history rows. When exactly 10 rows of this type exist, the oldest row is
         * deleted before the new one is saved, so the count stays at 10.
         */
        const val MAX_NUM = 10
        /**
         * Value written to the history table's type column and used as the filter on every query
         * here, so only rows with type 8 are counted, trimmed or shown.
         */
        const val TYPE_HISTORY = 8

        /**
         * Arguments go into a Bundle so that onCreate can restore them. With the defaults, the
         * hint is "输入目的地", the title is empty and lazy loading is on.
         */
        fun newInstance(
            entryType: Int,
            searchHint: String = "输入目的地",
            title: String = "",
            isDelayLoad: Boolean = true
        ): ChaxuncheZhaohuoFragment {
            val fragment = ChaxuncheZhaohuoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("searchHint", searchHint)
            bundle.putString("title", title)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0 //7整车待雇 8顺风车
    private var searchHint = ""
    private var title = ""
    private var isDelayLoad = true

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_chaxun_chezhaohuo
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Reads back the four values that newInstance stored; if there are no arguments, the field
     * defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isDelayLoad = arguments!!.getBoolean("isDelayLoad")
            entryType = arguments!!.getInt("entryType")
            title = arguments!!.getString("title")
            searchHint = arguments!!.getString("searchHint")
        }
    }

    private fun isZhengchedgAct(): Boolean {
        return entryType == 7
    }

    private fun isShunfencheAct(): Boolean {
        return entryType == 8
    }

    /**
     * With isDelayLoad set, the root is built here only if the page is already visible; otherwise
     * setUserVisibleHint builds it later. Without delay, it is built at once. mView is returned in
     * every case.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    /**
     * Does nothing until isInitView is set, because initRootLayout needs mView. Each time the page
     * becomes visible, the root is built if it is still missing, and a location request goes to
     * the host when it is a MainActivity; other hosts are skipped by the as? cast.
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
            (mContext as? MainActivity)?.requestLocation()
        }
    }

    /**
     * For entry types 7 and 8, the top info block and the kind info block are hidden. Type 7 also
     * hides the arrival-area picker text.
     */
    private fun initViewType() {

        if (isZhengchedgAct() || isShunfencheAct()) {
            mView.findViewById<LinearLayout>(R.id.top_info_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.kind_info_layout).visibility = View.GONE

        }

        if (isZhengchedgAct()) {
            mView.findViewById<TextViewApp>(R.id.daodadiqu_text).visibility = View.GONE
        }

    }

    /**
     * Order matters. kindData must exist before any picker click reaches requestBanlidiqu,
     * requestCheliangleixing or requestDunweitijiList, and initViewpager fills mList, which
     * refresh, search and sort all loop over.
     */
    override fun initView(mView: View) {
        kindData = KindData()
        kindData.initChezhaohuoData()
        initViewType()
        mView.findViewById<EditTextApp>(R.id.search_edit).hint = searchHint
        // Emoji are rejected by AppUtil.inputFilterEmoji, and input is capped at 1000 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf<InputFilter>(
            AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(1000)
        )

        // The search icon, the search text and the keyboard search action all call insertHistory,
        // which stores the keyword and also refreshes the list pages.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            val searchStr = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(searchStr)
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            val searchStr = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(searchStr)
        }

        // Returning false leaves the touch to the EditText, so focus and the cursor still work.
        // Here and in afterTextChanged, the history panel is only ever shown, never hidden, and
        // only when some history exists.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, event ->
            if (!mListHistory.isEmpty()) {
                mView.findViewById<LinearLayout>(R.id.history_layout).visibility = View.VISIBLE
            }
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!mListHistory.isEmpty()) {
                    mView.findViewById<LinearLayout>(R.id.history_layout).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Returning false lets the default editor-action handling continue after the search has
        // started.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            //右下角按钮
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchStr = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(searchStr)
            }
            false
        }

        ViewUtil.initCoordinatorRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.appBarLayout), true, false)
        // A pull-to-refresh reloads the shared request through requestData and makes every list
        // page search again. The load-more handler is empty.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
            for (fragment in mList) {
                fragment.requestSearchData(true)
            }
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
        }

        // isFastClick drops rapid repeat taps. This button and the next open
        // ChaxunChezhaohuoActivity with entry type 7 or 8, the same values that isZhengchedgAct
        // and isShunfencheAct test for.
        mView.findViewById<TextViewApp>(R.id.zhengchedg_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChaxunChezhaohuoActivity.newInstance(mContext, 7, "输入目的地", "整车待雇")
        }
        mView.findViewById<TextViewApp>(R.id.shunfengche_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChaxunChezhaohuoActivity.newInstance(mContext, 8, "输入目的地", "顺风车")
        }
        mView.findViewById<TextViewApp>(R.id.liulanjilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 2, 4, "输入目的地")
        }
        mView.findViewById<TextViewApp>(R.id.wodeshoucang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 2, 2, "输入目的地")
        }
        // The summary of chosen filters starts hidden; from then on, dealYixuanzeData alone shows
        // or hides it.
        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.suozaidiqu_select_text).setOnClickListener {
            requestBanlidiqu(true, true)
        }
        // The arrival area is picked as a place name and kept in banliAreaZhongdian.
        mView.findViewById<TextViewApp>(R.id.daodadiqu_text).setOnClickListener(EndAreaClickListener(mView, this))

        // Both chips start unselected. Their isSelected state is itself the stored filter value:
        // requestGetZhengchedaigu, requestGetKongchepeihuo and dealYixuanzeData read it straight
        // from the views.
        mView.findViewById<TextViewApp>(R.id.zhengchedaigu).isSelected = false
        mView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected = false
        mView.findViewById<TextViewApp>(R.id.zhengchedaigu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.zhengchedaigu).isSelected =
                !mView.findViewById<TextViewApp>(R.id.zhengchedaigu).isSelected
            dealYixuanzeData()
        }

        mView.findViewById<TextViewApp>(R.id.kongchepeihuo).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected =
                !mView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected
            dealYixuanzeData()
        }


        mView.findViewById<TextViewApp>(R.id.chelianglx_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCheliangleixing(true, true)
        }

        // Opens the dialog for the dunwei, tiji and suicherenshu options; the fields change only
        // when the dialog is confirmed.
        mView.findViewById<TextViewApp>(R.id.gengduoshaixuan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestDunweitijiList()
        }

        // History loads asynchronously, so mListHistory can still be empty the first time the
        // search box is touched.
        getHistoryData()
        initViewpager()

        initAutoDataPaixu()

    }

    /**
     * Filled only through ZhaohuoFragHistoryFindCallback after getHistoryData. The search box
     * checks whether it is empty to decide whether to show the history panel.
     */
    val mListHistory: ArrayList<HistoryLitePal> = ArrayList()
    /**
     * An empty keyword is not stored, but it still resets every list page's keyword and starts a
     * search. The refresh loop at the end runs right away, before the async query and save finish.
     */
    fun insertHistory(keyword: String) {
        if (keyword.length > 0) {
            val bean = HistoryLitePal()
            bean.keyword = keyword
            bean.type = TYPE_HISTORY
            bean.time = System.currentTimeMillis().toString()
            //history最多10条
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    // Gets this type's rows, newest first. If there are exactly MAX_NUM rows,
                    // every row whose time equals that of the last (oldest) entry is deleted; then
                    // the new row is saved and getHistoryData reloads the history chips.
                    override fun onFinish(list: MutableList<HistoryLitePal>?) {
                        LogUtil.show("thread:" + Thread.currentThread().name, "请求history")
                        if (list != null && list.size == MAX_NUM) {
                            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list!![MAX_NUM - 1].time)
                        }
                        bean.saveOrUpdate()
                        getHistoryData()
                    }
                })
        }
        //刷新列表
        for (fragment in mList) {
            // Each page gets the keyword before it searches, so the search uses the current text
            // even when that text is empty.
            fragment.setKeyWord(keyword)
            fragment.requestSearchData(true)
        }

    }

    /**
     * Called during setup and after each save in insertHistory, so the history chips follow the
     * trimmed, newest-first list.
     */
    fun getHistoryData() {
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
            .findAsync(HistoryLitePal::class.java)
            // The result fills mListHistory and the history chips (ZhaohuoFragHistoryFindCallback).
            .listen(ZhaohuoFragHistoryFindCallback(this))
    }

    /**
     * Holds a single page built from entryType. Refresh, search and sort changes all loop over
     * this list, so any added page would be refreshed the same way.
     */
    private val mList: ArrayList<ChezhaohuoListFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        mList.clear()
        val fragment: ChezhaohuoListFragment = ChezhaohuoListFragment.newInstance(entryType)
        mList.add(fragment)
        // Set to the page count, which is 1 here.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Both kind lists load first with isShowDialog and isClick set to false, whereas the picker
     * buttons pass true, true. The shared request follows.
     */
    override fun initData() {
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl), 1)
    }

    //搜索排序
    val mListPaixu: ArrayList<KindInfoBean> = ArrayList<KindInfoBean>()
    private var categoryIdPaixu: String = ""

    /**
     * Each requestGet* method below turns an empty field into null, so an unset filter gives null
     * instead of an empty string.
     */
    var banliAreaId: String = ""
        fun requestGetDiquId(): String? {
            if (banliAreaId.isEmpty()) {
                return null
            }
            return banliAreaId
        }

    var banliArea: String = ""
        fun requestGetDiquStartStr(): String? {
            if (banliArea.isEmpty()) {
                return null
            }
            return banliArea
        }
    var banliAreaZhongdian: String = ""
        fun requestGetDiquEndStr(): String? {
            if (banliAreaZhongdian.isEmpty()) {
                return null
            }
            return banliAreaZhongdian
        }

    var chelianglxId: String = ""
        fun requestGetChelianglxId(): String? {
            if (chelianglxId.isEmpty()) {
                return null
            }
            return chelianglxId
        }
    var chelianglxIdFirst: String = ""
        fun requestGetChelianglxIdFrist(): String? {
            if (chelianglxIdFirst.isEmpty()) {
                return null
            }
            return chelianglxIdFirst
        }

    var cheliangliexingName: String = ""
    /**
     * dunwei, tiji and suicherenshu hold the names of the options checked in the dialog, joined by
     * commas, for example "5,10". Their getters also return null when the value is exactly "不限",
     * but a list such as "不限,5" is returned unchanged.
     */
    private var dunwei = ""
        fun requestGetDunwei(): String? {
            if (dunwei.isEmpty()) {
                return null
            }
            if (dunwei == "不限") {
                return null
            }
            return dunwei
        }
    private var tiji = ""
        fun requestGetTiji(): String? {
            if (tiji.isEmpty()) {
                return null
            }
            if (tiji == "不限") {
                return null
            }
            return tiji
        }

    var isSelectBuxian: Boolean = false
        /**
         * Reads the chip straight from mView, so it works only after initView. It gives "1" when
         * the chip is selected and null otherwise; requestGetKongchepeihuo works the same way.
         */
        fun requestGetZhengchedaigu(): String? {

            if (mView.findViewById<TextViewApp>(R.id.zhengchedaigu).isSelected) {
                return "1"
            }
            return null
        }

        fun requestGetKongchepeihuo(): String? {

            if (mView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected) {
                return "1"
            }
            return null
        }

    private var suicherenshu = ""
        fun requestGetSuicherenshu(): String? {
            if (suicherenshu.isEmpty()) {
                return null
            }
            if (suicherenshu == "不限") {
                return null
            }
            return suicherenshu
        }

    /**
     * Scans mListPaixu for a selected entry; the last one found wins, and the click handler keeps
     * at most one selected. It returns the asc string for sortType 1, the desc string for 2, and
     * null otherwise. For example, "发布时间" in state 1 gives "create_time,asc".
     */
    fun requestGetSort(): String? {
        var bean: KindInfoBean? = null
        for (bean1 in mListPaixu) {
            if (bean1.isSelectBase) {
                bean = bean1
            }
        }
        bean?.let {
            return when (it.sortType) {
                1 -> {
                    it.asc
                }
                2 -> {
                    it.desc
                }
                else -> {
                    null
                }
            }
        }
        return null
    }

    /**
     * Both pickers go through kindData.requestKindList with list index 0 or 1 and a listener that
     * is handed this fragment.
     */
    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {//办理地区列表
        kindData.requestKindList(mContext, isShowDialog, isClick, 0, ZhaohuoFragBanliAreaKindListener(this))
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {//车辆类型
        kindData.requestKindList(mContext, isShowDialog, isClick, 1, ChaxuncheZhaohuoFragmentKindListener(this), 1,0,null,1)
    }

    private fun requestDunweitijiList() {
        var mListDunwei: ArrayList<KindInfoBean> = kindData.mListDunwei
        var mListTiji: ArrayList<KindInfoBean> = kindData.mListTiji
        var fragment = ChezhaohuoMoreShaixDialogFragment.newInstance(
            mListDunwei,
            mListTiji,
            kindData.mListSuichers
        )
        // On confirm, the three strings are cleared and rebuilt from the isSelectBase flags in
        // kindData's lists, with a null name becoming empty. The summary is then redrawn, and
        // insertHistory runs with the current search text, which also refreshes the list pages.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                dunwei = ""
                tiji = ""
                suicherenshu = ""
                for (bean in kindData.mListDunwei) {
                    if (bean.isSelectBase) {
                        if (dunwei.isEmpty()) {
                            dunwei = bean.name ?: ""
                        } else {
                            dunwei += "," + (bean.name ?: "")
                        }
                    }
                }
                for (bean in kindData.mListTiji) {
                    if (bean.isSelectBase) {
                        if (tiji.isEmpty()) {
                            tiji = bean.name ?: ""
                        } else {
                            tiji += "," + (bean.name ?: "")
                        }
                    }
                }
                for (bean in kindData.mListSuichers) {
                    if (bean.isSelectBase) {
                        if (suicherenshu.isEmpty()) {
                            suicherenshu = bean.name ?: ""
                        } else {
                            suicherenshu += "," + (bean.name ?: "")
                        }
                    }
                }
                dealYixuanzeData()

                val searchStr = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(searchStr)
            }
        }
        // The dialog class name is used as the fragment tag.
        fragment.show(childFragmentManager, ChezhaohuoMoreShaixDialogFragment::class.java.name)
    }

    /**
     * Hides the summary only when every text filter is empty and both chips are off. Otherwise it
     * joins the labelled parts in a fixed order, each ending in "；" and skipped when empty. For
     * example, banliArea "X" with only the zhengchedaigu chip on gives "雇车地区：X；整车运输；".
     */
    fun dealYixuanzeData() {
        if (banliArea.isEmpty()
            && banliAreaZhongdian.isEmpty()
            && cheliangliexingName.isEmpty()
            && dunwei.isEmpty()
            && tiji.isEmpty()
            && suicherenshu.isEmpty()
            && !mView.findViewById<TextViewApp>(R.id.zhengchedaigu).isSelected
            && !mView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected
        ) {
            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.GONE
        } else {

            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.VISIBLE

            val str1 = if (banliArea.isEmpty()) "" else "雇车地区：${banliArea}；"
            val str3 = if (banliAreaZhongdian.isEmpty()) "" else "到达地区：${banliAreaZhongdian}；"
            val str4 =
                if (mView.findViewById<TextViewApp>(R.id.zhengchedaigu).isSelected) "整车运输；" else ""
            val str5 =
                if (mView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected) "空车配货；" else ""
            val str6 =
                if (cheliangliexingName.isEmpty()) "" else "车辆类型：${cheliangliexingName}；"
            val str7 =
                if (dunwei.isEmpty()) "" else "吨位(千克)：$dunwei；"
            val str8 =
                if (tiji.isEmpty()) "" else "体积(立方米)：${tiji}；"
            val str9 =
                if (suicherenshu.isEmpty()) "" else "随车人数：${suicherenshu}；"
            mView.findViewById<TextViewApp>(R.id.yixuanze_tip_text).text =
                str1 + str3 + str4 + str5 + str6 + str7 + str8 + str9
        }

    }

    /**
     * Builds two sort entries with ids 1 and 2. Each starts at sortType 0 and carries its own asc
     * and desc sort strings. One chip is added per entry, and its arrow drawable follows sortType:
     * 1 ascending, 2 descending, anything else plain.
     */
    private fun initAutoDataPaixu() {//推荐排序
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).removeAllViews()

        mListPaixu.clear()

        val strArrayPre = arrayOf("发布时间", "距离")

        val strArrayAsc = arrayOf("create_time,asc", "distance,asc")
        val strArrayDesc = arrayOf("create_time,desc", "distance,desc")
        for (index in strArrayPre.indices) {
            val bean = KindInfoBean()
            bean.id = index + 1
            bean.sortType = 0
            bean.asc = strArrayAsc[index]
            bean.desc = strArrayDesc[index]
            bean.name = strArrayPre[index]
            mListPaixu.add(bean)
        }
        for (bean in mListPaixu) {
            val autoLayout = FabuAutoLayout(mContext)
            autoLayout.setTextItemWh()
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).text = bean.name ?: ""
            val drawableId = when (bean.sortType) {
                1 -> {
                    R.drawable.px_qh_asc
                }
                2 -> {
                    R.drawable.px_qh_desc
                }
                else -> {
                    R.drawable.px_qh
                }
            }
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = bean.isSelectBase
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = bean.isSelectBase
            // Click trace from sortType 0: the first click selects the entry and sets 1 (asc). The
            // next click deselects it, sortType stays 1, the arrow stays asc and requestGetSort
            // returns null. A third click selects it again and sets 2 (desc), and the next
            // reselect goes back to 1.
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                bean.isSelectBase = !bean.isSelectBase
                if (bean.isSelectBase) {
                    when (bean.sortType) {
                        0 -> {
                            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)
                            bean.sortType = 1
                        }
                        1 -> {
                            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_desc, 0)
                            bean.sortType = 2
                        }
                        2 -> {
                            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)
                            bean.sortType = 1
                        }
                    }
                }
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = bean.isSelectBase
                autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = bean.isSelectBase

                // Keeps at most one entry selected: every other bean is deselected and reset to
                // sortType 0. Every other chip, matched by its text against bean.name, gets the
                // plain arrow and the other background, and its text is unselected.
                for (bean1 in mListPaixu) {
                    if (bean1.id != bean.id) {
                        bean1.isSelectBase = false
                        bean1.sortType = 0
                    }
                }
                val paixuLayout = mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu)
                for (childIndex in 0 until paixuLayout.childCount) {
                    val itemView = paixuLayout.getChildAt(childIndex)
                    if (itemView.findViewById<TextViewApp>(R.id.text_item_auto).text != bean.name) {
                        itemView.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                        itemView.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector)
                        itemView.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                    }
                }
                if (bean.isSelectBase) {
                    categoryIdPaixu = bean.id.toString()
                } else {
                    categoryIdPaixu = ""
                }
                // Every list page then searches again so that the new sort takes effect.
                for (fragment in mList) {
                    fragment.requestSearchData(true)
                }
            }
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).addView(autoLayout)
        }
    }

}
