/*
 * Provides a search screen for car sale and rental listings, reached through the companion
 * newInstance, which checks login and report status before passing entryType, searchHint and title
 * as extras. One MaichezucheListFragment sits in the view pager. The search box, the search
 * buttons, the sort chips and the "more filters" dialog all end in insertHistory, which stores a
 * non-empty keyword in LitePal and makes every fragment reload with that keyword. Filter choices
 * are kept as string fields, and the public requestGet* getters turn empty or "不限" values into
 * null. The filter summary line is rebuilt from those same fields by dealYixuanzeData.
 */
package galvirex.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.main_activity_chaxun_maiche_zuche.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.MaichezucheListActivity
import galvirex.hzy.app.fabu.MaichezucheListFragment
import galvirex.hzy.app.fabu.MaichezucheMoreShaixDialogFragment
import galvirex.hzy.app.util.isNoLoginToLogin

class ChaxunMaichezucheActivity : AppBaseActivity() {
    var isSelectQuanguo = false
    private val mList = ArrayList<MaichezucheListFragment>()
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Empty means no area filter. requestGetDiquId turns the empty string into null, and
     * dealYixuanzeData leaves the area out of the summary while banliArea is empty.
     */
    var banliAreaId = ""
    var chelianglxId = ""
    var banliArea = ""
    var cheliangliexingName = ""
    /**
     * This and the next four fields hold the comma-joined names that onConfirmClick collects from
     * the dialog's selected items. They stay empty until the dialog is first confirmed.
     */
    private var biansuxiangStr = ""
    private var paifanglStr = ""
    private var ranyoulxStr = ""
    private var guobieStr = ""
    private var yanseStr = ""
    private lateinit var kindData: KindData
    /**
     * Holds the three sort beans built once by initAutoDataPaixu. After any tap, exactly one of
     * them has isSelectBase set, and requestGetSort reads that one.
     */
    val mListPaixu = ArrayList<KindInfoBean>()
    private var categoryIdPaixu = ""
    private var title = ""
    private var searchHint = ""
    private var entryType: Int = 0
    val mListHistory = ArrayList<HistoryLitePal>()

    override fun getLayoutId() = R.layout.main_activity_chaxun_maiche_zuche
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout) as View


    override fun onCreate(savedInstanceState: Bundle?) {
        // newInstance always puts all three extras, so these reads find values when the screen is
        // opened through it.
        title = intent.getStringExtra("title")
        searchHint = intent.getStringExtra("searchHint")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 按当前输入内容重新搜索
     */
    override fun clearTextContent() {
        // This goes through insertHistory, so a non-empty keyword is also saved to history, and an
        // empty one still reloads the fragments.
        insertHistory(search_edit.text.toString())
    }

    private fun initViewType() {
        // Entry types 17, 18 and 19 are the codes the three category shortcut buttons pass. When
        // one of them opened the screen, the top info and kind info sections are hidden; any other
        // entry type keeps them visible.
        if (isErshoucheAct() || isXincheAct() || isZucheAct()) {
            top_info_layout.visibility = View.GONE
            kind_info_layout.visibility = View.GONE
        }
    }

    override fun initView() {
        // kindData is lateinit and must exist before initData calls requestBanlidiqu and
        // requestCheliangleixing. Otherwise the first kindData access throws.
        kindData = KindData()
        kindData.initMaichuzucheData()

        layout_header.setTitle(title)
        initViewType()

        search_edit.setHint(searchHint)
        // Emoji input is filtered out and the keyword is capped at 1000 characters.
        search_edit.setFilters(
            arrayOf(
                AppUtil.inputFilterEmoji,
                InputFilter.LengthFilter(1000)
            )
        )

        // The image button and the text button run the same path: debounce with isFastClick, hide
        // the keyboard, then search through insertHistory.
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(search_edit.text.toString())
        }
        search_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(search_edit.text.toString())
        }

        // Returning false leaves the touch unconsumed, so the EditText still handles focus and
        // cursor placement after setRect has seen the event.
        search_edit.setOnTouchListener { v, event ->
            setRect(search_edit, event)
            false
        }

        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The drawable is reapplied after every edit, whatever the new text is.
                this@ChaxunMaichezucheActivity.setDrawable(
                    mContext,
                    search_edit,
                    R.drawable.ic_delete_gray
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory(search_edit.text.toString())
            }
            false
        }

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, true, false)

        // A pull-to-refresh reloads the common data and forces every fragment to re-request with
        // its current keyword. Load-more does nothing here.
        srl.setOnRefreshListener {
            requestData()
            mList.run {
                forEach {
                    it.requestSearchData(true)
                }
            }
        }
        srl.setOnLoadmoreListener {
        }

        // Each shortcut opens a new instance of this same activity for one category (17, 18 or
        // 19), with that category as the title. The login and report checks in newInstance run
        // again.
        ershouche_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            newInstance(mContext, 17, "搜索品牌和型号", "二手车")
        }
        xinche_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            newInstance(mContext, 18, "搜索品牌和型号", "新车")
        }
        zuche_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            newInstance(mContext, 19, "搜索品牌和型号", "租车")
        }
        liulanjilu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Both entries open MaichezucheListActivity for the current user id; they differ only
            // in the mode argument, 2 here and 0 below.
            MaichezucheListActivity.newInstance(mContext, 2, getUserId(mContext))
        }
        wodeshoucang.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            MaichezucheListActivity.newInstance(mContext, 0, getUserId(mContext))
        }

        // The summary stays hidden until dealYixuanzeData finds at least one filter set.
        yixuanze_tip_layout.visibility = View.GONE
        suozaidiqu_select_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A tap passes true, true. initData runs the same request with false, false as a
            // silent preload.
            requestBanlidiqu(true, true)
        }
        chelianglx_select_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestCheliangleixing(true, true)
        }
        gengduoshaixuan.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestMaichezucheInfoList()
        }

        // The order matters here. mList must be filled by initViewpager before any insertHistory
        // or refresh iterates it, and the sort row reads mListPaixu, which initAutoDataPaixu
        // fills.
        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
        initData()
    }

    /**
     * 插入一条历史记录
     */
    fun insertHistory(keyword: String) {
        // An empty keyword is not stored. Execution still falls through to the fragment loop, so
        // clearing the box and searching reloads the lists without a keyword.
        if (keyword.isNotEmpty()) {
            val history = HistoryLitePal()
            history.keyword = keyword
            history.type = TYPE_HISTORY
            history.time = System.currentTimeMillis().toString()

            // The query returns this screen's history rows, newest first. When there are exactly
            // MAX_NUM of them (10), every row whose time equals the oldest one, list[9], is
            // deleted before the new row is saved, so the count stays at 10.
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    override fun onFinish(list: List<HistoryLitePal>?) {
                        val thread = Thread.currentThread()
                        LogUtil.show("thread:" + thread.name, "请求history")
                        if (list != null && list.size == MAX_NUM) {
                            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[MAX_NUM - 1].time)
                        }
                        history.saveOrUpdate()
                        // The history is re-read after each save so mListHistory and the chips
                        // include the new keyword.
                        getHistoryData()
                    }
                })
        }
        // This runs right away, before the async history callback above has finished. The search
        // never waits for history storage.
        mList.run {
            forEach {
                it.apply {
                    this.setKeyWord(keyword)
                    this.requestSearchData(true)
                }
            }
        }
    }

    /**
     * 获取query历史
     */
    fun getHistoryData() {
        // Called once from initView and again after each history save in insertHistory.
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
            .findAsync(HistoryLitePal::class.java)
            // The result fills mListHistory and the history chips; a null result changes nothing.
            .listen(MaichezucheActHistoryDataCallback<Any>(this))
    }

    private fun initViewpager() {
        // The list is cleared before adding so a repeated call cannot leave two fragments in the
        // pager. With one fragment, the offscreen limit below is 1.
        mList.clear()
        mList.add(MaichezucheListFragment.newInstance(entryType))
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestData()
    }

    private fun requestData() {
        // Called from initData and on every pull-to-refresh, always with page argument 1.
        BaseRequestUtil.nextInfoCommon(mContext, this, srl, 1)
    }

    /**
     * These three codes match the values passed by the ershouche, xinche and zuche shortcut
     * buttons in initView.
     */
    private fun isErshoucheAct() = entryType == 17
    private fun isXincheAct() = entryType == 18
    private fun isZucheAct() = entryType == 19

    companion object {
        /**
         * MAX_NUM is the cap on stored history rows. TYPE_HISTORY is the type value under which
         * this screen saves and queries its rows.
         */
        const val MAX_NUM = 10
        const val TYPE_HISTORY = 6

        /**
         * 买车租车查询
         */
        fun newInstance(
            mContext: BaseActivity,
            entryType: Int,
            searchHint: String = "搜索品牌和型号",
            title: String = ""
        ) {
            // Nothing is opened when isNoLoginToLogin returns false. A non-zero report flag shows
            // the report tip dialog instead of opening the screen.
            if (!mContext.isNoLoginToLogin()) return
            //被举报时不能访问车源
            if (mContext.getIsReport() != 0) {
                mContext.showJubaoTipDialog()
                return
            }

            mContext.startActivity(
                Intent(
                    mContext,
                    ChaxunMaichezucheActivity::class.java
                )
                    .putExtra("entryType", entryType)
                    .putExtra("searchHint", searchHint)
                    .putExtra("title", title)
            )
        }
    }

    /**
     * This and requestGetChelianglxId return the stored id, or null when none has been stored.
     */
    fun requestGetDiquId(): String? {
        return if (banliAreaId.isEmpty()) null else banliAreaId
    }

    fun requestGetBiansuxiang(): String? {
        // Only an exact "不限" is treated as no filter. For example, "自动,手动" is returned unchanged,
        // while "" and "不限" both give null. The next four getters follow the same rule.
        return if (biansuxiangStr.isEmpty()) null else if (biansuxiangStr == "不限") null else biansuxiangStr
    }

    fun requestGetPaifangliang(): String? {
        return if (paifanglStr.isEmpty()) null else if (paifanglStr == "不限") null else paifanglStr
    }

    fun requestGetRanyoulx(): String? {
        return if (ranyoulxStr.isEmpty()) null else if (ranyoulxStr == "不限") null else ranyoulxStr
    }

    fun requestGetGuobie(): String? {
        return if (guobieStr.isEmpty()) null else if (guobieStr == "不限") null else guobieStr
    }

    fun requestGetYanse(): String? {
        return if (yanseStr.isEmpty()) null else if (yanseStr == "不限") null else yanseStr
    }

    fun requestGetChelianglxId(): String? {
        return if (chelianglxId.isEmpty()) null else chelianglxId
    }

    fun requestGetSort(): String? {
        // If several beans were marked, the last one in list order would win. With none selected,
        // or the selected bean at sortType 0, the result is null. Example: one tap on 价格 sets
        // sortType 2, so this returns "price,desc".
        var sort: String? = null
        var infoBean: KindInfoBean? = null
        mListPaixu.forEach {
            if (it.isSelectBase) {
                infoBean = it
            }
        }
        infoBean?.let {
            when (it.sortType) {
                1 -> {
                    sort = it.asc
                }
                2 -> {
                    sort = it.desc
                }
                else -> {
                    sort = null
                }
            }
        }
        return sort
    }

    /**
     * 请求求租地区
     */
    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        // This passes kind index 0 and hands the result to KindListCallback with this activity.
        // The vehicle-type request below does the same with index 1 and
        // CheliangleixingKindListener.
        kindData.requestKindList(
            mContext,
            isShowDialog,
            isClick,
            0,
            KindListCallback(this))
    }

    /**
     * 请求车辆类型
     */
    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(
            mContext,
            isShowDialog,
            isClick,
            1,
            CheliangleixingKindListener(this))
    }

    /**
     * 更多筛选
     */
    private fun requestMaichezucheInfoList() {
        // The dialog receives kindData's five option lists. onConfirmClick later reads the choices
        // back from isSelectBase on those same lists.
        val dialog = MaichezucheMoreShaixDialogFragment.newInstance(
            kindData.mListBiansux, kindData.mListPaifangl, kindData.mListRanyoulx,
            kindData.mListGuobie, kindData.mListYanse
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // Only confirmation updates the filters here. The five strings are reset first so
                // that items deselected in the dialog drop out; they are then rebuilt in list
                // order.
                override fun onConfirmClick() {
                    biansuxiangStr = ""
                    paifanglStr = ""
                    ranyoulxStr = ""
                    guobieStr = ""
                    yanseStr = ""
                    // Selected names are joined with commas. For example, two selected items named
                    // A and B give "A,B". A null name adds an empty entry, so A plus a null name
                    // gives "A,".
                    kindData.mListBiansux.forEach {
                        if (it.isSelectBase) {
                            if (biansuxiangStr.isEmpty()) {
                                biansuxiangStr = it.name ?: ""
                            } else {
                                biansuxiangStr += "," + (it.name ?: "")
                            }
                        }
                    }
                    kindData.mListPaifangl.forEach {
                        if (it.isSelectBase) {
                            if (paifanglStr.isEmpty()) {
                                paifanglStr = it.name ?: ""
                            } else {
                                paifanglStr += "," + (it.name ?: "")
                            }
                        }
                    }
                    kindData.mListRanyoulx.forEach {
                        if (it.isSelectBase) {
                            if (ranyoulxStr.isEmpty()) {
                                ranyoulxStr = it.name ?: ""
                            } else {
                                ranyoulxStr += "," + (it.name ?: "")
                            }
                        }
                    }
                    kindData.mListGuobie.forEach {
                        if (it.isSelectBase) {
                            if (guobieStr.isEmpty()) {
                                guobieStr = it.name ?: ""
                            } else {
                                guobieStr += "," + (it.name ?: "")
                            }
                        }
                    }
                    kindData.mListYanse.forEach {
                        if (it.isSelectBase) {
                            if (yanseStr.isEmpty()) {
                                yanseStr = it.name ?: ""
                            } else {
                                yanseStr += "," + (it.name ?: "")
                            }
                        }
                    }

                    // The summary is refreshed first, and the search then re-runs with the current
                    // keyword so the fragments pick up the new filters.
                    dealYixuanzeData()
                    insertHistory(search_edit.text.toString())
                }
            }
        dialog.show(supportFragmentManager, MaichezucheMoreShaixDialogFragment::class.java.name)
    }

    /**
     * Shows the summary when any of the seven fields is non-empty and hides it otherwise. The
     * locals below shadow the fields of the same name, but each initializer still reads the field,
     * because a local is only in scope after its own declaration.
     */
    fun dealYixuanzeData() {
        if (banliArea.isNotEmpty() || cheliangliexingName.isNotEmpty()
            || biansuxiangStr.isNotEmpty() || paifanglStr.isNotEmpty()
            || ranyoulxStr.isNotEmpty() || guobieStr.isNotEmpty()
            || yanseStr.isNotEmpty()
        ) {
            yixuanze_tip_layout.visibility = View.VISIBLE

            val diquStr = if (banliArea.isEmpty()) "" else "求租购地区：" + banliArea + "；"
            val chelianlxStr =
                if (cheliangliexingName.isEmpty()) "" else "车辆类型：" + cheliangliexingName + "；"
            val biansuxStr = if (biansuxiangStr.isEmpty()) "" else "变速箱：" + biansuxiangStr + "；"
            val paifanglStr = if (paifanglStr.isEmpty()) "" else "排放量(升)：" + paifanglStr + "；"
            val ranyoulxStr = if (ranyoulxStr.isEmpty()) "" else "燃料类型：" + ranyoulxStr + "；"
            val guobieStr = if (guobieStr.isEmpty()) "" else "国别：" + guobieStr + "；"
            val yanseStr = if (yanseStr.isEmpty()) "" else "颜色：" + yanseStr + "；"

            // Segments always appear in a fixed order and each ends with "；". For example, area X
            // and colour 红 give "求租购地区：X；颜色：红；".
            yixuanze_tip_text.text =
                diquStr + chelianlxStr + biansuxStr + paifanglStr + ranyoulxStr + guobieStr + yanseStr
        } else {
            yixuanze_tip_layout.visibility = View.GONE
        }
    }

    private fun initAutoDataPaixu() {
        // The views are cleared before rebuilding, so repeated calls never duplicate the sort items.
        auto_layout_paixu.removeAllViews()
        // The three arrays line up by index: a name, its ascending sort value and its descending
        // sort value.
        val transNameArr =
            arrayOf(
                "发布时间",
                "价格",
                "距离"
            )
        val transArr =
            arrayOf(
                "create_time,asc",
                "price,asc",
                "distance,asc"
            )
        val transDescArr =
            arrayOf(
                "create_time,desc",
                "price,desc",
                "distance,desc"
            )
        // The beans are made once: a tap rebuilds the row from them, keeping the chosen sort.
        if (mListPaixu.isEmpty()) transNameArr.forEachIndexed { index, s ->
            val kindInfoBean = KindInfoBean().apply {
                // The ids run 1 to 3 and are unique. The tap handler compares them to tell the
                // tapped bean from the others.
                id = index + 1
                sortType = 0
                asc = transArr[index]
                desc = transDescArr[index]
                name = s
            }
            mListPaixu.add(kindInfoBean)
        }

        mListPaixu.forEach {
            val autoLayout =
                FabuAutoLayout(mContext)
                    .apply {
                        setTextItemWh()
                        val text_item_auto = findViewById<TextViewApp>(R.id.text_item_auto)
                        val text_item_auto_layout = findViewById<LinearLayout>(R.id.text_item_auto_layout)
                        text_item_auto.text = it.name ?: ""
                        // The icon shows the bean's stored direction: 1 for ascending, 2 for
                        // descending, and anything else for unsorted.
                        val drawableId = when (it.sortType) {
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
                        text_item_auto.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
                        // The selector background together with isSelected gives the chosen chip
                        // its selected look after each rebuild.
                        text_item_auto_layout.setBackgroundResource(R.drawable.auto_text_select_selector2)
                        text_item_auto.isSelected = it.isSelectBase
                        text_item_auto_layout.isSelected = it.isSelectBase
                        text_item_auto_layout.setOnClickListener { _ ->
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            // The next direction comes from the item's own sortType: first
                            // descending ("create_time,desc" for the first item), then 2 <-> 1.
                            when (it.sortType != 2) {
                                true -> {
                                    text_item_auto.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.px_qh_desc,
                                        0
                                    )
                                    it.sortType = 2
                                    categoryIdPaixu = it.desc ?: ""
                                }
                                else -> {
                                    text_item_auto.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.px_qh_asc,
                                        0
                                    )
                                    it.sortType = 1
                                    categoryIdPaixu = it.asc ?: ""
                                }
                            }
                            // Every other bean is reset to unsorted and unselected, so exactly one
                            // bean stays selected and requestGetSort reads only that one.
                            for (index in 0 until mListPaixu.size) {
                                val it1 = mListPaixu[index]
                                if (it1.id != it.id) {
                                    it1.apply {
                                        sortType = 0
                                        isSelect = false
                                        isSelectBase = false
                                    }
                                } else {
                                    it1.apply {
                                        isSelect = true
                                        isSelectBase = true
                                    }
                                }
                            }

                            // The row is rebuilt from the updated beans, which redraws every icon
                            // and selection state. The search then re-runs so the fragments get
                            // the new sort.
                            initAutoDataPaixu()
                            insertHistory(search_edit.text.toString())
                        }
                    }
            auto_layout_paixu.addView(autoLayout)
        }
    }
}
