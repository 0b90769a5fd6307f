/*
 * Drives a search screen for car sale and rental listings. It collects a keyword, an area, a
 * vehicle type, five multi-select filters and a sort choice, and keeps them in fields. The
 * requestGet* accessors return those values, or null when a filter is unset. One
 * MaichezucheListFragment sits in the ViewPager. Pull-to-refresh, confirming the filter dialog and
 * submitting a keyword all push work to it through setKeyWord and requestSearchData. Keywords are
 * stored as LitePal HistoryLitePal rows tagged TYPE_HISTORY, capped at MAX_NUM and reloaded newest
 * first. When isDelayLoad is set, building the root layout waits until the fragment is visible to
 * the user.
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

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.MaichezucheListActivity
import galvirex.hzy.app.fabu.MaichezucheListFragment
import galvirex.hzy.app.fabu.MaichezucheMoreShaixDialogFragment

class ChaxunMaichezucheFragment : BaseFragment() {
    /**
     * Screen mode read from the arguments. The category buttons pass 17, 18 or 19, and those codes
     * make initViewType hide the top and category sections. The same code is handed to the child
     * list fragment in initViewpager.
     */
    private var entryType: Int = 0
    private var searchHint: String = ""
    private var title: String = ""
    /**
     * When true, onCreateView builds the root layout only if the fragment is already visible, and
     * setUserVisibleHint builds it later otherwise. When false, the layout is built at once.
     */
    private var isDelayLoad: Boolean = true

    companion object {
        /**
         * MAX_NUM caps the saved keywords in insertHistory. TYPE_HISTORY tags this screen's rows
         * so every history query can filter on it.
         */
        const val MAX_NUM = 10
        const val TYPE_HISTORY = 6
        /**
         * The arguments travel in a Bundle so they survive fragment recreation. onCreate reads
         * them back with the same keys, so a renamed key must change in both places.
         */
        fun newInstance(entryType: Int, searchHint: String = "搜索品牌和型号", title: String = "", isDelayLoad: Boolean = true): ChaxunMaichezucheFragment {
            val fragment =
                ChaxunMaichezucheFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("searchHint", searchHint)
            bundle.putString("title", title)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout);
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_chaxun_maiche_zuche
    }

    /**
     * Runs before onCreateView, so isDelayLoad is already set when onCreateView checks it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            isDelayLoad = getBoolean("isDelayLoad")
            entryType = getInt("entryType")
            searchHint = getString("searchHint")
            title = getString("title")
        }
    }

    private fun isErshoucheAct(): Boolean {
        return entryType == 17
    }

    private fun isXincheAct(): Boolean {
        return entryType == 18
    }

    private fun isZucheAct(): Boolean {
        return entryType == 19
    }

    /**
     * Only the three category codes collapse the two header sections. Any other entryType leaves
     * them visible.
     */
    private fun initViewType() {
        if (isErshoucheAct() || isXincheAct() || isZucheAct()) {
            mView.findViewById<LinearLayout>(R.id.top_info_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.kind_info_layout).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
     * Returns early until the view exists (isInitView). After that, the first visible call builds
     * the root once, guarded by isInitRoot. Every visible call also asks MainActivity for a
     * location, but only when hosted by it.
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
            if (mContext is MainActivity) {
                (mContext as MainActivity).requestLocation()
            }
        }
    }

    private lateinit var kindData: KindData
    /**
     * kindData must be created before any click can reach requestBanlidiqu or
     * requestCheliangleixing. initViewpager fills mList, which the refresh listener and
     * insertHistory walk.
     */
    override fun initView(mView: View) {
        kindData = KindData()
        kindData.initMaichuzucheData()
        initViewType()
        initSearchBar()
        ViewUtil.initCoordinatorRecycler(mView.findViewById(R.id.srl), mView.findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        // A refresh reloads the shared info via requestData and forces each child list to search
        // again with true.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
            for (fragment in mList) {
                fragment.requestSearchData(true)
            }
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(FragmentLoadmoreListener)


        mView.findViewById<TextViewApp>(R.id.ershouche_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens this same screen in its own activity with entry code 17. The xinche and zuche
            // buttons below do the same with 18 and 19. AppUtil.isFastClick drops repeated taps on
            // every button here.
            ChaxunMaichezucheActivity.newInstance(mContext, 17, "搜索品牌和型号", "二手车")
        }
        mView.findViewById<TextViewApp>(R.id.xinche_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChaxunMaichezucheActivity.newInstance(mContext, 18, "搜索品牌和型号", "新车")
        }
        mView.findViewById<TextViewApp>(R.id.zuche_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChaxunMaichezucheActivity.newInstance(mContext, 19, "搜索品牌和型号", "租车")
        }
        mView.findViewById<TextViewApp>(R.id.liulanjilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The liulanjilu_text button passes mode 2, and wodeshoucang below passes mode 0, each
            // with the current user id.
            MaichezucheListActivity.newInstance(mContext, 2, getUserId(mContext))
        }
        mView.findViewById<TextViewApp>(R.id.wodeshoucang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            MaichezucheListActivity.newInstance(mContext, 0, getUserId(mContext))
        }

        // The summary of chosen filters starts hidden. dealYixuanzeData shows it once any filter
        // has a value.
        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.suozaidiqu_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // true, true marks a user-triggered request that shows a dialog. initData calls the
            // same method with false, false to preload quietly.
            requestBanlidiqu(true, true)
        }
        mView.findViewById<TextViewApp>(R.id.chelianglx_select_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCheliangleixing(true, true)
        }
        mView.findViewById<TextViewApp>(R.id.gengduoshaixuan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestMaichezucheInfoList()
        }
        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
    }

    private fun initSearchBar() {
        mView.findViewById<EditTextApp>(R.id.search_edit).hint = searchHint
        // Strips emoji input and caps the keyword at 1000 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf<InputFilter>(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        // Each search listener gets the root view and this fragment, so it can read the edit box
        // and call internal members such as insertHistory.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(SearchImageClickListener(mView, this))
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(MaichezucheFragSearchTextClickListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(MaichezucheFragSearchEditTouchListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(MaichezucheFragSearchEditTextWatcher(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(MaichezucheFragSearchEditorActionListener(mView, this))
    }

    /**
     * Internal so the history callback and search listeners in this package can fill and read it.
     */
    internal val mListHistory: ArrayList<HistoryLitePal> = ArrayList()
    /**
     * An empty keyword is not saved, but it is still pushed to every child list and searched, so
     * clearing the box resets the results. The child search starts at once rather than after the
     * asynchronous save finishes.
     */
    internal fun insertHistory(keyword: String) {
        if (keyword.isNotEmpty()) {
            var bean = HistoryLitePal()
            bean.keyword = keyword
            bean.type = TYPE_HISTORY
            bean.time = System.currentTimeMillis().toString()
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(object : FindMultiCallback<HistoryLitePal> {
                override fun onFinish(ts: MutableList<HistoryLitePal>?) {
                    LogUtil.show("thread:${Thread.currentThread().name}", "请求history")
                    // keep at most MAX_NUM entries: drop the oldest before saving a new one
                    if (ts != null && ts.size == MAX_NUM) {
                        // The rows come back ordered by time desc, so index MAX_NUM - 1 is the
                        // oldest. With 10 stored rows, ts[9] is deleted and the new bean is saved,
                        // leaving 10. The delete matches on time, so it removes every row sharing
                        // that timestamp.
                        var item = ts[MAX_NUM - 1]
                        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", item.time)
                    }
                    // getHistoryData runs after the save so the reloaded list includes the new
                    // keyword.
                    bean.saveOrUpdate()
                    getHistoryData()
                }
            })

        }
        for (fragment in mList) {
            fragment.setKeyWord(keyword)
            fragment.requestSearchData(true)
        }
    }

    /**
     * Loads this screen's history newest first and hands the result to
     * MaichezucheFragHistoryCallback, which receives this fragment.
     */
    internal fun getHistoryData() {
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(MaichezucheFragHistoryCallback(this))
    }

    private val mList: ArrayList<MaichezucheListFragment> = ArrayList()
    /**
     * The pager holds a single child built from entryType. offscreenPageLimit equals the list
     * size, so that page stays alive.
     */
    private fun initViewpager() {
        mList.clear()
        var fragment = MaichezucheListFragment.newInstance(entryType)
        mList.add(fragment)
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private lateinit var mAdapter: FragmentAdapter
    override fun onResume() {
        super.onResume()
    }

    /**
     * Preloads the area and vehicle-type lists without dialogs, then loads the shared info.
     */
    override fun initData() {
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestData()


    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl), 1)
    }

    /**
     * The ids and names stay empty strings while nothing is chosen. The accessors below turn an
     * empty value into null.
     */
    internal var isSelectQuanguo: Boolean = false
    internal var banliAreaId: String = ""
    internal var chelianglxId: String = ""
    internal var banliArea: String = ""
    internal var cheliangliexingName: String = ""
    fun requestGetDiquId(): String? {
        return if (banliAreaId.isEmpty()) {
            null
        } else banliAreaId
    }

    /**
     * Returns null for an empty string and for an exact "不限" match. Any other value, including a
     * comma-joined list, is returned unchanged. The four accessors that follow apply the same rule
     * to their own fields.
     */
    fun requestGetBiansuxiang(): String? {
        return if (biansuxiangStr.isEmpty()) {
            null
        } else if (biansuxiangStr == "不限") {
            null
        } else {
            biansuxiangStr
        }
    }

    fun requestGetPaifangliang(): String? {
        return if (paifanglStr.isEmpty()) {
            null
        } else if (paifanglStr == "不限") {
            null
        } else {
            paifanglStr
        }
    }

    fun requestGetRanyoulx(): String? {
        return if (ranyoulxStr.isEmpty()) {
            null
        } else if (ranyoulxStr == "不限") {
            null
        } else {
            ranyoulxStr
        }
    }

    fun requestGetGuobie(): String? {
        return if (guobieStr.isEmpty()) {
            null
        } else if (guobieStr == "不限") {
            null
        } else {
            guobieStr
        }
    }

    fun requestGetYanse(): String? {
        return if (yanseStr.isEmpty()) {
            null
        } else if (yanseStr == "不限") {
            null
        } else {
            yanseStr
        }
    }

    fun requestGetChelianglxId(): String? {
        return if (chelianglxId.isEmpty()) {
            null
        } else chelianglxId
    }


    //排序
    internal val mListPaixu: ArrayList<KindInfoBean> = ArrayList()
    private var categoryIdPaixu: String = ""
    /**
     * If several beans are marked selected, the last one in list order wins. sortType 1 returns
     * its asc string, for example "price,asc", and 2 returns its desc string. sortType 0, or no
     * selection at all, yields null.
     */
    fun requestGetSort(): String? {
        var data: KindInfoBean? = null
        for (bean in mListPaixu) {
            if (bean.isSelectBase) {
                data = bean
            }
        }
        if (null != data) {
            when (data.sortType) {
                1 -> return data.asc
                2 -> return data.desc
                else -> return null
            }
        }
        return null
    }

    /**
     * Kind index 0 asks kindData for the area list. requestCheliangleixing uses index 1 for
     * vehicle types, each with its own listener that writes back into this fragment.
     */
    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 0, MaichezucheFragBanliAreaKindListener(this))
    }

    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 1, MaichezucheFragCheliangKindListener(this))
    }


    /**
     * Hold the comma-joined names picked in the more-filters dialog. They are rebuilt only when
     * that dialog is confirmed.
     */
    private var biansuxiangStr: String = ""
    private var paifanglStr: String = ""
    private var ranyoulxStr: String = ""
    private var guobieStr: String = ""
    private var yanseStr: String = ""
    /**
     * The dialog receives kindData's own lists, and the confirm handler reads their isSelectBase
     * flags. The selections made in the dialog are therefore read back from those shared lists.
     */
    private fun requestMaichezucheInfoList() {
        var dialog = MaichezucheMoreShaixDialogFragment.newInstance(
            kindData.mListBiansux, kindData.mListPaifangl, kindData.mListRanyoulx,
            kindData.mListGuobie, kindData.mListYanse
        )
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Each string is cleared and rebuilt from the selected beans in list order.
                // Selecting "A" then "B" gives "A,B". A null name contributes an empty item.
                biansuxiangStr = ""
                paifanglStr = ""
                ranyoulxStr = ""
                guobieStr = ""
                yanseStr = ""
                for (bean in kindData.mListBiansux) {
                    if (bean.isSelectBase) {
                        var biansuxiangStr2 = bean.name
                        if (biansuxiangStr2 == null) {
                            biansuxiangStr2 = ""
                        }
                        if (biansuxiangStr.isEmpty()) {
                            biansuxiangStr = biansuxiangStr2
                        } else {
                            biansuxiangStr += "," + biansuxiangStr2
                        }
                    }
                }
                for (bean in kindData.mListPaifangl) {
                    if (bean.isSelectBase) {
                        var paifanglStr2 = bean.name
                        if (paifanglStr2 == null) {
                            paifanglStr2 = ""
                        }
                        if (paifanglStr.isEmpty()) {
                            paifanglStr = paifanglStr2
                        } else {
                            paifanglStr += "," + paifanglStr2
                        }
                    }
                }
                for (bean in kindData.mListRanyoulx) {
                    if (bean.isSelectBase) {
                        var ranyoulxStr2 = bean.name
                        if (ranyoulxStr2 == null) {
                            ranyoulxStr2 = ""
                        }
                        if (ranyoulxStr.isEmpty()) {
                            ranyoulxStr = ranyoulxStr2
                        } else {
                            ranyoulxStr += "," + ranyoulxStr2
                        }
                    }
                }
                for (bean in kindData.mListGuobie) {
                    if (bean.isSelectBase) {
                        var guobieStr2 = bean.name
                        if (guobieStr2 == null) {
                            guobieStr2 = ""
                        }
                        if (guobieStr.isEmpty()) {
                            guobieStr = guobieStr2
                        } else {
                            guobieStr += "," + guobieStr2
                        }
                    }
                }
                for (bean in kindData.mListYanse) {
                    if (bean.isSelectBase) {
                        var yanseStr2 = bean.name
                        if (yanseStr2 == null) {
                            yanseStr2 = ""
                        }
                        if (yanseStr.isEmpty()) {
                            yanseStr = yanseStr2
                        } else {
                            yanseStr += "," + yanseStr2
                        }
                    }
                }

                // Refreshes the summary, then resubmits the current keyword through insertHistory.
                // That saves the keyword when it is non-empty and re-runs the child search with
                // the new filters.
                dealYixuanzeData()
                var keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(keyword)
            }
        })
        dialog.show(childFragmentManager, MaichezucheMoreShaixDialogFragment::class.java.name)
    }

    /**
     * Hides the summary when all seven values are empty. Otherwise it joins a labelled segment for
     * each non-empty value, each ending in a full-width semicolon. With only an area X and a
     * colour Y, the text is "求租购地区：X；颜色：Y；".
     */
    internal fun dealYixuanzeData() {
        if (banliArea.isEmpty() && cheliangliexingName.isEmpty() &&
            biansuxiangStr.isEmpty() && paifanglStr.isEmpty() &&
            ranyoulxStr.isEmpty() && guobieStr.isEmpty() && yanseStr.isEmpty()
        ) {
            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.GONE
            return
        } else {
            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.VISIBLE
        }
        var tip = String.format(
            "%s%s%s%s%s%s%s"
            , if (banliArea.isEmpty()) "" else "求租购地区：${banliArea}；"
            , if (cheliangliexingName.isEmpty()) "" else "车辆类型：${cheliangliexingName}；"
            , if (biansuxiangStr.isEmpty()) "" else "变速箱：${biansuxiangStr}；"
            , if (paifanglStr.isEmpty()) "" else "排放量(升)：${paifanglStr}；"
            , if (ranyoulxStr.isEmpty()) "" else "燃料类型：${ranyoulxStr}；"
            , if (guobieStr.isEmpty()) "" else "国别：${guobieStr}；"
            , if (yanseStr.isEmpty()) "" else "颜色：${yanseStr}；"
        )
        mView.findViewById<TextViewApp>(R.id.yixuanze_tip_text).text = tip
    }

    /**
     * Builds three sort options from parallel arrays at the same index, with ids 1 to 3 and
     * sortType 0. The neutral icon is chosen on first build.
     */
    private fun initAutoDataPaixu() {
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).removeAllViews()
        mListPaixu.clear()
        var textArray: Array<String> = arrayOf("发布时间", "价格", "距离")
        var ascArray: Array<String> = arrayOf("create_time,asc", "price,asc", "distance,asc")
        var descArray: Array<String> = arrayOf("create_time,desc", "price,desc", "distance,desc")
        for (i in textArray.indices) {
            var bean = KindInfoBean()
            bean.id = i + 1
            bean.sortType = 0
            bean.asc = ascArray[i]
            bean.desc = descArray[i]
            bean.name = textArray[i]
            mListPaixu.add(bean)
        }
        for (bean in mListPaixu) {
            var autoLayout = FabuAutoLayout(mContext)
            autoLayout.setTextItemWh()
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).text = bean.name ?: ""
            // The trailing icon follows sortType: 1 shows the ascending icon, 2 the descending
            // icon, and anything else the neutral one.
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(
                0, 0
                , when (bean.sortType) {
                    1 -> R.drawable.px_qh_asc
                    2 -> R.drawable.px_qh_desc
                    else -> R.drawable.px_qh
                }
                , 0
            )
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = bean.isSelectBase
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = bean.isSelectBase
            // The click listener gets the bean, its view and this fragment, so a tap can change
            // sortType and selection. requestGetSort then reads those changes.
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(AutoLayoutItemClickListener(autoLayout, bean, this))
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).addView(autoLayout)
        }
    }
}
