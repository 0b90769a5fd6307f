package galvirex.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getIsReport
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.HistoryLayout
import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * A query screen of the Query tab over its own list (车险, 司机招聘, 维修救援): keyword search with
 * the stored history (historyType), the area and vehicle-type pickers, the line of chosen filters
 * and the sort row (each item's name and request key). The list fragment reads the filters back
 * through the requestGet* members; a screen adds its own filters.
 */
abstract class ChaxunListActivity(
    private val headerTitle: String,
    protected val searchHint: String,
    private val historyType: Int,
    private val paixu: Array<Pair<String, String>>
) : AppBaseActivity() {
    /**
     * There is only one list fragment, but refresh and search go through this list so every page
     * is reached.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    protected lateinit var kindData: KindData
    /**
     * These hold the area and vehicle-type filters: comma-joined ids for the list request and
     * names for the summary line. An empty string means not set. They are public because listeners
     * outside this class write them.
     */
    var banliAreaId = ""
    var banliArea = ""
    var chelianglxId = ""
    var cheliangliexingName = ""
    /**
     * The sort items are kept in the same order as the children of auto_layout_paixu, since the
     * click handlers pair them by index.
     */
    val mListPaixu = ArrayList<KindInfoBean>()
    val mListHistory = ArrayList<HistoryLitePal>()

    /** The label of the area in the line of chosen filters. */
    protected open val diquName = "地区"

    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout) as View

    protected fun searchEdit() = findViewById<EditTextApp>(R.id.search_edit)

    /** Runs the lists again with the current keyword. */
    protected fun searchAgain() = insertHistory(searchEdit().text.toString())

    /** The screen's list. */
    protected abstract fun newListFragment(): BaseFragment

    /** Opens the browsed or (isShoucang) the collected posts. */
    protected abstract fun openJilu(isShoucang: Boolean)

    /** The screen's own filter views. */
    protected open fun initShaixuan() {}

    /** Fetches the kind lists of the screen's own filters. */
    protected open fun requestShaixuanKinds() {}

    /** The chosen own filters, for the line of chosen filters. */
    protected open fun moreYixuanze() = ""

    override fun clearTextContent() {
        searchAgain()
    }

    override fun initView() {
        kindData = KindData()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(headerTitle)
        searchEdit().hint = searchHint
        // Emoji are filtered out and input is capped at 1000 characters.
        searchEdit().filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            searchAgain()
        }
        findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            searchAgain()
        }
        searchEdit().setOnTouchListener { _, event ->
            setRect(searchEdit(), event)
            // Returning false lets the box still handle the touch itself.
            false
        }
        searchEdit().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, searchEdit(), R.drawable.ic_delete_gray)
                // Clearing the box searches again without a keyword.
                if (searchEdit().text.isNullOrEmpty()) insertHistory("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        searchEdit().setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                searchAgain()
            }
            // Returning false keeps the keyboard's default action handling as well.
            false
        }

        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        ViewUtil.initCoordinatorRecycler(srl, findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        // Pull-to-refresh reloads both the common data and every list.
        srl.setOnRefreshListener {
            requestData()
            mList.forEach { it.requestSearchData(true) }
        }
        srl.setOnLoadmoreListener(ChaxunLoadmoreListener)

        findViewById<TextViewApp>(R.id.liulanjilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openJilu(false)
        }
        findViewById<TextViewApp>(R.id.wodeshoucang).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openJilu(true)
        }
        // The line of chosen filters stays hidden until some filter is set.
        findViewById<View>(R.id.yixuanze_tip_layout).visibility = View.GONE
        findViewById<TextViewApp>(R.id.suozaidiqu_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestBanlidiqu(true, true)
        }
        findViewById<TextViewApp>(R.id.chelianglx_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestCheliangleixing(true, true)
        }
        initShaixuan()

        // The history, list and sort row are built before the requests start, so a search or sort
        // tap always finds its list and items.
        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
        // The picker lists are fetched early with no dialog and no click, so a later tap on a
        // picker can reuse them.
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestShaixuanKinds()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, findViewById(R.id.srl), 1)
    }

    private fun initViewpager() {
        mList.clear()
        mList.add(newListFragment())
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        // The limit equals the page count, so no list page is destroyed while the screen is open.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * Stores a non-empty keyword (at most MAX_NUM rows of historyType, the oldest dropped) and
     * reruns the list with it; an empty keyword only reruns the list.
     */
    fun insertHistory(keyword: String) {
        if (keyword.isNotEmpty()) {
            val history = HistoryLitePal()
            history.keyword = keyword
            history.type = historyType
            // The time is stored as text. Millisecond values have the same number of digits, so
            // "time desc" still sorts newest first.
            history.time = System.currentTimeMillis().toString()
            LitePal.where("type=?", historyType.toString()).order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    override fun onFinish(list: MutableList<HistoryLitePal>?) {
                        // When exactly MAX_NUM rows exist, the oldest (last in time desc) is
                        // deleted before the new row is saved. Example: with 10 stored, an
                        // eleventh keyword drops the oldest and 10 remain.
                        if (list != null && list.size == MAX_NUM) {
                            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[MAX_NUM - 1].time)
                        }
                        history.saveOrUpdate()
                        // The chips are reloaded only after the write, so the new keyword appears
                        // in them.
                        getHistoryData()
                    }
                })
        }
        // The lists rerun at once and do not wait for the history write.
        mList.forEach {
            it.setKeyWord(keyword)
            it.requestSearchData(true)
        }
    }

    fun getHistoryData() {
        LitePal.where("type=?", historyType.toString()).order("time desc")
            .findAsync(HistoryLitePal::class.java)
            .listen(historyCallback())
    }

    /** Puts the stored keywords (newest first) into chips: a tap searches again, the icon deletes. */
    protected open fun historyCallback(): FindMultiCallback<HistoryLitePal> = object : FindMultiCallback<HistoryLitePal> {
        override fun onFinish(list: MutableList<HistoryLitePal>?) {
            // A null result leaves the current chips as they are.
            if (list == null) return
            mListHistory.clear()
            mListHistory.addAll(list)
            val layoutHistory = findViewById<AutoLineLayout>(R.id.auto_layout_history)
            // The chips are rebuilt from scratch on each load, so deleted keywords disappear.
            layoutHistory.removeAllViews()
            layoutHistory.visibility = if (mListHistory.isEmpty()) View.GONE else View.VISIBLE
            mListHistory.forEach {
                val keyword = it.keyword
                val chip = HistoryLayout(mContext)
                chip.isClickable = true
                chip.findViewById<ImageView>(R.id.delete_img_history).visibility = View.VISIBLE
                chip.findViewById<TextViewApp>(R.id.text_item).text = keyword
                chip.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                chip.setOnClickListener {
                    searchEdit().setText(keyword)
                    searchEdit().setSelection(keyword.length)
                    AppUtil.hideInput(mContext)
                    // A tap stores the keyword again as a new row before searching.
                    insertHistory(keyword)
                }
                chip.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener {
                    // This deletes every row of this type that has the same keyword.
                    LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", historyType.toString(), keyword)
                    getHistoryData()
                }
                layoutHistory.addView(chip)
            }
        }
    }

    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, KindData.TYPE_KEBANLIDIQU, banliKindListener())
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, KindData.TYPE_CHELIANGLEIXING, cheliangKindListener())
    }

    /** The area picker: its confirm fills banliArea and banliAreaId and searches again. */
    protected open fun banliKindListener(): KindData.KindListListener = object : KindData.KindListListener {
        override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
            val dialog = BanliAreaDialogFragment.newInstance(list, false, true, false, false, 2, "地区", "选择地区", true)
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    banliArea = ""
                    banliAreaId = ""
                    for (group in list) {
                        val name = group.name ?: ""
                        val areaBefore = banliArea
                        // A group with no items counts as fully selected only when
                        // isClickSelectAll is set.
                        var selectAll = group.items.isNotEmpty() || group.isClickSelectAll
                        for (item in group.items) {
                            if (item.isSelectBase) {
                                banliArea = if (banliArea.isEmpty()) "$name:${item.name ?: ""}" else "$banliArea,$name:${item.name ?: ""}"
                                banliAreaId = if (banliAreaId.isEmpty()) item.id.toString() else "$banliAreaId,${item.id}"
                            } else {
                                selectAll = false
                            }
                        }
                        // A fully selected group shows only its name.
                        if (selectAll) banliArea = if (areaBefore.isEmpty()) name else "$areaBefore,$name"
                    }
                    dealYixuanzeData()
                    searchAgain()
                }
            }
            dialog.show(supportFragmentManager, BanliAreaDialogFragment::class.java.name)
        }
    }

    /** The vehicle-type picker: its confirm fills cheliangliexingName and chelianglxId and searches again. */
    protected open fun cheliangKindListener(): KindData.KindListListener = object : KindData.KindListListener {
        override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
            val dialog = CheliangKindDialogFragment.newInstance(list, false, true, false, 1, "车辆类型", "选择车辆类型",
                false, false, false, true)
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    cheliangliexingName = ""
                    chelianglxId = ""
                    for (one in list) {
                        for (two in one.items) {
                            for (three in two.items) {
                                // Only third-level items are counted. Each one is shown as "first
                                // second:third".
                                if (!three.isSelectBase) continue
                                val name = "${one.name ?: ""} ${two.name ?: ""}:${three.name ?: ""}"
                                cheliangliexingName = if (cheliangliexingName.isEmpty()) name else "$cheliangliexingName,$name"
                                chelianglxId = if (chelianglxId.isEmpty()) three.id.toString() else "$chelianglxId,${three.id}"
                            }
                        }
                    }
                    dealYixuanzeData()
                    searchAgain()
                }
            }
            dialog.show(supportFragmentManager, CheliangKindDialogFragment::class.java.name)
        }
    }

    /** Shows the chosen filters in one line, or hides the line when none is set. */
    fun dealYixuanzeData() {
        // Example: area "A:x" with no vehicle type gives "地区：A:x；" plus the screen's own filters.
        // A subclass can change the label through diquName.
        val tip = (if (banliArea.isEmpty()) "" else "$diquName：$banliArea；") +
            (if (cheliangliexingName.isEmpty()) "" else "车辆类型：$cheliangliexingName；") + moreYixuanze()
        findViewById<View>(R.id.yixuanze_tip_layout).visibility = if (tip.isEmpty()) View.GONE else View.VISIBLE
        if (tip.isNotEmpty()) findViewById<TextViewApp>(R.id.yixuanze_tip_text).text = tip
    }

    fun requestGetDiquId(): String? = if (banliAreaId.isEmpty()) null else banliAreaId
    fun requestGetChelianglxId(): String? = if (chelianglxId.isEmpty()) null else chelianglxId

    /** The selected sort item gives its asc (sortType 1) or desc (2) key; none gives null. */
    fun requestGetSort(): String? {
        // Taps keep at most one item selected; lastOrNull returns null when none is.
        val bean = mListPaixu.lastOrNull { it.isSelectBase } ?: return null
        return when (bean.sortType) {
            1 -> bean.asc
            2 -> bean.desc
            else -> null
        }
    }

    private fun initAutoDataPaixu() {
        val autoLayoutPaixu = findViewById<AutoLineLayout>(R.id.auto_layout_paixu)
        autoLayoutPaixu.removeAllViews()
        mListPaixu.clear()
        paixu.forEachIndexed { index, (s, key) ->
            mListPaixu.add(KindInfoBean().apply {
                // Ids start at 1, in the order of the paixu pairs.
                id = index + 1
                name = s
                // Example: key "system_discount" gives "system_discount,asc" and
                // "system_discount,desc".
                asc = "$key,asc"
                desc = "$key,desc"
            })
        }
        mListPaixu.forEach { info ->
            val autoLayout = FabuAutoLayout(mContext)
            autoLayout.setTextItemWh()
            val text = autoLayout.findViewById<TextViewApp>(R.id.text_item_auto)
            text.text = info.name ?: ""
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).apply {
                setBackgroundResource(R.drawable.auto_text_select_selector2)
                setOnClickListener(paixuClickListener(autoLayout, info))
            }
            autoLayoutPaixu.addView(autoLayout)
        }
    }

    /** A tap on a sort item cycles none, ascending, descending; one item sorts at a time. */
    protected open fun paixuClickListener(layout: FabuAutoLayout, info: KindInfoBean): View.OnClickListener = View.OnClickListener {
        if (AppUtil.isFastClick()) return@OnClickListener
        // The next state is computed before the reset below clears info's own fields.
        val next = if (!info.isSelectBase) 1 else if (info.sortType == 1) 2 else 0
        val autoLayoutPaixu = findViewById<AutoLineLayout>(R.id.auto_layout_paixu)
        // Every item is reset first and this one set afterwards, since info is one of mListPaixu.
        mListPaixu.forEachIndexed { i, bean ->
            bean.isSelectBase = false
            bean.sortType = 0
            // An index with no child view is skipped.
            autoLayoutPaixu.getChildAt(i)?.let { child ->
                child.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                child.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                child.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
            }
        }
        info.sortType = next
        info.isSelectBase = next != 0
        val text = layout.findViewById<TextViewApp>(R.id.text_item_auto)
        text.isSelected = info.isSelectBase
        layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
        text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            when (next) { 1 -> R.drawable.px_qh_asc; 2 -> R.drawable.px_qh_desc; else -> R.drawable.px_qh }, 0)
        searchAgain()
    }

    companion object {
        /**
         * The most history rows kept for one historyType.
         */
        const val MAX_NUM = 10
    }
}

/** Starts a query screen of the Query tab for a signed-in user who is not under a report. */
fun BaseActivity.startChaxun(cls: Class<out Activity>) {
    // A user who is not signed in stops here.
    if (!isNoLoginToLogin()) return
    // A nonzero report state shows the report tip instead of opening the screen.
    if (getIsReport() != 0) {
        showJubaoTipDialog()
        return
    }
    startActivity(Intent(this, cls))
}
