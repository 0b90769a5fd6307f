/*
 * Hosts a search screen that combines a keyword box, a stored keyword history, two category filter
 * dialogs and a row of sort chips, all driving a view pager that holds one child list fragment.
 * Each way of committing a search ends in insertHistory: the search icon, the search label, the
 * keyboard search action, a history tap, a filter confirm and a sort tap. insertHistory stores
 * non-empty keywords through LitePal, then hands the keyword to each child list and asks it to
 * reload. The current filter state is exposed through requestGetSort, requestGetCaichanbxId and
 * requestGetRenshenbxId. With isDelayLoad set, the root layout is built only once the fragment is
 * visible to the user.
 */
package galvirex.hzy.app.main

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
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
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import kotlinx.android.synthetic.main.main_fragment_chaxun_qita_baox.view.*
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout
import galvirex.hzy.app.fabu.BaoxianLxDialogFragment
import galvirex.hzy.app.fabu.ChexianqudaoListFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity

class ChaxunQitabxFragment : BaseFragment() {

    //历史记录
    val mListHistory = ArrayList<HistoryLitePal>()
    //最大记录数
    companion object {
        const val MAX_NUM = 10
        // Tags rows in the shared HistoryLitePal table, so this screen's queries, inserts and
        // deletes only touch its own history entries.
        const val TYPE_HISTORY = 5
        const val ENTRY_TYPE_MAIN = 0
        // Both options go into the arguments bundle so they survive fragment recreation; onCreate
        // reads them back under the same keys.
        fun newInstance(entryType: Int = 0, isDelayLoad: Boolean = true): ChaxunQitabxFragment {
            val bundle = Bundle()
            val fragment = ChaxunQitabxFragment()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType: Int = ENTRY_TYPE_MAIN

    /**
     * When true, building the root layout waits until the fragment is visible; see onCreateView
     * and setUserVisibleHint.
     */
    private var isDelayLoad: Boolean = true

    private lateinit var mAdapter: FragmentAdapter

    /**
     * Assigned in initView; as a lateinit property, any category request made before that throws
     * instead of running.
     */
    private lateinit var kindData: KindData
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments the field defaults stay in force: main entry type and delayed loading.
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            isDelayLoad = bundle.getBoolean("isDelayLoad")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, a fragment created off-screen returns its view without the root
        // layout; setUserVisibleHint builds it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing happens until the base
        // class flags the view as initialised.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // isInitRoot prevents the root layout from being built twice when the fragment becomes
            // visible again.
            if (!isInitRoot) {
                initRootLayout()
            }
            // Every time the fragment becomes visible, the host is asked for a location, but only
            // when it is a MainActivity.
            if (mContext is MainActivity) {
                (mContext as MainActivity).requestLocation()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_chaxun_qita_baox
    }

    override fun initView(mView: View) {
        kindData = KindData()
        mView.search_edit.hint = "输入险种名称进行搜索"
        // Emoji are filtered out and input is capped at 1000 characters.
        mView.search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        // The search icon, the search label and the keyboard search action run the same steps:
        // ignore a repeated fast tap, hide the keyboard, then commit the current text through
        // insertHistory.
        mView.search_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext)
                val searchStr = mView.search_edit.text.toString()
                insertHistory(searchStr)
            }
        })
        mView.search_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext)
                val searchStr = mView.search_edit.text.toString()
                insertHistory(searchStr)
            }
        })
        mView.search_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                //输入框的圆形删除按钮的点击事件
                mContext.setRect(mView.search_edit, event)
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement, after setRect has seen the event.
                return false
            }
        })

        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //输入框的圆形删除按钮
                mContext.setDrawable(mContext, mView.search_edit, R.drawable.ic_delete_gray)
                // Emptying the box, by hand or with the delete icon, commits an empty keyword:
                // nothing is stored, but every child list gets the empty keyword and reloads.
                if (mView.search_edit.text == null
                        || mView.search_edit.text.isEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        mView.search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //先隐藏键盘
                    AppUtil.hideInput(mContext)
                    val searchStr = mView.search_edit.text.toString()
                    insertHistory(searchStr)
                }
                // Returning false leaves the editor action to its default handling as well.
                return false
            }

        })
        //轻量级scroll view的嵌套
        ViewUtil.initCoordinatorRecycler(mView.srl, mView.appBarLayout, true, false)
        // Pull-to-refresh reloads the common data and re-runs each child list's search with the
        // keyword it already holds.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
                for (item in mList) {
                    item.requestSearchData(true)
                }
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
            }
        })
        mView.liulanjilu_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Both shortcuts open ViewPagerListActivity with the same arguments except the
                // third one, 9 here and 4 below.
                ViewPagerListActivity.newInstance(mContext, 0, 9, "输入险种名称")
            }
        })
        mView.wodeshoucang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext, 0, 4, "输入险种名称")
            }
        })
        // The selected-filter banner starts hidden; dealYixuanzeData shows it once a category
        // selection is confirmed.
        mView.yixuanze_tip_layout.visibility = View.GONE
        mView.caichanbaoxian_select_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // A user tap passes true for both flags, while initData calls the same method with
                // false, false.
                requestCaichanBaox(true, true)
            }
        })
        mView.renshenbaoxian_select_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestRenshenbaox(true, true)
            }
        })
        //查询历史记录
        getHistoryData()
        // The history query runs asynchronously, so the pager and the sort chips are set up while
        // it is still pending.
        initViewpager()
        initAutoDataPaixu()
    }

    /**
     * 插入历史记录
     */
    fun insertHistory(keyword: String) {
        // An empty keyword skips storage but still falls through to the child list refresh below.
        if (keyword.length > 0) {
            val historyLitePal = HistoryLitePal()
            historyLitePal.keyword = keyword
            historyLitePal.type = TYPE_HISTORY
            historyLitePal.time = System.currentTimeMillis().toString()
            // Stored entries are read newest first, so when exactly ten exist, index 9 is the
            // oldest. For example, with times t1 < … < t10, p0[9] is t1; it is deleted before the
            // new entry is saved.
            LitePal.where("type=?", TYPE_HISTORY.toString())
                    .order("time desc")
                    .findAsync(HistoryLitePal::class.java)
                    .listen(object : FindMultiCallback<HistoryLitePal> {
                        override fun onFinish(p0: MutableList<HistoryLitePal>?) {
                            LogUtil.show("thread:" + Thread.currentThread().name, "请求history")
                            if (p0 != null && p0.size == 10) {
                                // The delete matches rows by their time value.
                                LitePal.deleteAll(HistoryLitePal::class.java, "time=?", p0[9].time)
                            }
                            // Save and reload both run inside the callback, after the trim, so the
                            // rebuilt chips reflect both changes.
                            historyLitePal.saveOrUpdate()
                            getHistoryData()
                        }
                    })
        }
        // Child searches start at once, without waiting for the asynchronous history write to
        // finish.
        for (item in mList) {
            item.setKeyWord(keyword)
            item.requestSearchData(true)
        }
    }

    /**
     * 从数据库获取
     */
    fun getHistoryData() {
        // Rebuilds the history chips from scratch on each call, newest keyword first, and hides
        // the container when no rows remain.
        LitePal.where("type=?", TYPE_HISTORY.toString())
                .order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    override fun onFinish(p0: MutableList<HistoryLitePal>?) {
                        // A null result leaves the current chips and list untouched.
                        if (p0 != null) {
                            mListHistory.clear()
                            mListHistory.addAll(p0)
                            if (mListHistory.isEmpty()) {
                                mView.auto_layout_history.visibility = View.GONE
                                return
                            }
                            mView.auto_layout_history.visibility = View.VISIBLE
                            mView.auto_layout_history.removeAllViews()
                            for (index in 0 until mListHistory.size) {
                                val item = mListHistory[index]
                                val autoLayout = HistoryLayout(mContext)
                                autoLayout.isClickable = true
                                autoLayout.findViewById<ImageView>(R.id.delete_img_history).visibility = View.VISIBLE
                                val keyword = item.keyword
                                autoLayout.findViewById<TextView>(R.id.text_item).text = keyword
                                autoLayout.findViewById<TextView>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                                autoLayout.setOnClickListener(object : View.OnClickListener {

                                    override fun onClick(v: View) {
                                        // Puts the keyword into the box with the cursor at its
                                        // end, then commits it through insertHistory, which saves
                                        // it with a new time and refreshes the child lists.
                                        mView.search_edit.setText(keyword)
                                        mView.search_edit.setSelection(keyword.length)
                                        AppUtil.hideInput(mContext)
                                        insertHistory(keyword)
                                    }
                                })
                                autoLayout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        // Deletes every row of this type with that keyword, so
                                        // repeated entries of one keyword disappear together, then
                                        // rebuilds the chips.
                                        LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", TYPE_HISTORY.toString(), keyword)
                                        getHistoryData()
                                    }

                                })
                                mView.auto_layout_history.addView(autoLayout)
                            }
                        }
                    }
                })
    }

    /**
     * insertHistory and pull-to-refresh iterate this list to push the keyword to each child and
     * reload it.
     */
    private val mList = ArrayList<ChexianqudaoListFragment>()
    private fun initViewpager() {
        mList.clear()
        //0头条、1收藏、2关注、3查询、4列表推广、5排行
        val fragment = ChexianqudaoListFragment.newInstance(3)
        mList.add(fragment)
        // The off-screen limit equals the page count, so no child page is destroyed while the
        // pager holds it.
        mView.viewpager.offscreenPageLimit = mList.size
        // childFragmentManager ties the child list lifecycles to this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.viewpager.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Requests both category lists without a dialog or click flag, then loads the common data.
     */
    override fun initData() {
        requestCaichanBaox(false, false)
        requestRenshenbaox(false, false)
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl, 1)
    }

    //获取排序字段
    fun requestGetSort(): String? {
        // Returns the asc or desc string of the selected sort chip; for example, distance toggled
        // once gives "distance,asc". The result is null when no chip is selected or the selected
        // chip has sortType 0. The loop keeps the last selected bean, but the chip handlers never
        // leave more than one selected.
        var bean:KindInfoBean?=null
        for(item in mListPaixu){
            if(item.isSelectBase){
                bean = item
            }
        }
        if(bean != null){
            val result = when(bean.sortType) {
                1 -> bean.asc
                2 -> bean.desc
                else -> null
            }
            return result
        }
        return null
    }

    var caichanbxId = ""
    var renshenbaoxId = ""

    var caichanbxStr = ""
    var renshenbxStr = ""

    /**
     * An empty id string is reported as null; otherwise the ids come comma-joined, for example
     * "2,5".
     */
    fun requestGetCaichanbxId():String?{
        if(caichanbxId.isEmpty()){
            return null
        }
        return caichanbxId
    }
    fun requestGetRenshenbxId():String?{
        if(renshenbaoxId.isEmpty()){
            return null
        }
        return renshenbaoxId
    }
    /**
     * 财产保险
     */
    private fun requestCaichanBaox(isShowDialog: Boolean, isClick: Boolean) {
        // The dialog is built inside the callback, so it opens only when KindData delivers the
        // category 4 list.
        kindData.requestKindList(mContext, isShowDialog, isClick, 4, object : KindData.KindListListener {
            override fun kindList(resultCode: Int, list: ArrayList<KindInfoBean>) {
                val dialog = BaoxianLxDialogFragment.newInstance("财产保险", list, false, true)
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    // The selection is rebuilt from scratch out of the isSelectBase flags in the
                    // same list that was handed to the dialog.
                    override fun onConfirmClick() {
                        caichanbxStr = ""
                        caichanbxId = ""
                        // A non-empty list also clears the other category's names and ids, so only
                        // one category's selection is kept.
                        if(!list.isEmpty()){
                            renshenbxStr = ""
                            renshenbaoxId = ""
                        }
                        list.forEach {
                            if (it.isSelectBase) {
                                // Names and ids are joined with commas in list order; selected
                                // beans with ids 2 and 5 give "2,5". A null name adds an empty
                                // segment.
                                caichanbxStr = if (caichanbxStr.isEmpty()) {
                                    it.name?:""
                                } else {
                                    "$caichanbxStr," + (it.name?:"")
                                }
                                caichanbxId = if(caichanbxId.isEmpty()){
                                    it.id.toString()
                                }else{
                                    "$caichanbxId,${it.id}" }
                            }
                        }
                        // The banner is updated before the search runs again with the current box
                        // text.
                        dealYixuanzeData()
                        val searchStr = mView.search_edit.text.toString()
                        insertHistory(searchStr)
                    }
                })
                dialog.show(childFragmentManager, BaoxianLxDialogFragment::class.java.name)
            }
        })
    }

    /**
     * 人身保险
     */
    private fun requestRenshenbaox(isShowDialog: Boolean, isClick: Boolean) {
        // Works like requestCaichanBaox, but with category 5 and the renshen fields; confirming
        // here clears the caichan selection when the list is non-empty.
        kindData.requestKindList(mContext, isShowDialog, isClick, 5, object : KindData.KindListListener {
            override fun kindList(resultCode: Int, list: ArrayList<KindInfoBean>) {
                val dialog = BaoxianLxDialogFragment.newInstance("人身保险", list, false, true)
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        renshenbxStr = ""
                        renshenbaoxId = ""
                        if(!list.isEmpty()){
                            caichanbxStr = ""
                            caichanbxId = ""
                        }
                        list.forEach {
                            if (it.isSelectBase) {
                                renshenbxStr = if (renshenbxStr.isEmpty()) {
                                    it.name?:""
                                } else {
                                    "$renshenbxStr," + (it.name?:"")
                                }
                                renshenbaoxId = if(renshenbaoxId.isEmpty()){
                                    it.id.toString()
                                }else{
                                    "$renshenbaoxId,${it.id}" }
                            }
                        }
                        dealYixuanzeData()
                        val searchStr = mView.search_edit.text.toString()
                        insertHistory(searchStr)
                    }
                })
                dialog.show(childFragmentManager, BaoxianLxDialogFragment::class.java.name)
            }
        })
    }

    fun dealYixuanzeData(){
        // Hides the banner when neither category has names; otherwise it joins the non-empty
        // labels, each ending in a full-width semicolon.
        if(caichanbxStr.isEmpty() && renshenbxStr.isEmpty()){
            mView.yixuanze_tip_layout.visibility = View.GONE
            return
        }
        mView.yixuanze_tip_layout.visibility = View.VISIBLE
        val caichanbxshow = if (caichanbxStr.isEmpty()) "" else "财产保险：$caichanbxStr；"
        val renshenbxshow = if(renshenbxStr.isEmpty()) "" else "人身保险：$renshenbxStr；"
        mView.yixuanze_tip_text.text = (caichanbxshow+renshenbxshow)
    }

    /**
     * Sort chip beans, kept in the same order as the child views of auto_layout_paixu; the click
     * handler maps a bean to its chip through indexOf.
     */
    val mListPaixu = ArrayList<KindInfoBean>()
    private var categoryIdPaixu = ""

    /**
     * 直接解析
     */
    private fun initAutoDataPaixu() {
        // Cleared first so that a repeated call does not duplicate chips or beans.
        mView.auto_layout_paixu.removeAllViews()
        mListPaixu.clear()
        val str = arrayOf("单份价格","加费","距离")//名称
        // The three arrays line up by index: entry i supplies the chip label, its ascending sort
        // string and its descending sort string.
        val asc = arrayOf("price,asc","additional_fee,asc","distance,asc")
        val desc = arrayOf("price,desc","additional_fee,desc","distance,desc")
        for (index in 0 until str.size) {
            val bean = KindInfoBean()
            // Ids start at 1; sortType 0 shows the neutral icon, 1 the ascending icon and 2 the
            // descending icon.
            bean.id = index+1
            bean.sortType = 0//未排序
            bean.asc = asc[index]
            bean.desc = desc[index]
            bean.name = str[index]
            mListPaixu.add(bean)
        }
        mListPaixu?.forEach {
            val autoLayout = FabuAutoLayout(mContext)
            autoLayout.setTextItemWh()
            val textItemAuto = autoLayout.findViewById<TextView>(R.id.text_item_auto)
            textItemAuto.text = it.name?:""
            // The icon follows sortType; every bean starts at 0 here, so all chips open with the
            // neutral icon.
            val stateIcon = when(it.sortType){
                1-> R.drawable.px_qh_asc
                2-> R.drawable.px_qh_desc
                else -> R.drawable.px_qh
            }
            textItemAuto.setCompoundDrawablesWithIntrinsicBounds(0,0, stateIcon,0)
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
            autoLayout.findViewById<TextView>(R.id.text_item_auto).setSelected(it.isSelectBase)
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setSelected(it.isSelectBase)
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A selected chip steps from ascending to descending to off; an unselected
                    // chip first clears every chip, then becomes selected ascending. For example,
                    // three taps on one chip give asc, then desc, then no sort, and each tap
                    // re-runs the search.
                    if 	(it.isSelectBase) {
                        if ( it.sortType==1) {
                            it.sortType=2
                            autoLayout.findViewById<TextView>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.px_qh_desc,0)
                            val searchStr = mView.search_edit.text.toString()
                            insertHistory(searchStr)
                        }else{
                            it.isSelectBase = false
                            autoLayout.findViewById<TextView>(R.id.text_item_auto).setSelected(it.isSelectBase)
                            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setSelected(it.isSelectBase)
                            it.sortType=0
                            autoLayout.findViewById<TextView>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.px_qh,0)
                            val searchStr = mView.search_edit.text.toString()
                            insertHistory(searchStr)
                        }
                    } else {
                        // The inner it shadows the tapped bean. getChildAt finds the right chip
                        // because the chips were added in list order.
                        mListPaixu?.forEach {
                            it.isSelectBase = false
                            it.sortType = 0
                            mView.auto_layout_paixu.getChildAt(mListPaixu.indexOf(it))?.findViewById<TextView>(R.id.text_item_auto)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                            mView.auto_layout_paixu.getChildAt(mListPaixu.indexOf(it))?.findViewById<TextView>(R.id.text_item_auto)?.setSelected(it.isSelectBase)
                            mView.auto_layout_paixu.getChildAt(mListPaixu.indexOf(it))?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.setSelected(it.isSelectBase)
                        }
                        // Set after the reset loop, because that loop also reset the tapped bean.
                        it.sortType = 1
                        autoLayout.findViewById<TextView>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)
                        it.isSelectBase = true
                        autoLayout.findViewById<TextView>(R.id.text_item_auto).setSelected(it.isSelectBase)
                        autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setSelected(it.isSelectBase)
                        val searchStr = mView.search_edit.text.toString()
                        insertHistory(searchStr)
                    }
                }
            })
            mView.auto_layout_paixu.addView(autoLayout)
        }
    }
}
