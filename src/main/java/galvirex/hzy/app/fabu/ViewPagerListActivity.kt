/*
 * Hosts a single list fragment chosen by showType, with a search bar and a keyword history stored
 * through LitePal. newInstance starts the activity only when isNoLoginToLogin returns true,
 * passing extras that onCreate copies into fields before super.onCreate. initView sets up the
 * header and search views, routes every search trigger to insertHistory, then calls initViewpager,
 * which builds mList, picks the TYPE_HISTORY bucket and loads the history chips. insertHistory
 * saves the keyword into that bucket, capped at MAX_NUM rows, redraws the chips, and passes the
 * keyword to every fragment in mList so each one searches again. TYPE_HISTORY lives in the
 * companion, so every instance of this activity shares it.
 */
package galvirex.hzy.app.fabu

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.custommedia.Jzvd

import kotlinx.android.synthetic.main.fabu_activity_chexian_qudao_list.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.HistoryLayout
import galvirex.hzy.app.main.ChaxunchexianFragment
import galvirex.hzy.app.main.ChaxunchexianQiangdanFragment
import galvirex.hzy.app.util.isNoLoginToLogin

class ViewPagerListActivity : AppBaseActivity() {

    /**
     * The SHOW_TYPE values are passed as showType; initViewpager maps groups of them, such as a
     * list, its SHOUCANG and its MINE_FABU variant, onto the same fragment class.
     */
    companion object {
        const val SHOW_TYPE_CHEXIANQUDAO = 0
        const val SHOW_TYPE_SIJIZHAOPIN = 1
        const val SHOW_TYPE_CHEZHAOHUO = 2
        const val SHOW_TYPE_CHEGUANYEWU = 3
        const val SHOW_TYPE_WEIXIUJIUY = 4
        const val SHOW_TYPE_SHIXINRENY = 5
        const val SHOW_TYPE_BAOJIALIST = 6
        const val SHOW_TYPE_BAOJIALIST_MINE = 7
        const val SHOW_TYPE_SHIXINRENYUAN_BEIJUBAO = 8

        const val SHOW_TYPE_CHEXIANQUDAO_SHOUCANG = 9
        const val SHOW_TYPE_CHEXIANQUDAO_MINE_FABU = 10
        const val SHOW_TYPE_SIJIZHAOPIN_SHOUCANG = 11
        const val SHOW_TYPE_SIJIZHAOPIN_MINE_FABU = 12
        const val SHOW_TYPE_CHEZHAOHUO_SHOUCANG = 13
        const val SHOW_TYPE_CHEZHAOHUO_MINE_FABU = 14
        const val SHOW_TYPE_CHEGUANYEWU_SHOUCANG = 15
        const val SHOW_TYPE_CHEGUANYEWU_MINE_FABU = 16
        const val SHOW_TYPE_WEIXIUJIUY_SHOUCANG = 17
        const val SHOW_TYPE_WEIXIUJIUY_MINE_FABU = 18
        const val SHOW_TYPE_SHIXINRENYUAN_SHOUCANG = 19
        const val SHOW_TYPE_SHIXINRENYUAN_MINE_FABU = 20
        const val SHOW_TYPE_MAICHE_ZUCHE = 21
        const val SHOW_TYPE_CHANPIN_SHENGHUO = 22
        const val SHOW_TYPE_CHEXIANQIANGDAN = 23
        const val SHOW_TYPE_CHEXIANQIANGDAN_SHOUCANG = 24
        const val SHOW_TYPE_CHEXIANQIANGDAN_MINE_FABU = 25
        const val SHOW_TYPE_CHEXIANQIANGDAN_CHAXUN = 26
        const val SHOW_TYPE_CHEXIANQUDAO_CHAXUN = 27

        /**
         * Defaults let callers pass only the list type, entryType and hint; entryType and objectId
         * go on to the fragment's newInstance, and objectType is used only by the BAOJIALIST
         * branches.
         */
        fun newInstance(mContext: BaseActivity, showType: Int, entryType: Int, searchHint: String,
                        objectId: Int = 0, objectType: Int = -1, title: String = "",
                        isHideSearch: Boolean = false) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, ViewPagerListActivity::class.java).putExtra("showType", showType)
                        .putExtra("searchHint", searchHint).putExtra("title", title)
                        .putExtra("objectId", objectId).putExtra("objectType", objectType)
                        .putExtra("entryType", entryType)
                        .putExtra("isHideSearch", isHideSearch))
            }
        }

        /**
         * History bucket written by initViewpager; -1 makes insertHistory skip saving. The two
         * CHAXUN branches don't assign it, so it keeps whatever value it already holds.
         */
        var TYPE_HISTORY = -1
        /**
         * Upper bound on saved history rows per TYPE_HISTORY bucket, enforced in insertHistory.
         */
        const val MAX_NUM = 10
    }

    private var title = ""
    private var searchHint = ""
    private var objectId = 0
    private var objectType = 0
    private var showType = 0
    private var isHideSearch = false
    private var entryType = 0
    val mListHistory: ArrayList<HistoryLitePal> = arrayListOf()
    private lateinit var mAdapter: FragmentAdapter
    private val mList: ArrayList<BaseFragment> = arrayListOf()
    private lateinit var mFragment: BaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are copied before super.onCreate, so the fields are already set when the base
        // class's setup runs from there.
        title = intent.getStringExtra("title")
        searchHint = intent.getStringExtra("searchHint")
        objectId = intent.getIntExtra("objectId", objectId)
        objectType = intent.getIntExtra("objectType", objectType)
        showType = intent.getIntExtra("showType", showType)
        entryType = intent.getIntExtra("entryType", entryType)
        isHideSearch = intent.getBooleanExtra("isHideSearch", isHideSearch)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Runs a search with the current text; an empty text skips saving history but still pushes the
     * empty keyword to every fragment and refreshes it.
     */
    override fun clearTextContent() {
        insertHistory(search_edit.text.toString())
    }

    /**
     * True only for the user's own quotation list, which swaps the search button for the
     * wodebaojia text link.
     */
    private fun isShowBaojiaText(): Boolean {
        return showType == SHOW_TYPE_BAOJIALIST_MINE
    }

    override fun initView() {
        // Immersion is first applied to view_temp_common; a non-empty title moves it onto
        // layout_header and hides the temporary view and back button in favour of the titled
        // header.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_common, true, true)
        if (title.isNotEmpty()) {
            AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
            view_temp_common.visibility = View.GONE
            back_img_layout_cxqd.visibility = View.GONE
            layout_header_parent_layout.visibility = View.VISIBLE
            margin_view_temp.visibility = View.VISIBLE
            layout_header.setTitle(title)
        }
        // Hides only the search bar; getHistoryData also returns early in this case, so no chips
        // are loaded.
        if (isHideSearch)
            search_parent_layout.visibility = View.GONE
        search_text.visibility = if (isShowBaojiaText()) View.GONE else View.VISIBLE
        wodebaojia_text.visibility = if (isShowBaojiaText()) View.VISIBLE else View.GONE
        wodebaojia_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Opens a further instance showing SHOW_TYPE_BAOJIALIST with entryType 3 and its own
            // hint, on top of this screen.
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_BAOJIALIST, 3, "输入被保险人")
        }
        search_edit.hint = searchHint
        // Strips emoji and limits the query to 1000 characters.
        search_edit.setFilters(arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000)))
        // The button and the text label do the same thing: hide the keyboard, then save and search
        // the current text.
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            AppUtil.hideInput(mContext)
            val title = search_edit.text.toString()
            insertHistory(title)
        }
        search_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            AppUtil.hideInput(mContext)
            val title = search_edit.text.toString()
            insertHistory(title)
        }

        //EditText内嵌drawableRight点击事件
        search_edit.setOnTouchListener { v, event ->
            setRect(search_edit, event)
            // Returning false leaves the touch unconsumed, so the EditText still handles focus and
            // cursor after setRect has checked the drawable area.
            false
        }
        //运用addTextChangedListener监听输入框的内容
        //此处的EditText的addTextChangedListener监听带有回调函数：afterTextChanged
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The delete drawable is refreshed after every edit.
                setDrawable(mContext, search_edit, R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //搜索回调
        search_edit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                val title = search_edit.text.toString()
                insertHistory(title)
                // Both paths return false, so the IME's default action handling still runs after
                // the search.
                return@OnEditorActionListener false
            }
            return@OnEditorActionListener false
        })
        // initViewpager must run first, since it sets TYPE_HISTORY and fills mList, which the
        // history and search code use.
        initViewpager()
        initData()
    }

    /**
     * Saving is asynchronous. The current bucket is read newest first, the new row is written in
     * the callback, and the chips are then reloaded. The fragment refresh below does not wait for
     * it.
     */
    internal fun insertHistory(keyword: String) {
        if (TYPE_HISTORY != -1 && keyword.length > 0) {
            val bean = HistoryLitePal()
            bean.keyword = keyword
            bean.type = TYPE_HISTORY
            bean.time = System.currentTimeMillis().toString()
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc")
                    .findAsync(HistoryLitePal::class.java).listen(object : FindMultiCallback<HistoryLitePal> {
                        override fun onFinish(list: MutableList<HistoryLitePal>?) {
                            val thread = Thread.currentThread()
                            LogUtil.show("thread:" + thread.name, "请求history")
                            // keep at most MAX_NUM entries: drop the oldest before saving the new one
                            if (list != null && list.size == MAX_NUM)
                                // Example: with 10 rows sorted by time desc, index 9 is the
                                // oldest; it is deleted by its time string and the new row brings
                                // the count back to 10.
                                LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list.get(MAX_NUM - 1).time)
                            bean.saveOrUpdate()
                            // Reloads the chips so the new keyword shows up at the front.
                            getHistoryData()
                        }
                    })
        }
        // Runs at once for every hosted fragment, whether or not history was saved, so an empty or
        // unsaved keyword still starts a fresh search.
        mList.forEach {
            it.setKeyWord(keyword)
            it.requestSearchData(true)
        }
    }

    /**
     * Rebuilds the chip row from the current bucket. A null result leaves the existing chips
     * unchanged, and an empty result hides the row.
     */
    internal fun getHistoryData() {
        if (isHideSearch)
            return
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    override fun onFinish(list: MutableList<HistoryLitePal>?) {
                        if (list != null) {
                            mListHistory.clear()
                            mListHistory.addAll(list)
                            if (mListHistory.isEmpty()) {
                                auto_layout_history.visibility = View.GONE
                                return
                            }
                            auto_layout_history.visibility = View.VISIBLE
                            // Cleared before re-adding so that repeated reloads don't stack
                            // duplicate chips.
                            auto_layout_history.removeAllViews()
                            mListHistory.forEach {
                                val view = HistoryLayout(mContext)
                                view.isClickable = true
                                view.findViewById<ImageView>(R.id.delete_img_history).visibility = View.VISIBLE
                                val keyword = it.keyword
                                view.findViewById<TextViewApp>(R.id.text_item).text = keyword
                                view.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                                // Tapping a chip fills the search box with its keyword, puts the
                                // cursor at the end and runs the same path as a typed search,
                                // saving the keyword again.
                                view.setOnClickListener {
                                    search_edit.setText(keyword)
                                    search_edit.setSelection(keyword.length)
                                    AppUtil.hideInput(mContext)
                                    insertHistory(keyword)
                                }
                                view.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener {
                                    // Removes every row in this bucket with that keyword, not only
                                    // the tapped one, then redraws the chips.
                                    LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", TYPE_HISTORY.toString(), keyword)
                                    getHistoryData()
                                }
                                auto_layout_history.addView(view)
                            }
                        }
                    }
                })
    }

    /**
     * Each branch adds exactly one fragment, so the pager holds one page. A showType with no
     * branch leaves mList empty.
     */
    private fun initViewpager() {
        mList.clear()
        when (showType) {
            SHOW_TYPE_CHEXIANQUDAO, SHOW_TYPE_CHEXIANQUDAO_SHOUCANG, SHOW_TYPE_CHEXIANQUDAO_MINE_FABU -> {
                mFragment = ChexianqudaoListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
                if (mFragment is ChexianqudaoListFragment) {
                    // Channel lists use bucket 4 or 5 depending on isChexianQudao(entryType), so
                    // the two kinds keep separate histories.
                    if ((mFragment as ChexianqudaoListFragment).isChexianQudao(entryType))
                        TYPE_HISTORY = 4
                    else
                        TYPE_HISTORY = 5
                }
            }
            SHOW_TYPE_SIJIZHAOPIN, SHOW_TYPE_SIJIZHAOPIN_SHOUCANG, SHOW_TYPE_SIJIZHAOPIN_MINE_FABU -> {
                TYPE_HISTORY = 7
                mFragment = SijizhaopinListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_CHEZHAOHUO, SHOW_TYPE_CHEZHAOHUO_SHOUCANG, SHOW_TYPE_CHEZHAOHUO_MINE_FABU -> {
                TYPE_HISTORY = 8
                mFragment = ChezhaohuoListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_CHEGUANYEWU, SHOW_TYPE_CHEGUANYEWU_SHOUCANG, SHOW_TYPE_CHEGUANYEWU_MINE_FABU -> {
                TYPE_HISTORY = 9
                mFragment = CheguanyewuListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_WEIXIUJIUY, SHOW_TYPE_WEIXIUJIUY_SHOUCANG, SHOW_TYPE_WEIXIUJIUY_MINE_FABU -> {
                TYPE_HISTORY = 10
                mFragment = WeixiujiuyListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_SHIXINRENY, SHOW_TYPE_SHIXINRENYUAN_BEIJUBAO, SHOW_TYPE_SHIXINRENYUAN_SHOUCANG,
            SHOW_TYPE_SHIXINRENYUAN_MINE_FABU -> {
                TYPE_HISTORY = 11
                mFragment = ShixinryListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_BAOJIALIST -> {
                TYPE_HISTORY = 13
                mFragment = BaojiaListFragment.newInstance(entryType, objectId, objectType)
                mList.add(mFragment)
            }
            // Same fragment and bucket as SHOW_TYPE_BAOJIALIST; only the header view differs,
            // through isShowBaojiaText.
            SHOW_TYPE_BAOJIALIST_MINE->{
                TYPE_HISTORY = 13
                mFragment = BaojiaListFragment.newInstance(entryType, objectId, objectType)
                mList.add(mFragment)
            }
            SHOW_TYPE_MAICHE_ZUCHE -> {
                TYPE_HISTORY = 6
                mFragment = MaichezucheListFragment.newInstance(entryType)
                mList.add(mFragment)
            }
            SHOW_TYPE_CHANPIN_SHENGHUO -> {
                TYPE_HISTORY = 12
                mFragment = ChanpinshenghuoListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_CHEXIANQIANGDAN, SHOW_TYPE_CHEXIANQIANGDAN_SHOUCANG, SHOW_TYPE_CHEXIANQIANGDAN_MINE_FABU -> {
                // Shares bucket 4 with the channel list when isChexianQudao is true, so those two
                // screens show the same saved keywords.
                TYPE_HISTORY = 4
                mFragment = ChexianQiangdanListFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
            }
            SHOW_TYPE_CHEXIANQIANGDAN_CHAXUN -> {
                mFragment = ChaxunchexianQiangdanFragment.newInstance()
                mList.add(mFragment)
            }
            SHOW_TYPE_CHEXIANQUDAO_CHAXUN -> {
                mFragment = ChaxunchexianFragment.newInstance()
                mList.add(mFragment)
            }
        }
        // The limit equals the page count, so every hosted fragment stays alive; with one fragment
        // it is 1.
        viewpager.setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        // History loads only after TYPE_HISTORY has been set above.
        getHistoryData()
    }


    override fun onBackPressed() {
        // When Jzvd.backPress returns true, the back press counts as handled by the player and the
        // activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_chexian_qudao_list
    }
}
