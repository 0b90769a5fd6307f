/*
 * Shows a search screen for vehicle administration services: a search box with saved keyword
 * history, filter selectors, a "more filters" dialog, sort chips and a ViewPager holding one
 * CheguanyewuListFragment. initView wires the views, loads history, builds the pager and builds
 * the sort chips. initData then fetches the kind lists and base data. Filter choices are kept as
 * id and name strings on this fragment, and the child list reads them through the requestGet*
 * methods. insertHistory is the point where a search starts: it saves the keyword and asks every
 * child list to search again. When isDelayLoad is set, the root layout is built only once the
 * fragment is visible.
 */
package galvirex.hzy.app.main

import android.os.Bundle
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
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.CheguanyewuListFragment
import galvirex.hzy.app.fabu.CheguanywMoreShaixDialogFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity

/**
 * 车管业务查询
 */
class ChaxunCheguanyewuFragment : BaseFragment() {

    companion object {

        /**
         * Type value written on every history row this screen saves. All history queries filter on
         * it, so rows with other type values are never read or trimmed here.
         */
        const val TYPE_HISTORY = 9

        /**
         * History cap. When exactly this many rows exist, insertHistory deletes the oldest one
         * before saving, so the count stays at 10.
         */
        const val MAX_NUM = 10

        const val ENTRY_TYPE_MAIN = 0

        /**
         * 创建车管业务查询fragment
         *
         * @isDelayLoad 是否延迟加载
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): ChaxunCheguanyewuFragment {
            // The options go into the arguments Bundle and onCreate reads them back. The keys
            // "entryType" and "isDelayLoad" must match in both places.
            val fragment = ChaxunCheguanyewuFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0

    /**
     * Defaults to true, the same as newInstance, so a fragment created without arguments still
     * delays loading.
     */
    private var isDelayLoad = true //是否延迟加载

    internal val mListHistory = ArrayList<HistoryLitePal>()

    /**
     * Pages of the ViewPager. Pull-to-refresh and insertHistory loop over this list, so a page
     * added here is also refreshed and searched.
     */
    private val mList = ArrayList<CheguanyewuListFragment>()

    /**
     * Assigned in initViewpager and initView. Using either field before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter

    private lateinit var kindData: KindData

    override fun getLayoutId(): Int =
        R.layout.main_fragment_chaxun_cheguanyewu

    /**
     * An empty string means no selection. The requestGet* methods turn an empty string into null.
     */
    internal var banliAreaId = ""
    internal var chelianglxId = ""

    internal var banliArea = ""
    internal var cheliangliexingName = ""

    /**
     * Comma-joined names and ids of the items picked in the more-filters dialog, rebuilt on each
     * confirm.
     */
    private var jiazhaoyewuStr = ""
    private var jiazhaoyewuId = ""

    private var cheliangyewuStr = ""
    private var cheliangyewuId = ""

    /**
     * Sort options built by initAutoDataPaixu. requestGetSort reads their isSelectBase and
     * sortType.
     */
    internal val mListPaixu = ArrayList<KindInfoBean>()

    private var categoryIdPaixu = ""


    /**
     * The cast requires root_layout to be a LinearLayout in the layout XML.
     */
    override fun getEmptyLayout(): View =
        mView!!.findViewById<View>(R.id.root_layout) as LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getBoolean returns false when the key is absent, so a bundle without this key
            // turns delayed loading off.
            isDelayLoad = arguments!!.getBoolean("isDelayLoad")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // With delayed loading, the root is built here only if the fragment is already visible.
        // Otherwise setUserVisibleHint builds it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before onCreateView, when there are no views yet. In
        // that case it returns early.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // isInitRoot keeps initRootLayout from running twice when visibility changes again.
            if (!isInitRoot) {
                initRootLayout()
            }
            // A location request is sent every time the fragment becomes visible inside
            // MainActivity, not only the first time.
            if (mContext is MainActivity) {
                (mContext as MainActivity).requestLocation()
            }
        }
    }

    override fun initView(mView: View) {
        kindData = KindData()
        mView.findViewById<EditTextApp>(R.id.search_edit).hint = "输入业务介绍"

        // Assigning filters replaces any existing ones, including a maxLength set in XML. The box
        // then keeps the emoji filter and a 1000-character limit.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(SearchImgbtnClickListener(mView, this@ChaxunCheguanyewuFragment))
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(CheguanyewuSearchTextClickListener(mView, this@ChaxunCheguanyewuFragment))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(CheguanyewuSearchEditTouchListener(mView, this@ChaxunCheguanyewuFragment))
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(CheguanyewuSearchEditTextWatcher(mView, this@ChaxunCheguanyewuFragment))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(SearchEditEditorActionListener(mView, this@ChaxunCheguanyewuFragment))

        ViewUtil.initCoordinatorRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.appBarLayout), true, false)

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {

            // A refresh reloads this fragment's base data and also makes each child list call
            // requestSearchData(true).
            override fun onRefresh(layout: RefreshLayout) {
                this@ChaxunCheguanyewuFragment.requestData()
                for (item in mList) {
                    item.requestSearchData(true)
                }
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(InitViewLoadmoreListener)


        mView.findViewById<TextViewApp>(R.id.liulanjilu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Fast repeated taps are ignored, so the activity is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                // Browse history and favorites open the same activity and differ only in the
                // second argument, 4 here and 2 below.
                ViewPagerListActivity.newInstance(mContext, 3, 4, "输入业务介绍")
            }

        })

        mView.findViewById<TextViewApp>(R.id.wodeshoucang).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext, 3, 2, "输入业务介绍")
            }
        })


        // Hidden at start. dealYixuanzeData shows it once any filter has a value.
        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.suozaidiqu_select_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Taps pass true,true, while initData preloads the same list with false,false.
                requestBanlidiqu(true, true)
            }
        })

        mView.findViewById<TextViewApp>(R.id.chelianglx_select_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestCheliangleixing(true, true)
            }
        })
        mView.findViewById<TextViewApp>(R.id.gengduoshaixuan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // "More filters" starts a chain: the driving-licence list loads first, then the
                // vehicle business list, then the dialog opens.
                requestJiazhaoyewu(true, true)
            }
        })

        getHistoryData()
        initViewpager()
        initAutoDataPaixu()
    }

    /**
     * 添加数据
     *
     * @param keyword
     */
    internal fun insertHistory(keyword: String) {
        // An empty keyword is not saved to history, but the loop below still sends it to the child
        // lists and starts a search.
        if (keyword.isNotEmpty()) {
            val bean = HistoryLitePal()
            bean.keyword = keyword
            bean.type = TYPE_HISTORY
            bean.time = System.currentTimeMillis().toString()
            // The lookup runs asynchronously. The new row is saved and history is reloaded only
            // inside the callback. With 10 rows sorted newest first, list[9] is the oldest row. It
            // is deleted by its time value, so every row sharing that exact time string is
            // removed.
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java)
                    .listen(object : FindMultiCallback<HistoryLitePal> {

                        override fun onFinish(list: List<HistoryLitePal>?) {
                            LogUtil.show("thread:" + Thread.currentThread().name, "请求history")
                            if (list != null && list.size == MAX_NUM) {
                                LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[9].time)
                            }
                            bean.saveOrUpdate()
                            getHistoryData()
                        }
                    })
        }
        // 通知子fragment搜索
        for (item in mList) {
            // The children search right away, without waiting for the asynchronous history save to
            // finish.
            item.setKeyWord(keyword)
            item.requestSearchData(true)
        }
    }

    internal fun getHistoryData() {
        // Same query as in insertHistory. The results go to GetHistoryDataCallback, which is given
        // this fragment.
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java)
                .listen(GetHistoryDataCallback<Any>(this@ChaxunCheguanyewuFragment))
    }

    private fun initViewpager() {
        mList.clear()
        val fragment1 = CheguanyewuListFragment.newInstance(1)
        mList.add(fragment1)

        // The offscreen limit equals the page count, so every page stays alive. There is only one
        // page here.
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // Uses childFragmentManager because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onResume() {

        super.onResume()
    }

    /**
     * All four filter lists are fetched without a dialog and with isClick false, then the base
     * data is requested.
     */
    override fun initData() {
        requestBanlidiqu(false, false)
        requestCheliangleixing(false, false)
        requestJiazhaoyewu(false, false)
        requestCheliangyewu(false, false)
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, mView!!.findViewById(R.id.srl), 1)
    }

    fun requestGetDiquId(): String? {
        // Returns null rather than an empty string when nothing is selected. The other requestGet*
        // methods follow the same rule.
        return if (banliAreaId.isEmpty()) null else banliAreaId
    }

    fun requestGetJiazhaoywId(): String? {
        return if (jiazhaoyewuId.isEmpty()) null else jiazhaoyewuId
    }

    fun requestGetCheliangywId(): String? {
        return if (cheliangyewuId.isEmpty()) null else cheliangyewuId
    }

    fun requestGetChelianglxId(): String? {
        return if (chelianglxId.isEmpty()) null else chelianglxId
    }

    fun requestGetSort(): String? {
        var selectBean: KindInfoBean? = null
        // The loop does not stop at the first match, so if several options were selected, the last
        // one in the list wins.
        for (item in mListPaixu) {
            if (item.isSelectBase) {
                selectBean = item
            }
        }
        var str: String? = null
        if (selectBean != null) {
            // sortType 1 gives the asc string and 2 the desc string; any other value, including
            // the starting 0, gives no sort. For example, "距离" with sortType 2 returns
            // "distance,desc".
            when (selectBean.sortType) {
                1 -> {
                    str = selectBean.asc
                }
                2 -> {
                    str = selectBean.desc
                }
                else -> {
                    str = null
                }
            }
        }
        return str
    }

    /**
     * 请求banlidiqu数据
     *
     * @param isShowDialog
     * @param isClick
     */
    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        // The number passed to requestKindList picks which kind list is fetched: 0 here, 1, 6 and
        // 8 in the methods below.
        kindData.requestKindList(mContext, isShowDialog, isClick, 0, BanlidiquKindListListener(this))
    }

    /**
     * 请求车辆类型数据
     *
     * @param isShowDialog
     * @param isClick
     */
    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 1, CheliangleixingKindListListener(this))
    }

    /**
     * 请求驾照业务数据
     *
     * @param isShowDialog
     * @param isClick
     */
    private fun requestJiazhaoyewu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 6, object : KindData.KindListListener {

            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                // If the vehicle business list is already loaded, the dialog opens now. Otherwise
                // that list is fetched with a dialog shown, and its callback opens the filter
                // dialog, so the dialog always gets both lists.
                if (!kindData.mListCheliangyewu.isEmpty()) {
                    openMoreShaixunDialog()
                } else {
                    requestCheliangyewu(true, true)
                }
            }
        })
    }

    /**
     * 请求车辆业务（次函数联系上面函数，共同请求结束，才打开筛选框）
     *
     * @param isShowDialog
     * @param isClick
     */
    private fun requestCheliangyewu(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 8, object : KindData.KindListListener {

            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                openMoreShaixunDialog()
            }
        })
    }

    /**
     * The dialog is given kindData's own lists. onConfirmClick reads the isSelectBase flags back
     * from those same lists.
     */
    private fun openMoreShaixunDialog() {
        val mListJiazhaoyew = kindData.mListJiazhaoyew
        val dialog = CheguanywMoreShaixDialogFragment.newInstance(mListJiazhaoyew, kindData
                .mListCheliangyewu)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                // The strings are cleared and rebuilt from the flags. For example, if items named
                // A (id 3) and B (id 7) are selected, the result is "A,B" and "3,7". A null name
                // adds an empty entry.
                jiazhaoyewuStr = ""
                jiazhaoyewuId = ""

                cheliangyewuStr = ""
                cheliangyewuId = ""

                for (item in kindData.mListJiazhaoyew) {
                    if (item.isSelectBase) {
                        jiazhaoyewuStr = if (jiazhaoyewuStr.isEmpty()) item.name ?: "" else jiazhaoyewuStr + "," + (item.name
                                ?: "")
                        jiazhaoyewuId = if (jiazhaoyewuId.isEmpty()) item.id.toString() else jiazhaoyewuId + "," + item.id
                    }
                }
                for (item in kindData.mListCheliangyewu) {

                    if (item.isSelectBase) {
                        cheliangyewuStr = if (cheliangyewuStr.isEmpty()) item.name ?: "" else cheliangyewuStr + "," + (item.name
                                ?: "")
                        cheliangyewuId = if (cheliangyewuId.isEmpty()) item.id.toString() else cheliangyewuId + "," + item.id
                    }
                }
                dealYixuanzeData()

                // Confirming the dialog runs a new search with the current box text through
                // insertHistory, which also saves that text to history.
                val keyword = mView!!.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(keyword)
            }
        }
        dialog.show(childFragmentManager, CheguanywMoreShaixDialogFragment::class.java.name)
    }

    /**
     * 处理已选择数据
     *
     */
    internal fun dealYixuanzeData() {
        // When all four values are empty, the tip is hidden and its text is left unchanged.
        if (banliArea.isEmpty() && cheliangliexingName.isEmpty() && jiazhaoyewuStr.isEmpty() && cheliangyewuStr.isEmpty()) {
            mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.GONE
            return
        }
        mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_tip_layout).visibility = View.VISIBLE

        // Only non-empty parts are joined. For example, an area A and vehicle business "B,C"
        // produce "车牌地区：A；车辆业务：B,C；".
        val banliAreaStr = if (banliArea.isEmpty()) "" else "车牌地区：" + banliArea + "；"
        val chelianglexingStr = if (cheliangliexingName.isEmpty()) "" else "车辆类型：" + cheliangliexingName + "；"
        val jiazhaoyewuTipStr = if (jiazhaoyewuStr.isEmpty()) "" else "驾照业务：" + jiazhaoyewuStr + "；"
        val cheliangyewuTipStr = if (cheliangyewuStr.isEmpty()) "" else "车辆业务：" + cheliangyewuStr + "；"
        mView!!.findViewById<TextViewApp>(R.id.yixuanze_tip_text).text = banliAreaStr + chelianglexingStr + jiazhaoyewuTipStr + cheliangyewuTipStr
    }

    private fun initAutoDataPaixu() {
        // Clearing both the views and the list lets this method rebuild the chips without
        // duplicates.
        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).removeAllViews()
        mListPaixu.clear()

        val listname = arrayOf("发布时间", "距离")
        val listAsc = arrayOf("create_time,asc", "distance,asc")
        val listDesc = arrayOf("create_time,desc", "distance,desc")
        for (i in listname.indices) {
            val bean = KindInfoBean()
            // The options get ids 1 and 2. They start with sortType 0 and unselected, so
            // requestGetSort returns null until a chip is tapped.
            bean.id = i + 1
            bean.sortType = 0
            bean.asc = listAsc[i]
            bean.desc = listDesc[i]
            bean.name = listname[i]

            mListPaixu.add(bean)

        }

        for (item in mListPaixu) {
            val layout = FabuAutoLayout(mContext)

            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text = item.name ?: ""

            // The end icon follows sortType: 1 shows ascending, 2 shows descending, and any other
            // value shows the neutral icon.
            layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, when (item.sortType) {
                1 -> R.drawable.px_qh_asc
                2 -> R.drawable.px_qh_desc
                else -> R.drawable.px_qh
            }, 0)
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = item.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = item.isSelectBase
            // The click listener is given the chip view, its bean and this fragment.
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(CheguanyewuPaixuItemClickListener(layout, item, this@ChaxunCheguanyewuFragment))
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).addView(layout)
        }
    }


}
