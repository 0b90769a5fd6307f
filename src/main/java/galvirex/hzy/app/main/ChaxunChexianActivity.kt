package galvirex.hzy.app.main

import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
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
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.fabu.ChexianMoreShaixDialogFragment
import galvirex.hzy.app.fabu.ChexianqudaoListFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * 车险查询 (Query tab): the insurance channel list with keyword search, search history, area and
 * vehicle-type pickers, the more-filter dialog and the sort row. The list fragment
 * (ChexianqudaoListFragment) reads its filters back through the requestGet* members.
 */
class ChaxunChexianActivity : AppBaseActivity() {
    private val mList = ArrayList<ChexianqudaoListFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var kindData: KindData
    var banliAreaId = ""
    var chelianglxId = ""
    var banliArea = ""
    var cheliangliexingName = ""
    private var kebanliCheliangId = ""
    private var kebanliBaoxianId = ""
    private var baodanyangshiId = ""
    private var kebanlicheliangStr = ""
    private var kebanliBaoxianStr = ""
    private var baodanyanshiStr = ""
    private var chudengriqiTime = 0L
    val mListPaixu = ArrayList<KindInfoBean>()
    val mListHistory = ArrayList<HistoryLitePal>()

    override fun getLayoutId() = R.layout.main_activity_chaxun_chexian
    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout) as View

    private fun searchEdit() = findViewById<EditTextApp>(R.id.search_edit)

    override fun clearTextContent() {
        insertHistory(searchEdit().text.toString())
    }

    override fun initView() {
        kindData = KindData()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("车险查询")
        searchEdit().hint = "关键词搜索"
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
                // Clearing the box searches again without a keyword.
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
            ViewPagerListActivity.newInstance(mContext, 0, 8, "输入内容")
        }
        findViewById<TextViewApp>(R.id.wodeshoucang).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 0, 6, "输入内容")
        }
        findViewById<TextViewApp>(R.id.baojiadan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 7, 1, "输入被保险人")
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
            requestKeBanliCheliang(true, true)
        }

        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
        initData()
    }

    private fun initData() {
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestKeBanliCheliang(false, false)
        requestKeBanliBaoxian(false, false)
        requestBaodanyangs(false, false)
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, findViewById(R.id.srl), 1)
    }

    private fun initViewpager() {
        mList.clear()
        mList.add(ChexianqudaoListFragment.newInstance(2))
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * Stores a non-empty keyword (at most MAX_NUM rows of TYPE_HISTORY, the oldest dropped) and
     * reruns every list with it; an empty keyword only reruns the lists.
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

    fun getHistoryData() {
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
            .findAsync(HistoryLitePal::class.java)
            .listen(ChexianActHistoryFindCallback(this))
    }

    fun setListSize(total: Int) {
        val text = findViewById<TextViewApp>(R.id.shuju_number_text)
        text.text = "匹配到${total}条"
        text.visibility = if (total > 0) View.VISIBLE else View.GONE
    }

    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 0, BanliKindListener(this))
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 1, ChexianActCheliangKindListener(this))
    }

    /**
     * The more-filter dialog needs the vehicle, insurance and policy-style lists; each request
     * fetches the next missing one and the last opens the dialog.
     */
    private fun requestKeBanliCheliang(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 2, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                if (kindData.mListKebanlibx.isNotEmpty() && kindData.mListBaodanyangs.isNotEmpty()) {
                    openMoreShaixunDialog()
                } else if (kindData.mListKebanlibx.isEmpty()) {
                    requestKeBanliBaoxian(true, true)
                } else {
                    requestBaodanyangs(true, true)
                }
            }
        })
    }

    private fun requestKeBanliBaoxian(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 3, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                if (kindData.mListBaodanyangs.isNotEmpty()) openMoreShaixunDialog() else requestBaodanyangs(true, true)
            }
        })
    }

    private fun requestBaodanyangs(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 7, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                openMoreShaixunDialog()
            }
        })
    }

    /** Joins the names (or ids) of the selected kinds with commas. */
    private fun joinSelected(list: ArrayList<KindInfoBean>, ids: Boolean): String =
        list.filter { it.isSelectBase }.joinToString(",") { if (ids) it.id.toString() else it.name ?: "" }

    private fun openMoreShaixunDialog() {
        val dialog = ChexianMoreShaixDialogFragment.newInstance(kindData.mListKebanlichel, kindData.mListKebanlibx,
            kindData.mListBaodanyangs, chudengriqiTime)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(time: Long) {
                chudengriqiTime = time
                kebanlicheliangStr = joinSelected(kindData.mListKebanlichel, false)
                kebanliCheliangId = joinSelected(kindData.mListKebanlichel, true)
                kebanliBaoxianStr = joinSelected(kindData.mListKebanlibx, false)
                kebanliBaoxianId = joinSelected(kindData.mListKebanlibx, true)
                baodanyanshiStr = joinSelected(kindData.mListBaodanyangs, false)
                baodanyangshiId = joinSelected(kindData.mListBaodanyangs, true)
                dealYixuanzeData()
                insertHistory(searchEdit().text.toString())
            }
        }
        dialog.show(supportFragmentManager, ChexianMoreShaixDialogFragment::class.java.name)
    }

    /** Shows the chosen filters in one line, or hides the line when none is set. */
    fun dealYixuanzeData() {
        val tipLayout = findViewById<View>(R.id.yixuanze_tip_layout)
        if (banliArea.isEmpty() && cheliangliexingName.isEmpty() && kebanlicheliangStr.isEmpty()
            && kebanliBaoxianStr.isEmpty() && baodanyanshiStr.isEmpty() && chudengriqiTime == 0L
        ) {
            tipLayout.visibility = View.GONE
            return
        }
        tipLayout.visibility = View.VISIBLE
        val diquStr = if (banliArea.isEmpty()) "" else "我的车辆户籍：${banliArea}；"
        val liexingStr = if (cheliangliexingName.isEmpty()) "" else "车辆类型：${cheliangliexingName}；"
        val cheliangStr = if (kebanlicheliangStr.isEmpty()) "" else "可办理车辆：$kebanlicheliangStr；"
        val baoxianStr = if (kebanliBaoxianStr.isEmpty()) "" else "可办理保险：$kebanliBaoxianStr；"
        val yangshiStr = if (baodanyanshiStr.isEmpty()) "" else "保单样式：$baodanyanshiStr；"
        val chudengriqi = if (chudengriqiTime == 0L) "" else "初登日期：${toCustomFormat(chudengriqiTime, getSimpleDateFormat())}"
        findViewById<TextViewApp>(R.id.yixuanze_tip_text).text =
            "$diquStr$liexingStr$cheliangStr$baoxianStr$yangshiStr$chudengriqi"
    }

    fun requestGetDiquId(): String? = if (banliAreaId.isEmpty()) null else banliAreaId
    fun requestGetChelianglxId(): String? = if (chelianglxId.isEmpty()) null else chelianglxId
    fun requestGetKebanlicheliangId(): String? = if (kebanliCheliangId.isEmpty()) null else kebanliCheliangId
    fun requestGetKebanlibaoxianId(): String? = if (kebanliBaoxianId.isEmpty()) null else kebanliBaoxianId
    fun requestGetBaodanyangshiId(): String? = if (baodanyangshiId.isEmpty()) null else baodanyangshiId
    fun requestGetChudengriqiTime(): String? =
        if (chudengriqiTime == 0L) null else toCustomFormat(chudengriqiTime, getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

    /** The selected sort item gives its asc (sortType 1) or desc (2) key; none gives null. */
    fun requestGetSort(): String? {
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
        val names = arrayOf("系统折扣", "加费", "车船税价格")
        val asc = arrayOf("system_discount,asc", "commercial_fee_increase,asc", "truck_vehicle_tax_rebate,asc")
        val desc = arrayOf("system_discount,desc", "commercial_fee_increase,desc", "truck_vehicle_tax_rebate,desc")
        names.forEachIndexed { index, s ->
            mListPaixu.add(KindInfoBean().apply {
                id = index + 1
                sortType = 0
                this.asc = asc[index]
                this.desc = desc[index]
                name = s
            })
        }
        mListPaixu.forEach {
            val autoLayout = FabuAutoLayout(mContext)
            autoLayout.setTextItemWh()
            val text = autoLayout.findViewById<TextViewApp>(R.id.text_item_auto)
            val textLayout = autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
            text.text = it.name ?: ""
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
            textLayout.setBackgroundResource(R.drawable.auto_text_select_selector2)
            text.isSelected = it.isSelectBase
            textLayout.isSelected = it.isSelectBase
            textLayout.setOnClickListener(PaixuItemClickListener(autoLayout, it, this))
            autoLayoutPaixu.addView(autoLayout)
        }
    }

    companion object {
        const val MAX_NUM = 10
        const val TYPE_HISTORY = 4

        /**
         * 车险查询
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) return
            if (mContext.getIsReport() != 0) {
                mContext.showJubaoTipDialog()
                return
            }
            mContext.startActivity(Intent(mContext, ChaxunChexianActivity::class.java))
        }
    }
}
