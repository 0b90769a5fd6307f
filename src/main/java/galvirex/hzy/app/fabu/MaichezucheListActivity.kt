/*
 * Shows a search screen over four tabbed list fragments and keeps a search history of at most
 * MAX_NUM keywords in LitePal under type TYPE_HISTORY. The entry type passed in the intent decides
 * which four type codes the fragments are built with. Every search path (button, text, IME search
 * key, history chip, clearing the field) goes through insertHistory. insertHistory saves the
 * keyword, rebuilds the history chips through getHistoryData, and pushes the keyword to every
 * fragment to reload. initView must run getHistoryData and initViewpager before mList holds any
 * fragment that a search can reach.
 */
package galvirex.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.fabu_activity_maiche_zuche_list.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.HistoryLayout
import galvirex.hzy.app.util.isNoLoginToLogin

class MaichezucheListActivity : AppBaseActivity() {
    companion object {
        const val TYPE_HISTORY = 6
        const val MAX_NUM = 10
        const val ENTRY_TYPE_SHOUCNAG = 0x00   //改变收藏状态
        const val ENTRY_TYPE_MINE_FABU = 0x01   //删除我自己的发布
        const val ENTRY_TYPE_HISTORY = 0x02   //查看历史浏览时入口
        /**
         * Starts the screen only when isNoLoginToLogin returns true for the caller (takeIf yields
         * null otherwise), passing hint, entry type and objectId as extras.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int, searchHint: String = "搜索品牌和型号") {
            mContext.takeIf { it.isNoLoginToLogin()}?.apply {
                startActivity(Intent(this,MaichezucheListActivity::class.java).putExtra("searchHint",searchHint).putExtra("entryType",entryType).putExtra("objectId",objectId))
            }
        }
    }

    private var objectId = 0
    private var searchHint = ""//搜索输入框提示
    /**
     * Selects the fragment type codes in initViewpager; when the extra is missing it stays
     * ENTRY_TYPE_SHOUCNAG.
     */
    private var entryType = ENTRY_TYPE_SHOUCNAG   //入口类型

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_maiche_zuche_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so any setup the base class runs inside onCreate
        // already sees these fields.
        searchHint = intent.getStringExtra("searchHint")
        entryType = intent.getIntExtra("entryType",entryType)
        objectId = intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun clearTextContent() {
        // An empty field skips the history save, but insertHistory still sets an empty keyword on
        // every fragment and reloads it.
        insertHistory(search_edit.text.toString())
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), this@MaichezucheListActivity.mContext, view_temp_common, true, mContext.isDefaultSelector())
        search_edit.hint = searchHint
        // Emoji are filtered out and input is capped at 1000 characters.
        search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))  //过滤字符长度
        search_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Repeated taps inside the fast-click window are ignored, so one tap saves and
                // searches only once.
                if (AppUtil.isFastClick()) {
                    return
                }

                AppUtil.hideInput(this@MaichezucheListActivity.mContext as Activity)
                val s = search_edit.text.toString()
                insertHistory(s)
            }
        })

        search_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                AppUtil.hideInput(this@MaichezucheListActivity.mContext as Activity)
                val s = search_edit.text.toString()
                insertHistory(s)
            }
        })


        search_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                this@MaichezucheListActivity.setRect(search_edit,event)
                // Returning false lets the EditText still handle the touch itself, such as cursor
                // placement and focus.
                return false
            }
        })


        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@MaichezucheListActivity.setDrawable(this@MaichezucheListActivity.mContext,search_edit,R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(this@MaichezucheListActivity.mContext as Activity)
                    val s = search_edit.text.toString()
                    insertHistory(s)
                }
                // Returning false also leaves the key event to the default IME handling after the
                // search has run.
                return false
            }

        })

        getHistoryData()

        initViewpager()
        initData()
    }

    /**
     * Mirrors the latest query result, newest first; getHistoryData replaces it wholesale each
     * time.
     */
    internal val mListHistory = arrayListOf<HistoryLitePal>() //搜索记录
    /**
     * The save only happens for non-empty keywords, but the fragment refresh at the end runs for
     * every call, including an empty keyword.
     */
    internal fun insertHistory(keyword: String) {
        if (keyword.length > 0) {
            val bean = HistoryLitePal().apply {
                this.keyword = keyword
                type = TYPE_HISTORY
                time = System.currentTimeMillis().toString()
            }
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(object: FindMultiCallback<HistoryLitePal> {
                override fun onFinish(t: MutableList<HistoryLitePal>?) {
                    LogUtil.show("thread:${Thread.currentThread().name}","请求history")
                    t?.apply {
                        // Rows come back sorted by time descending, so index MAX_NUM - 1 is the
                        // oldest. With 10 stored rows that row is deleted before the new one is
                        // saved, keeping the count at 10. With 9 rows nothing is deleted.
                        if (t.size == MAX_NUM) {  //删除最后的元素
                            // Deletion matches on the time string, so any row sharing that exact
                            // timestamp is removed too.
                            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", t[MAX_NUM - 1].time)
                        }
                    }
                    bean.saveOrUpdate()
                    // Reloads only after the save, so the chips include the new keyword.
                    getHistoryData() //插入后获取
                }
            })
        }

        // mList is filled by initViewpager; before that it is empty and no fragment is searched.
        mList.forEach {
            it.setKeyWord(keyword)
            it.requestSearchData(true)
        }
    }

    internal fun getHistoryData() {
        // Rebuilds every chip from the query result. A null result leaves the list and the views
        // unchanged.
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(object : FindMultiCallback<HistoryLitePal> {
            override fun onFinish(t: MutableList<HistoryLitePal>?) {
                t?.apply {
                    mListHistory.clear()
                    mListHistory.addAll(t)
                    if (mListHistory.isEmpty()) {
                        auto_layout_history.visibility = View.GONE
                    } else {
                        auto_layout_history.visibility = View.VISIBLE
                        // Old chips are cleared first so repeated reloads do not stack duplicates.
                        auto_layout_history.removeAllViews()
                        (0 until mListHistory.size).forEach {
                            val historyLitePal = mListHistory[it] //获取历史数据
                            val historyLayout = HistoryLayout(this@MaichezucheListActivity.mContext)

                            historyLayout.isClickable = true
                            val deleteImgHistory = historyLayout.findViewById<ImageView>(R.id.delete_img_history)
                            deleteImgHistory.visibility = View.VISIBLE
                            // Each chip captures its own keyword, so its click and delete handlers
                            // act on that entry even after mListHistory is refreshed.
                            val keyword = historyLitePal.keyword
                            historyLayout.findViewById<TextViewApp>(R.id.text_item).text = keyword
                            historyLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                            historyLayout.setOnClickListener(object : View.OnClickListener {   //历史记录点击
                                override fun onClick(view: View?) {
                                    search_edit.setText(keyword)
                                    search_edit.setSelection(keyword.length)
                                    AppUtil.hideInput(this@MaichezucheListActivity.mContext as Activity)
                                    // Tapping a chip runs a full search, so the keyword is saved
                                    // again with a new time and moves to the front.
                                    insertHistory(keyword)
                                }
                            })
                            //历史记录删除
                            historyLayout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    // Removes every history row with this keyword, not just the
                                    // one shown, then redraws the chips.
                                    LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", TYPE_HISTORY.toString(), keyword)
                                    getHistoryData()
                                }
                            })
                            auto_layout_history.addView(historyLayout)
                        }
                    }
                }
            }
        })
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = arrayListOf<MaichezucheListFragment>()
    private fun initViewpager() {
        mList.clear()
        // The titles line up by index with the four type codes built below, one fragment per tab.
        val titles = arrayListOf("全部", "二手车", "新车", "车辆出租")
        val type = arrayListOf<Int>()


        // Each branch adds three codes and yields the fourth. For example, ENTRY_TYPE_MINE_FABU
        // gives 9, 10, 11, 12, and an unknown entry type falls back to 0, 1, 2, 3.
        val lastType = when(entryType){
            ENTRY_TYPE_SHOUCNAG ->{
                //改变收藏状态时
                type.add(5)
                type.add(6)
                type.add(7)
                8
            }
            ENTRY_TYPE_MINE_FABU ->{
                //发布中心时
                type.add(9)
                type.add(10)
                type.add(11)
                12
            }
            ENTRY_TYPE_HISTORY ->{
                type.add(13)
                type.add(14)
                type.add(15)
                16
            }
            else -> {
                type.add(0)
                type.add(1)
                type.add(2)
                3
            }
        }
        type.add(lastType)

        for (i in type) {
            // objectId is passed unchanged to every fragment; only the type code differs.
            val fragment = MaichezucheListFragment.newInstance(i,objectId)
            mList.add(fragment)
        }


        // Keeping all four pages alive means no fragment is destroyed while the pager is shown, so
        // insertHistory can refresh each one.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(this.supportFragmentManager, mList, titles)
        viewpager.adapter = mAdapter
        // Tab labels come from the adapter's titles, so tabs and pages share the same order.
        tab_layout.setupWithViewPager(viewpager)
    }

    private fun initData() {
    }
}
