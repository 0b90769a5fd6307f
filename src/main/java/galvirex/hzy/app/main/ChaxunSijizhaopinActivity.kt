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
import galvirex.hzy.app.fabu.SijizhaopMoreShaixDialogFragment
import galvirex.hzy.app.fabu.SijizhaopinListFragment
import galvirex.hzy.app.fabu.ViewPagerListActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * 司机招聘查询 (Query tab): driver jobs with keyword search and history, area, vehicle type, wage
 * and age filters and a sort row. SijizhaopinListFragment reads the filters back through the
 * requestGet* members.
 */
class ChaxunSijizhaopinActivity : AppBaseActivity() {
    private val mList = ArrayList<SijizhaopinListFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var kindData: KindData
    var banliAreaId = ""
    var banliArea = ""
    var chelianglxId = ""
    var cheliangliexingName = ""
    private var gongziStr = ""
    private var gongziMin = ""
    private var gongziMax = ""
    private var ageStr = ""
    private var ageMin = ""
    private var ageMax = ""
    val mListPaixu = ArrayList<KindInfoBean>()
    val mListHistory = ArrayList<HistoryLitePal>()

    override fun getLayoutId() = R.layout.main_activity_chaxun_sijizhaopin
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout) as View

    private fun searchEdit() = findViewById<EditTextApp>(R.id.search_edit)

    override fun clearTextContent() {
        insertHistory(searchEdit().text.toString())
    }

    override fun initView() {
        kindData = KindData()
        kindData.initSijizhaopData()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("司机招聘")
        searchEdit().hint = "输入岗位或关键词"
        searchEdit().filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(searchEdit().text.toString())
        }
        findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(searchEdit().text.toString())
        }
        searchEdit().setOnTouchListener { _, event ->
            setRect(searchEdit(), event)
            false
        }
        searchEdit().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, searchEdit(), R.drawable.ic_delete_gray)
                if (searchEdit().text.isNullOrEmpty()) insertHistory("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        searchEdit().setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory(searchEdit().text.toString())
            }
            false
        }

        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        ViewUtil.initCoordinatorRecycler(srl, findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        srl.setOnRefreshListener {
            requestData()
            mList.forEach { it.requestSearchData(true) }
        }
        srl.setOnLoadmoreListener(ChaxunLoadmoreListener)

        findViewById<TextViewApp>(R.id.liulanjilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_SIJIZHAOPIN,
                SijizhaopinListFragment.ENTRY_TYPE_SIJIZHAOPIN_HISTORY, "输入岗位或关键词")
        }
        findViewById<TextViewApp>(R.id.wodeshoucang).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_SIJIZHAOPIN_SHOUCANG,
                SijizhaopinListFragment.ENTRY_TYPE_SIJIZHAOPIN_SHOUCANG, "输入岗位或关键词")
        }
        findViewById<View>(R.id.yixuanze_tip_layout).visibility = View.GONE
        findViewById<TextViewApp>(R.id.suozaidiqu_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestBanlidiqu(true, true)
        }
        findViewById<TextViewApp>(R.id.chelianglx_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestCheliangleixing(true, true)
        }
        findViewById<TextViewApp>(R.id.gengduoshaixuan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openMoreShaixunDialog()
        }

        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, findViewById(R.id.srl), 1)
    }

    private fun initViewpager() {
        mList.clear()
        mList.add(SijizhaopinListFragment.newInstance(SijizhaopinListFragment.ENTRY_TYPE_SIJIZHAOPIN))
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * Stores a non-empty keyword (at most MAX_NUM rows of TYPE_HISTORY, the oldest dropped) and
     * reruns the list with it; an empty keyword only reruns the list.
     */
    fun insertHistory(keyword: String) {
        if (keyword.isNotEmpty()) {
            val history = HistoryLitePal()
            history.keyword = keyword
            history.type = TYPE_HISTORY
            history.time = System.currentTimeMillis().toString()
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    override fun onFinish(list: MutableList<HistoryLitePal>?) {
                        if (list != null && list.size == MAX_NUM) {
                            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[MAX_NUM - 1].time)
                        }
                        history.saveOrUpdate()
                        getHistoryData()
                    }
                })
        }
        mList.forEach {
            it.setKeyWord(keyword)
            it.requestSearchData(true)
        }
    }

    /** Loads the stored keywords (newest first) into chips: a tap searches again, the icon deletes. */
    fun getHistoryData() {
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
            .findAsync(HistoryLitePal::class.java)
            .listen(object : FindMultiCallback<HistoryLitePal> {
                override fun onFinish(list: MutableList<HistoryLitePal>?) {
                    if (list == null) return
                    mListHistory.clear()
                    mListHistory.addAll(list)
                    val layoutHistory = findViewById<AutoLineLayout>(R.id.auto_layout_history)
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
                            AppUtil.hideInput(mContext as Activity)
                            insertHistory(keyword)
                        }
                        chip.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener {
                            LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", TYPE_HISTORY.toString(), keyword)
                            getHistoryData()
                        }
                        layoutHistory.addView(chip)
                    }
                }
            })
    }

    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, KindData.TYPE_KEBANLIDIQU, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                val dialog = BanliAreaDialogFragment.newInstance(list, false, true, false, false, 2, "地区", "选择地区", true)
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        banliArea = ""
                        banliAreaId = ""
                        for (group in list) {
                            val name = group.name ?: ""
                            val areaBefore = banliArea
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
                        insertHistory(searchEdit().text.toString())
                    }
                }
                dialog.show(supportFragmentManager, BanliAreaDialogFragment::class.java.name)
            }
        })
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, KindData.TYPE_CHELIANGLEIXING, object : KindData.KindListListener {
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
                                    if (!three.isSelectBase) continue
                                    val name = "${one.name ?: ""} ${two.name ?: ""}:${three.name ?: ""}"
                                    cheliangliexingName = if (cheliangliexingName.isEmpty()) name else "$cheliangliexingName,$name"
                                    chelianglxId = if (chelianglxId.isEmpty()) three.id.toString() else "$chelianglxId,${three.id}"
                                }
                            }
                        }
                        dealYixuanzeData()
                        insertHistory(searchEdit().text.toString())
                    }
                }
                dialog.show(supportFragmentManager, CheliangKindDialogFragment::class.java.name)
            }
        })
    }

    /** Wage and age: the selected chip of each list gives its min and max ("-1" = no bound). */
    private fun openMoreShaixunDialog() {
        val dialog = SijizhaopMoreShaixDialogFragment.newInstance(kindData.mListGongzidaiyu, kindData.mListAgeYaoqiu)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                val gongzi = kindData.mListGongzidaiyu.firstOrNull { it.isSelectBase }
                gongziStr = gongzi?.name ?: ""
                gongziMin = gongzi?.min ?: ""
                gongziMax = gongzi?.max ?: ""
                val age = kindData.mListAgeYaoqiu.firstOrNull { it.isSelectBase }
                ageStr = age?.name ?: ""
                ageMin = age?.min ?: ""
                ageMax = age?.max ?: ""
                dealYixuanzeData()
                insertHistory(searchEdit().text.toString())
            }
        }
        dialog.show(supportFragmentManager, SijizhaopMoreShaixDialogFragment::class.java.name)
    }

    fun dealYixuanzeData() {
        val tipLayout = findViewById<View>(R.id.yixuanze_tip_layout)
        if (banliArea.isEmpty() && cheliangliexingName.isEmpty() && gongziStr.isEmpty() && ageStr.isEmpty()) {
            tipLayout.visibility = View.GONE
            return
        }
        tipLayout.visibility = View.VISIBLE
        val diquStr = if (banliArea.isEmpty()) "" else "地区：$banliArea；"
        val chelxStr = if (cheliangliexingName.isEmpty()) "" else "车辆类型：$cheliangliexingName；"
        val gongzi = if (gongziStr.isEmpty()) "" else "工资待遇：$gongziStr；"
        val age = if (ageStr.isEmpty()) "" else "年龄要求：$ageStr；"
        findViewById<TextViewApp>(R.id.yixuanze_tip_text).text = diquStr + chelxStr + gongzi + age
    }

    /** "-1" (no bound) and empty values leave the bound out of the request. */
    private fun bound(value: String): String? = if (value.isEmpty() || value == "-1") null else value

    fun requestGetDiquId(): String? = if (banliAreaId.isEmpty()) null else banliAreaId
    fun requestGetChelianglxId(): String? = if (chelianglxId.isEmpty()) null else chelianglxId
    fun requestGetgongziMin(): String? = bound(gongziMin)
    fun requestGetgongziMax(): String? = bound(gongziMax)
    fun requestGetageMin(): String? = bound(ageMin)
    fun requestGetageMax(): String? = bound(ageMax)

    /** The selected sort item gives its asc (sortType 1) or desc (2) key; none gives null. */
    fun requestGetSort(): String? {
        val bean = mListPaixu.lastOrNull { it.isSelectBase } ?: return null
        return when (bean.sortType) {
            1 -> bean.asc
            2 -> bean.desc
            else -> null
        }
    }

    /** Sort row: a tap on an item cycles none, ascending, descending; one item sorts at a time. */
    private fun initAutoDataPaixu() {
        val autoLayoutPaixu = findViewById<AutoLineLayout>(R.id.auto_layout_paixu)
        autoLayoutPaixu.removeAllViews()
        mListPaixu.clear()
        val names = arrayOf("发布时间", "工资", "距离")
        val keys = arrayOf("create_time", "salary_min", "distance")
        names.forEachIndexed { index, s ->
            mListPaixu.add(KindInfoBean().apply {
                id = index + 1
                name = s
                asc = keys[index] + ",asc"
                desc = keys[index] + ",desc"
            })
        }
        mListPaixu.forEach { info ->
            val autoLayout = FabuAutoLayout(mContext)
            autoLayout.setTextItemWh()
            val text = autoLayout.findViewById<TextViewApp>(R.id.text_item_auto)
            val textLayout = autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
            text.text = info.name ?: ""
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
            textLayout.setBackgroundResource(R.drawable.auto_text_select_selector2)
            textLayout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                val next = if (!info.isSelectBase) 1 else if (info.sortType == 1) 2 else 0
                mListPaixu.forEachIndexed { i, bean ->
                    bean.isSelectBase = false
                    bean.sortType = 0
                    autoLayoutPaixu.getChildAt(i)?.let { child ->
                        child.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                        child.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                        child.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
                    }
                }
                info.sortType = next
                info.isSelectBase = next != 0
                text.isSelected = info.isSelectBase
                textLayout.isSelected = info.isSelectBase
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    when (next) { 1 -> R.drawable.px_qh_asc; 2 -> R.drawable.px_qh_desc; else -> R.drawable.px_qh }, 0)
                insertHistory(searchEdit().text.toString())
            }
            autoLayoutPaixu.addView(autoLayout)
        }
    }

    companion object {
        const val MAX_NUM = 10
        const val TYPE_HISTORY = HistoryLitePal.TYPE_SEARCH_SIJIZHAOPIN

        /**
         * 司机招聘查询
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) return
            if (mContext.getIsReport() != 0) {
                mContext.showJubaoTipDialog()
                return
            }
            mContext.startActivity(Intent(mContext, ChaxunSijizhaopinActivity::class.java))
        }
    }
}
