/*
 * A search screen that sends a typed keyword to its child list fragments and keeps a capped list
 * of recent keywords in the LitePal history table under type 11. A search can start from the
 * search button, the search text, the keyboard search action, a tap on a history chip, or clearing
 * the box. Each one calls insertHistory, which saves the keyword in the background and then passes
 * it to every child in mList with a fresh search request. getHistoryData rebuilds the history
 * chips from the database after each save or delete. Pull-to-refresh reruns the base request and
 * every child's search.
 */
package galvirex.hzy.app.main

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.main_fragment_chaxun_shixinry.view.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout
import galvirex.hzy.app.fabu.ShixinryListFragment
import galvirex.hzy.app.fabu.ViewPagerListActivity

class ChaxunShixinryFragment : BaseFragment() {
    private lateinit var mAdapter: FragmentAdapter
    private var entryType = 0
    /**
     * When true, building the root layout waits until the fragment is visible to the user;
     * onCreate overwrites it from the arguments.
     */
    private var isDelayLoad = true
    /**
     * Copy of the latest history query, newest first; it is cleared and refilled each time
     * getHistoryData finishes.
     */
    internal val mListHistory = ArrayList<HistoryLitePal>()
    /**
     * Every child list fragment; each search and each refresh is sent to all of them.
     */
    private val mList = ArrayList<ShixinryListFragment>()
    override fun getEmptyLayout(): View =
        mView.findViewById(R.id.root_layout)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment is built through newInstance; otherwise the field
        // defaults (0 and true) stay in place.
        if (arguments != null) {
            isDelayLoad = arguments!!.getBoolean("isDelayLoad")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad) {//不做true为直接加载
            // If it is not visible yet, setUserVisibleHint builds the root later, when the page is
            // shown.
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
        // The visibility hint can arrive before onCreateView, so nothing happens until the view
        // exists.
        if (isInitView) {
            if (isUserVisible()) {
                // isInitRoot keeps the root from being built twice when the page is shown again.
                if (!isInitRoot) {
                    initRootLayout()
                }
                // A location request runs every time this page becomes visible inside
                // MainActivity, not only the first time.
                if (mContext is MainActivity) {
                    (mContext as MainActivity).requestLocation()
                }
            }
        }
    }

    override fun initView(mView: View) {
        mView.search_edit.hint = "输入姓名/身份证号/手机号"
        mView.search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        mView.search_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Repeated fast taps are ignored, so one tap gives one search and one history row.
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext as Activity)
                val keyword = mView.search_edit.text.toString()
                insertHistory(keyword)
            }
        })
        mView.search_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext as Activity)
                val keyword = mView.search_edit.text.toString()
                insertHistory(keyword)
            }
        })
        mView.search_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                mContext.setRect(mView.search_edit, event)
                return false
            }
        })
        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Clearing the box calls insertHistory with an empty string. That stores nothing, but
            // it resets every child's keyword to empty and reloads them.
            override fun afterTextChanged(editable: Editable?) {
                mContext.setDrawable(mContext as Context, mView.search_edit, R.drawable.ic_delete_gray)
                if (mView.search_edit.text == null || mView.search_edit.text!!.length == 0) {
                    insertHistory("")
                }
            }
        })
        mView.search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                // 3 is the IME search action. Returning false still lets the keyboard do its
                // default handling.
                if (i == 3) {
                    AppUtil.hideInput(mContext as Activity)
                    val keyword = mView.search_edit.text.toString()
                    insertHistory(keyword)
                }
                return false
            }
        })
        ViewUtil.initCoordinatorRecycler(mView.srl, mView.appBarLayout, true, false)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A refresh does not save a history row; it only repeats the base request and each
                // child's search with the current keyword.
                requestData()
                for (fragment in mList) {
                    fragment.requestSearchData(true)
                }
            }

        })
        //上拉加载更多回调
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            // Load-more is left empty, so pulling up has no effect here.
            override fun onLoadmore(refreshlayout: RefreshLayout) {

            }
        })
        mView.liulanjilu_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // This call differs from the favourites button only in its third argument (5 here,
                // 4 there); both pass the same hint.
                ViewPagerListActivity.newInstance(mContext, 5, 5,
                        "输入姓名/身份证号/手机号")
            }
        })
        mView.wodeshoucang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext, 5, 4,
                        "输入姓名/身份证号/手机号")
            }
        })
        //获取历史
        getHistoryData()
        initViewpager()
    }

    /**
     * An empty keyword skips storage but still reaches the children. Otherwise the stored rows are
     * read newest first in the background. If exactly MAX_NUM already exist, the last one (the
     * oldest) is deleted by its time string, and then the new row is saved. Example: with 10 rows,
     * searching "x" removes the oldest and saves "x", so 10 rows remain. Any rows that share that
     * exact millisecond time string are deleted together.
     */
    internal fun insertHistory(keyword: String) {
        if (keyword.length > 0) {
            val history = HistoryLitePal()
            history.keyword = keyword
            history.type = TYPE_HISTORY
            history.time = System.currentTimeMillis().toString()
            val where = LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                    .findAsync<HistoryLitePal>(HistoryLitePal::class.java)
            where.listen(object : FindMultiCallback<HistoryLitePal> {
                override fun onFinish(list: List<HistoryLitePal>?) {
                    LogUtil.show("thread:" + Thread.currentThread().name, "请求history")
                    if (list != null && list.size == MAX_NUM) {
                        val history = list.get(MAX_NUM - 1)
                        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", history.time)
                    }
                    history.saveOrUpdate()
                    // The list is reloaded only after the save, so the new keyword appears at the
                    // top of the chips.
                    getHistoryData()
                }
            })
        }
        // The children are searched at once, before the background save finishes, whether or not a
        // row was stored.
        for (fragment in mList) {
            fragment.setKeyWord(keyword)
            fragment.requestSearchData(true)
        }
    }

    /**
     * Reads history rows newest first in the background and replaces all chips in
     * auto_layout_history, one per row, in the same order.
     */
    internal fun getHistoryData() {
        val findAsync = LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                .findAsync<HistoryLitePal>(HistoryLitePal::class.java)
        findAsync.listen(object : FindMultiCallback<HistoryLitePal> {
            override fun onFinish(list: List<HistoryLitePal>?) {
                if (list != null) {
                    mListHistory.clear()
                    mListHistory.addAll(list)
                    // With no rows the container is hidden and returns early, so its old chips are
                    // not removed until the next non-empty load.
                    if (mListHistory.isEmpty()) {
                        mView.auto_layout_history.visibility = View.GONE
                        return
                    } else {
                        mView.auto_layout_history.visibility = View.VISIBLE
                    }
                    mView.auto_layout_history.removeAllViews()
                    for (j in 0 until mListHistory.size) {
                        val history = mListHistory[j]
                        // Each chip shows its delete icon and gets its own listeners, bound to the
                        // keyword captured here.
                        val historyLayout = HistoryLayout(mContext!!)
                        historyLayout.isClickable = true
                        historyLayout.findViewById<ImageView>(R.id.delete_img_history).visibility = View.VISIBLE
                        val keyword = history.keyword
                        historyLayout.findViewById<TextViewApp>(R.id.text_item).text = keyword
                        historyLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                        historyLayout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Tapping a chip puts its keyword in the box with the cursor at
                                // the end, then searches. The keyword is saved again as the newest
                                // row. Because the text is not empty, the text watcher does not
                                // also trigger an empty search.
                                mView.search_edit.setText(keyword)
                                mView.search_edit.setSelection(keyword.length)
                                AppUtil.hideInput(mContext as Activity)
                                insertHistory(keyword)
                            }
                        })
                        historyLayout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The delete runs right away rather than in the background, and
                                // removes every history row with this keyword, not just the one
                                // tapped; the chips are then rebuilt.
                                LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", TYPE_HISTORY.toString(), keyword)
                                getHistoryData()
                            }

                        })
                        mView.auto_layout_history.addView(historyLayout)
                    }
                }
            }
        })
    }

    /**
     * Only one child page exists. offscreenPageLimit is set to the list size, so every page stays
     * alive to receive the searches sent to it.
     */
    private fun initViewpager() {
        mList.clear()
        mList.add(ShixinryListFragment.newInstance(1))
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.viewpager.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl, 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_chaxun_shixinry
    }

    companion object {
        const val ENTRY_TYPE_MAIN = 0
        /**
         * Most history rows kept; insertHistory trims back to this many when the count reaches it.
         */
        const val MAX_NUM = 10
        /**
         * Value in the type column that selects this screen's rows in every history query and
         * delete.
         */
        const val TYPE_HISTORY = 11

        /**
         * Without arguments, this builds a main-entry fragment that delays loading until it is
         * visible.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): ChaxunShixinryFragment {

            val fragment = ChaxunShixinryFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }
}
