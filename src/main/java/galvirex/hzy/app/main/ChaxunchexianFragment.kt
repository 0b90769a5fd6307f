/*
 * Shows a searchable, filterable vehicle-insurance channel list inside one child page. With
 * delayed loading, the root layout is built only once the page is visible, in either onCreateView
 * or setUserVisibleHint. initView wires the search box, the filter buttons, the refresh listeners
 * and the sort chips, and initData preloads the kind lists before the first request. Filter
 * choices are kept as comma-joined id and name strings in fields; the requestGet getters return
 * each one, or null when it is unset, and dealYixuanzeData renders them into a summary bar. Each
 * applied keyword is saved to a LitePal history table capped at MAX_NUM rows, and each child page
 * is told to re-query.
 */
package galvirex.hzy.app.main

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.ChexianMoreShaixDialogFragment
import galvirex.hzy.app.fabu.ChexianqudaoListFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity

class ChaxunchexianFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_MAIN = 0//主页
        /**
         * Caps the stored history rows: insertHistory deletes the oldest row when the query
         * returns exactly this many, before it saves the new keyword.
         */
        const val MAX_NUM = 10
        /**
         * Tags rows in the shared HistoryLitePal table, so every query here filters with type=?
         * and sees only this screen's keywords.
         */
        const val TYPE_HISTORY = 4//历史记录类型//
        /**
         * The arguments are read back in onCreate; with the default isDelayLoad true, the view
         * tree is set up only when the page becomes visible.
         */
        fun newInstance(entryType: Int = ChaxunchexianFragment.ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): ChaxunchexianFragment {
            val bundle = Bundle()
            bundle.apply {
                putInt("entryType", entryType)
                putBoolean("isDelayLoad", isDelayLoad)
            }
            val fragment = ChaxunchexianFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Runs before onCreateView reads isDelayLoad; a missing key falls back to Bundle's
            // defaults of false and 0, not the field initialisers.
            isDelayLoad = it.getBoolean("isDelayLoad")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, the root is initialised here only if already visible; otherwise
        // setUserVisibleHint does it later. mView is returned either way, so it must already be
        // set by the base onCreateView.
        if (isDelayLoad) {
            if (isUserVisible()) {//用户可见,加载视图//
                initRootLayout()//初始化等
            }
        } else {
            initRootLayout()//初始化等
        }

        return mView!!
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists; until isInitView is set they are
        // ignored, and onCreateView handles the first setup.
        if (!isInitView) return
        if (isUserVisible()) {//用户可见//
            // isInitRoot keeps repeated visibility changes from rebuilding the root. The location
            // request runs on every visible transition, and only when the host is a MainActivity,
            // because as? yields null otherwise.
            if (!isInitRoot) {
                initRootLayout()//初始化等
            }
            (mContext as? MainActivity)?.requestLocation()
        }
    }

    override fun initData() {
        // The preload passes false for both flags, unlike the button clicks, which pass true; the
        // trailing number in each call picks the kind list (0, 1, 2, 3, 7).
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestKeBanliCheliang(false, false)
        requestKeBanliBaoxian(false, false)
        requestBaodanyangs(false, false)
        // requestData is issued right after the kind requests and does not wait for them to
        // finish.
        requestData()
    }

    override fun getLayoutId() = R.layout.main_fragment_chaxun_chexian

    override fun initView(mView: View) {
        kindData = KindData()
        mView.findViewById<EditTextApp>(R.id.search_edit).setHint("关键词搜索")
        // Strips emoji through AppUtil's filter and caps the input at 1000 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        // Each search listener receives both the root view and this fragment.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(SearchImgBtnClickListener(mView, this))
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(ChexianSearchTextClickListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(ChexianSearchEditTouchListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(ChexianSearchEditTextWatcher(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(SearchEditActionListener(mView, this))

        ViewUtil.initCoordinatorRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        // Pull-to-refresh re-runs the common request and forces each child page in mList to
        // re-query with true.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
                for (bean in mList) {
                    bean.requestSearchData(true)
                }
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(LoadmoreListener)
        mView.findViewById<TextViewApp>(R.id.liulanjilu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // isFastClick drops rapid repeat taps; the three shortcuts open
                // ViewPagerListActivity with different numeric argument pairs and hint texts.
                ViewPagerListActivity.newInstance(mContext, 0, 8, "输入内容")
            }
        })
        mView.findViewById<TextViewApp>(R.id.wodeshoucang).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 0, 6, "输入内容")
            }
        })
        mView.findViewById<TextViewApp>(R.id.baojiadan_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 7, 1, "输入被保险人")
            }
        })
        val maxHeightNestScrollView = mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout)
        // The summary bar starts hidden; dealYixuanzeData shows it once any filter has a value.
        maxHeightNestScrollView.visibility = View.GONE
        //选择区域//
        mView.findViewById<TextViewApp>(R.id.suozaidiqu_select_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                requestBanlidiqu(true, true)
            }
        })
        //选择车辆//
        mView.findViewById<TextViewApp>(R.id.chelianglx_select_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                requestCheliangleixing(true, true)
            }
        })
        mView.findViewById<TextViewApp>(R.id.gengduoshaixuan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // More filters starts the type-2 request; its callback chains through types 3 and
                // 7 until both of those lists are filled, then opens the dialog.
                requestKeBanliCheliang(true, true)
            }
        })
        // initViewpager fills mList, which the refresh listener, insertHistory and the filter
        // confirm all iterate; initAutoDataPaixu builds the sort chips.
        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
    }

    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext!!, isShowDialog, isClick, 0, ChexianBanlidiquKindListener(this))
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext!!, isShowDialog, isClick, 1, ChexianCheliangleixingKindListener(this))
    }

    //拉取-可办理车辆//
    private fun requestKeBanliCheliang(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext!!, isShowDialog, isClick, 2, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                // Chain example: if the type-3 list is empty, requestKeBanliBaoxian runs, and its
                // callback requests type 7 if that list is empty. If type 3 is filled but type 7
                // is empty, the chain jumps straight to type 7. If both are filled, the dialog
                // opens at once.
                if (kindData.mListKebanlibx.isNotEmpty() && kindData.mListBaodanyangs.isNotEmpty()) {
                    openMoreShaixunDialog()
                } else {
                    if (kindData.mListKebanlibx.isEmpty()) {
                        requestKeBanliBaoxian(true, true)
                    } else {
                        requestBaodanyangs(true, true)
                    }
                }
            }
        })
    }

    //拉取-可办理保险//
    private fun requestKeBanliBaoxian(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext!!, isShowDialog, isClick, 3, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                if (kindData.mListBaodanyangs.isNotEmpty()) {
                    openMoreShaixunDialog()
                } else {
                    requestBaodanyangs(true, true)
                }
            }
        })
    }

    //拉取-保单样式
    private fun requestBaodanyangs(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext!!, isShowDialog, isClick, 7, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                // End of the chain: the dialog opens whatever list comes back.
                openMoreShaixunDialog()
            }
        })
    }

    private fun openMoreShaixunDialog() {
        val mListKebanlichel: ArrayList<KindInfoBean> = kindData.mListKebanlichel
        val mListKebanlibx: ArrayList<KindInfoBean> = kindData.mListKebanlibx
        // The dialog gets kindData's three lists and the current chudengriqiTime. On confirm, the
        // choices are read back from the isSelectBase flags in those same lists.
        val chexianMoreShaixDialogFragment = ChexianMoreShaixDialogFragment.newInstance(mListKebanlichel, mListKebanlibx, kindData.mListBaodanyangs, chudengriqiTime)
        chexianMoreShaixDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(time: Long) {
                // All three id/name pairs are cleared and rebuilt from scratch, so items that were
                // deselected drop out. Example: selected beans id 3 "A" and id 5 "B" give
                // kebanliCheliangId "3,5" and kebanlicheliangStr "A,B". A null name counts as an
                // empty string.
                chudengriqiTime = time
                kebanlicheliangStr = ""
                kebanliCheliangId = ""
                kebanliBaoxianId = ""
                kebanliBaoxianStr = ""

                baodanyangshiId = ""
                baodanyanshiStr = ""
                for (kindBean in kindData.mListKebanlichel) {
                    if (kindBean.isSelectBase) {
                        kebanlicheliangStr = if (kebanlicheliangStr.isEmpty()) {
                            kindBean.name ?: ""
                        } else {
                            "$kebanlicheliangStr,${kindBean.name ?: ""}"
                        }
                        kebanliCheliangId = if (kebanliCheliangId.isEmpty()) {
                            kindBean.id.toString()
                        } else {
                            "$kebanliCheliangId,${kindBean.id}"
                        }
                    }
                }
                for (kindBean in kindData.mListKebanlibx) {
                    if (kindBean.isSelectBase) {
                        kebanliBaoxianStr = if (kebanliBaoxianStr.isEmpty()) {
                            kindBean.name ?: ""
                        } else {
                            "$kebanliBaoxianStr,${kindBean.name ?: ""}"
                        }
                        kebanliBaoxianId = if (kebanliBaoxianId.isEmpty()) {
                            kindBean.id.toString()
                        } else {
                            "$kebanliBaoxianId,${kindBean.id}"
                        }
                    }
                }
                for (kindBean in kindData.mListBaodanyangs) {
                    if (kindBean.isSelectBase) {
                        baodanyanshiStr = if (baodanyanshiStr.isEmpty()) {
                            kindBean.name ?: ""
                        } else {
                            "$baodanyanshiStr,${kindBean.name ?: ""}"
                        }
                        baodanyangshiId = if (baodanyangshiId.isEmpty()) {
                            kindBean.id.toString()
                        } else {
                            "$baodanyangshiId,${kindBean.id}"
                        }
                    }
                }
                // After the rebuild, the summary is redrawn and the current keyword is resubmitted
                // through insertHistory. That saves the keyword if it is non-empty and makes each
                // child page re-query with the new filters.
                dealYixuanzeData()
                (mView!!.findViewById<EditTextApp>(R.id.search_edit)).text.toString().run {
                    insertHistory(this)
                }
            }
        }
        childFragmentManager.run {
            chexianMoreShaixDialogFragment.show(this, ChexianMoreShaixDialogFragment::class.java.name)
        }
    }

    /**
     * 0 means no registration date is chosen; the summary bar and requestGetChudengriqiTime both
     * treat 0 as unset.
     */
    private var chudengriqiTime = 0L
    internal fun dealYixuanzeData() {
        // The bar hides only when all six values are unset. The policy-style names count toward
        // showing the bar but are not part of its text.
        if (banliArea.isEmpty() && cheliangliexingName.isEmpty()
                && kebanlicheliangStr.isEmpty() && kebanliBaoxianStr.isEmpty()
                && baodanyanshiStr.isEmpty() && chudengriqiTime == 0L) {
            mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.GONE
            return
        }
        mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.VISIBLE
        val diquStr = if (banliArea.isEmpty()) {
            ""
        } else {
            "我的车辆户籍：${banliArea}；"
        }
        val liexingStr = if (cheliangliexingName.isEmpty()) {
            ""
        } else {
            "车辆类型：${cheliangliexingName}；"
        }
        val keBanliCheliangStr = if (kebanlicheliangStr.isEmpty()) {
            ""
        } else {
            "可办理车辆：$kebanlicheliangStr；"
        }
        val keBanliBaoxianStr = if (kebanliBaoxianStr.isEmpty()) {
            ""
        } else {
            "可办理保险：$kebanliBaoxianStr；"
        }

        val chudengriqi = if (chudengriqiTime == 0L) {
            ""
        } else {
            "初登日期：${toCustomFormat(chudengriqiTime, getSimpleDateFormat())}"
        }
        (mView!!.findViewById<TextViewApp>(R.id.yixuanze_tip_text)).text = "$diquStr$liexingStr$keBanliCheliangStr$keBanliBaoxianStr$chudengriqi"

    }


    internal fun insertHistory(keyword: String) {
        // An empty keyword is not saved, but the loop below still runs, so clearing the box pushes
        // an empty keyword to the child pages and re-queries them.
        if (keyword.length > 0) {
            val historyStr = HistoryLitePal().apply {
                this.keyword = keyword
                type = TYPE_HISTORY
                time = System.currentTimeMillis().toString()
            }

            // Rows come newest first, so list[MAX_NUM - 1] is the oldest. It is deleted by its
            // time value, which also removes any row with the same time. A row is removed only
            // when the count is exactly MAX_NUM.
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(object : FindMultiCallback<HistoryLitePal> {
                override fun onFinish(list: MutableList<HistoryLitePal>?) {
                    val thread = Thread.currentThread()

                    LogUtil.show("thread:${thread.name}", "请求history")
                    if (list != null) {
                        if (list.size == MAX_NUM) {
                            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[MAX_NUM - 1].time)
                        }
                    }
                    // The save and the reload both happen inside the callback, after any trim, so
                    // getHistoryData sees the new row.
                    historyStr.saveOrUpdate()
                    getHistoryData()
                }
            })
        }

        // Runs straight away, without waiting for the asynchronous history write.
        for (bean in mList) {
            bean.setKeyWord(keyword)
            bean.requestSearchData(true)
        }
    }

    //-----------历史记录---------------//

    internal val mListHistory = java.util.ArrayList<HistoryLitePal>()
    internal fun getHistoryData() {
        //查询历史//
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(ChexianHistoryFindCallback(this));
    }

    /**
     * A total of 0 or less hides the count text; any positive total shows "匹配到N条".
     */
    fun setListSize(total: Int) {
        mView!!.findViewById<TextViewApp>(R.id.shuju_number_text).text = "匹配到${total}条"
        mView!!.findViewById<TextViewApp>(R.id.shuju_number_text).visibility = if (total > 0) View.VISIBLE else View.GONE
    }

    private val mList = ArrayList<ChexianqudaoListFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        mList.clear()
        // There is exactly one child page. offscreenPageLimit equals mList.size, so every page
        // stays in memory.
        mList.add(ChexianqudaoListFragment.newInstance(2))
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // childFragmentManager nests the pages inside this fragment's lifecycle.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private lateinit var kindData: KindData
    private var entryType = 0
    private var isDelayLoad = true
    /**
     * Internal, and never assigned in this class; here these values are only read, by the getters
     * and dealYixuanzeData.
     */
    internal var banliAreaId = ""
    internal var chelianglxId = ""
    private var kebanliCheliangId = ""
    private var kebanliBaoxianId = ""

    private var baodanyangshiId = ""
    override fun onResume() {
        super.onResume()
    }

    fun requestGetDiquId(): String? {
        // Each getter maps the empty-string default to null, so an unset filter comes back as null
        // rather than "".
        return if (banliAreaId.isEmpty()) null else banliAreaId
    }

    fun requestGetChelianglxId(): String? {
        return if (chelianglxId.isEmpty()) null else chelianglxId
    }

    fun requestGetKebanlicheliangId(): String? {
        return if (kebanliCheliangId.isEmpty()) null else kebanliCheliangId

    }

    fun requestGetKebanlibaoxianId(): String? {
        return if (kebanliBaoxianId.isEmpty()) null else kebanliBaoxianId

    }

    fun requestGetBaodanyangshiId(): String? {
        return if (baodanyangshiId.isEmpty()) null else baodanyangshiId
    }

    fun requestGetChudengriqiTime(): String? {
        // Uses the full date-time pattern here, while the summary bar uses the default
        // getSimpleDateFormat().
        return if (chudengriqiTime == 0L) null else toCustomFormat(chudengriqiTime, getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
    }

    internal var banliArea = ""
    internal var cheliangliexingName = ""
    private var kebanlicheliangStr = ""
    private var kebanliBaoxianStr = ""


    private var baodanyanshiStr = ""

    /**
     * Scans every chip; if more than one is selected, the last one wins. With no selection, the
     * result is null.
     */
    fun requestGetSort(): String? {
        var bean: KindInfoBean? = null
        for (bean_ in mListPaixu) {
            if (bean_.isSelectBase) {
                bean = bean_
            }
        }
        var sort: String? = null
        if (bean != null) {
            when (bean.sortType) {
                // sortType 1 returns the asc string, e.g. "system_discount,asc"; 2 returns the
                // desc string; anything else returns null.
                1 -> {//从小到大排序---
                    return bean.asc
                }
                2 -> {//从大到小排序
                    return bean.desc
                }
                else -> {//不排序---
                    return null
                }
            }
        }
        return sort
    }


    /********************************网络访问************************/
    private fun requestData() {
        // Issues the shared request through BaseRequestUtil with this fragment, the refresh layout
        // and the value 1.
        BaseRequestUtil.nextInfoCommon(mContext!!, this, mView!!.findViewById<SmartRefreshLayout>(R.id.srl), 1)
    }

    internal val mListPaixu = java.util.ArrayList<KindInfoBean>()
    private var categoryIdPaixu = ""
    private fun initAutoDataPaixu() {
        // Clears both the chip views and the backing list, so a second call does not duplicate
        // chips.
        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).removeAllViews()
        mListPaixu.clear()
        // name, asc and desc are parallel arrays indexed together; the ids run 1 to 3.
        val name = arrayOf("系统折扣", "加费", "车船税价格")
        val asc = arrayOf("system_discount,asc", "commercial_fee_increase,asc", "truck_vehicle_tax_rebate,asc")
        val desc = arrayOf("system_discount,desc", "commercial_fee_increase,desc", "truck_vehicle_tax_rebate,desc")
        for (index in name.indices) {
            val bean = KindInfoBean().apply {
                id = index + 1
                // Every chip starts at sortType 0, so it gets the neutral px_qh icon and is not
                // selected. ChexianPaixuClickListener receives the chip view and bean to change
                // that.
                sortType = 0
                this.asc = asc[index]
                this.desc = desc[index]
                this.name = name[index]
            }
            mListPaixu.add(bean)
        }
        for (kindBean in mListPaixu) {
            val fabuAutoLayout = FabuAutoLayout(mContext!!)
            fabuAutoLayout.setTextItemWh()
            fabuAutoLayout.findViewById<TextViewApp>(R.id.text_item_auto).text = kindBean.name ?: ""
            // The icon choice mirrors requestGetSort: 1 shows the ascending icon, 2 the descending
            // one, and anything else the neutral one.
            val resId = when (kindBean.sortType) {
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
            fabuAutoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
            fabuAutoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
            fabuAutoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = kindBean.isSelectBase
            fabuAutoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = kindBean.isSelectBase
            fabuAutoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(ChexianPaixuClickListener(fabuAutoLayout, kindBean, this))
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).addView(fabuAutoLayout)
        }
    }
}
