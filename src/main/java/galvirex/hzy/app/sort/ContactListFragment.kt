/*
 * Shows a contact list sorted into letter sections, with a side letter index and a floating
 * section title that follows scrolling. Without a groupId it loads one large page of the user's
 * follow list from the HTTP API. With a groupId it collects the group's member ids from EMClient
 * on a worker thread and then fetches their profiles in batches of 100. Both paths rebuild mList
 * from mListTemp, give each person a letter, sort, mark people already picked in
 * SelectPersonListActivity, and rebuild the index. In select mode taps toggle a person in the host
 * activity's selection; otherwise they open the user's profile.
 */
package galvirex.hzy.app.sort

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R
import galvirex.hzy.app.mine.UserInfoActivity

/**
 * 通讯录
 */
class ContactListFragment : BaseFragment() {

    /**
     * mAdapterLetter drives the side index over mListLetter; mAdapter drives the main list over
     * mList. Both are created in initView and reused for every refresh.
     */
    private var mAdapterLetter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Sorted list that is actually displayed. It is cleared and refilled from mListTemp on every
     * load, so every adapter position indexes into it.
     */
    internal val mList = ArrayList<PersonInfoBean>()
    /**
     * Raw accumulator for loaded people. It is cleared on a first page or a new batch run and
     * grows with later pages or batches before mList is rebuilt from it.
     */
    private val mListTemp = ArrayList<PersonInfoBean>()
    /**
     * Index entries: position 0 is an empty PersonInfoBean kept for the search entry, and each
     * later entry carries only a section letter.
     */
    private val mListLetter = ArrayList<PersonInfoBean>()

    /**
     * Read from the "entryType" argument and compared against the ENTRY_TYPE_* constants.
     */
    private var entryType: Int = 0
    private var isSearch: Boolean = false

    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"
            , "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

    /**
     * First visible main-list position at the last title update; onScrolled compares the current
     * position against it to know when the section title must change.
     */
    private var mCurrentPosition: Int = 0
    /**
     * Floating section title laid over the list; onScrolled moves its y to get the push-up effect.
     */
    private var titleLayout: LinearLayout? = null
    /**
     * Measured height of the floating title, set only after layout in initView; it stays 0 until
     * then.
     */
    internal var titleLayoutHeight: Int = 0
    private var titleText: TextView? = null
    /**
     * An empty groupId selects the follow-list request in requestData; any other value selects the
     * group-member path.
     */
    internal var groupId: String = ""

    override fun getLayoutId(): Int = R.layout.sort_fragment_contact_list

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Reads the arguments written by newInstance; isSearch is fixed here and later cleared by
     * requestSearchData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            entryType = it.getInt("entryType")
            groupId = it.getString("groupId")
            isSearch = entryType == ENTRY_TYPE_SEARCH
        }
    }

    /**
     * Takes the ids held in a GroupMemberListEvent as the exclusion list used when filtering
     * loaded people. With sticky = true, EventBus hands a registered subscriber the last posted
     * event of this type, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun eventInfo(event: GroupMemberListEvent) {
        listMember = event.listMember
    }

    /**
     * Sticky events are removed through EventBusUtil on each start, so an exclusion list posted
     * for one screen is not handed to a later subscriber.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    internal val isSelectList: Boolean
        get() = entryType == ENTRY_TYPE_SELECT

    private val isTongxunlu: Boolean
        get() = entryType == ENTRY_TYPE_NORMAL

    /**
     * Refresh triggered from outside: returns early until the root layout is initialised,
     * otherwise scrolls to the top and starts a refresh.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // The header drag limit is lowered to 1 only around autoRefresh(0) and then set back to
        // 2.5 for normal user drags.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Lazy start: once the view exists, becoming visible runs initRootLayout the first time, when
     * isInitRoot is still false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * initRootLayout is run here only if the fragment is already visible; otherwise
     * setUserVisibleHint runs it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        titleLayout = mView.findViewById(R.id.title_tip_text_layout)
        titleText = mView.findViewById(R.id.title_tip_text)
        // Height is 0 before the first layout pass, so it is read in a posted runnable that runs
        // after the view has been measured.
        mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).post {
            titleLayoutHeight = mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).height
        }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterLetter = initLetterRecyclerAdapter(mView.findViewById(R.id.recycler_view_letter), mListLetter)
        initLetter()
        // Pull-to-refresh restarts from page 0; load-more continues from the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refresh: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
        ViewUtil.initSrlRecycler(
                mView.findViewById<SmartRefreshLayout>(R.id.srl),
                mView.findViewById(R.id.recycler_view),
                false,
                false)
        // An empty listener makes the index container clickable, so taps on it are consumed
        // instead of reaching the list underneath.
        mView.findViewById<LinearLayout>(R.id.letter_parent_layout).setOnClickListener {
        }
    }

    /**
     * In search mode nothing loads until requestSearchData is called, so the list stays empty
     * until a keyword is submitted.
     */
    override fun initData() {
        if (isSearch) {
            //如果是来自搜索，不手动初始化数据，而是通过requestSearchData触发
            return
        }
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Clears isSearch so that later initData calls load normally. The loading view is shown only
     * when nothing is on screen yet, so results already listed stay visible during a new search.
     */
    override fun requestSearchData(isFirst: Boolean) {
        //只用戳触发一次，不要无限次
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    /**
     * Total count reported by the server in the last follow-list page.
     */
    private var contactTotalNum: Int = 0

    /**
     * Applies one page of the follow list. The filtered page is merged into mListTemp, and mList
     * is then rebuilt, lettered, sorted, marked and indexed before the adapters are notified.
     */
    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        contactTotalNum = data.total
        // The server's pageNum is treated as first when it is 0 or 1, which matches requestData
        // resetting pageNum to 0.
        val isFirst = data.pageNum <= 1
        // pageNum is advanced locally for the next load-more request, whatever number the server
        // sent back.
        pageNum++
        isLastPage = data.isIsLastPage
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mListTemp.clear()
        }
        // Removes people whose userId, as a string, appears in listMember. The loop runs backwards
        // so removeAt does not shift entries that are still to be checked. For example, with
        // listMember ["7"] a page of users 5, 7 and 9 keeps 5 and 9.
        listMember?.also {
            //过滤
            for (j in data.list.size - 1 downTo 0) {
                val bean = data.list[j]
                var isDelete = false
                it.forEach { memberId ->
                    if (memberId == bean.userId.toString()) {
                        isDelete = true
                    }
                }
                if (isDelete) {
                    data.list.removeAt(j)
                }
            }
        }
        // Earlier pages stay in mListTemp, so mList below always holds every page loaded so far,
        // not just this one.
        mListTemp.addAll(data.list)
        mList.clear()
        for (i in 0 until mListTemp.size) {
            val bean = mListTemp[i]
            val pinYin = PinyinUtil.getFirstLetter(bean.nickname)
            //当第一个是数字时，用#代表
            if (pinYin.matches("[A-Z]".toRegex())) {
                bean.letter = pinYin
            } else {
                bean.letter = '#'.toString()
            }
            mList.add(bean)
        }
        // Sorting uses PinyinComparator on the letters set above; the section headers and index
        // below depend on equal letters being next to each other.
        Collections.sort(mList, PinyinComparator())
        //选择成员时，标记已选中的人
        getListPerson()?.also {
            mList.forEach { bean ->
                bean.isSelectBase = it.any { select -> bean.userId == select.userId }
            }
        }
        // The index is rebuilt after sorting, so its letters come out in the same order as the
        // sections.
        initLetterByContactList()
        mAdapter?.notifyDataSetChanged()
        updateTitleTip()
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // In normal entry, each successful page also starts a fetch of joined groups.
        if (isTongxunlu) {
            requestGroupList()
        }
    }

    /**
     * Fetches the user's joined groups from the server on a worker thread. Each group is only
     * written to the log, and failures are caught and logged too.
     */
    private fun requestGroupList() {
        ExecutorObj.newExecutorService().execute {
            try {
                EMClient.getInstance().groupManager().joinedGroupsFromServer?.forEach {
                    LogUtil.show("it.groupId:" + it.groupId
                            + "=====it.owner:" + it.owner
                            + "===it.groupId:" + it.groupId
                            + "====it.memberCount:" + it.memberCount
                            + "===it.groupName:" + it.groupName
                            + "==it.extension:" + it.extension, "环信"
                    )
                }
            } catch (e: Exception) {
                LogUtil.show("joinedGroupsFromServer:" + e.message, "环信")
            }
        }
    }

    /**
     * 群成员号列表
     */
    internal var listMember: ArrayList<String>? = null

    /**
     * Returns the shared selection list of the host SelectPersonListActivity, or null for any
     * other host, and callers skip selection handling on null.
     */
    internal fun getListPerson(): ArrayList<PersonInfoBean>? {
        if (mContext is SelectPersonListActivity) {
            return (mContext as SelectPersonListActivity).getListPerson()
        }
        return null
    }

    /**
     * Tells the host SelectPersonListActivity that its selection changed; other hosts are ignored.
     */
    internal fun notifyPersonDataSetChanged() {
        if (mContext is SelectPersonListActivity) {
            (mContext as SelectPersonListActivity).notifyPersonDataSetChanged()
        }
    }

    /**
     * Plain holder for an event type, a selection type and a list of people.
     */
    class SelectListEvent {
        var eventType = ""
        var selectType = 0
        var list: ArrayList<PersonInfoBean>? = null
    }

    /**
     * 获取关注列表或群成员列表
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10000) {
        // A first request restarts paging at 0; the default pageSize of 10000 means the follow
        // list normally arrives in one page.
        if (isFirst) {
            pageNum = 0
        }
        // Without a groupId the follow list is requested through the HTTP API; an empty keyword
        // from getKeyWord is sent as null.
        if (groupId.isEmpty()) {
            BaseRequestUtil.requestApiPageList(
                    BaseRequestUtil.getHttpApi().careList(pageNum, getUserId(mContext)
                            , 1, 0, pageSize, if (getKeyWord().isEmpty()) null else getKeyWord())
                    , mContext
                    , this
                    , object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext
                            , this@ContactListFragment
                            , mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext
                            , this@ContactListFragment
                            , errorInfo
                            , mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
            return
        }
        // Group path: EMClient calls block, so member ids are gathered on a worker thread and the
        // result is handed back to the UI thread.
        ExecutorObj.newExecutorService().execute {
            try {
                // This local list of group member ids hides the listMember field; the field's
                // exclusion filter is still applied later in requestUserList.
                val listMember = java.util.ArrayList<String>()
                val group = EMClient.getInstance().groupManager().getGroup(groupId)
                // The owner id goes in first, and an empty string is used when the owner is null.
                listMember.add(group.owner ?: "")
                // A null cursor is sent as "" for the first page.
                var cursor: String? = null
                // Pages of 1000 are fetched until the cursor is empty or a page comes back short.
                // For example, 2300 members arrive as 1000, 1000 and 300, and the loop stops after
                // the 300.
                do {
                    val cursorResult = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, cursor ?: "", 1000)
                    cursor = cursorResult?.cursor
                    if (cursorResult != null) {
                        listMember.addAll(cursorResult.data)
                    }
                } while (cursorResult != null && !TextUtils.isEmpty(cursorResult.cursor) && cursorResult.data.size == 1000)
                // initRequestData touches views and adapters, so it is posted to the UI thread.
                mContext.runOnUiThread {
                    initRequestData(listMember)
                }
            } catch (e: Exception) {
                // Any failure while collecting members, including failures from the EMClient
                // calls, is reported on the UI thread through errorInfoCommon.
                mContext.runOnUiThread {
                    BaseRequestUtil.errorInfoCommon(mContext
                            , this@ContactListFragment
                            , e.message
                            , mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            }
        }
    }

    /**
     * Builds the side index from the sorted mList. When mList is empty it returns without changes,
     * so the index keeps whatever it held before.
     */
    private fun initLetterByContactList() {
        if (mList.isNotEmpty()) {
            // mutableMapOf keeps insertion order, so the keys follow mList's sorted order; for
            // example, names lettered A, A, C and # give index entries A, C and #.
            val listIndex = mutableMapOf<String?, ArrayList<PersonInfoBean>>()
            mList.forEach {
                var listTemp = listIndex[it.letter]
                if (listTemp == null) {
                    listTemp = ArrayList<PersonInfoBean>()
                    listIndex[it.letter] = listTemp
                }
                listTemp.add(it)
            }
            mListLetter.clear()
            // Placeholder at position 0 for the search entry, which the letter adapter and its
            // click handler treat separately.
            mListLetter.add(PersonInfoBean())
            listIndex.forEach {
                val itemLetter = PersonInfoBean()
                itemLetter.letter = it.key
                mListLetter.add(itemLetter)
            }
            mAdapterLetter?.notifyDataSetChanged()
        }
    }

    /**
     * Creates the main list adapter, its sticky-title scroll listener and its layout manager, and
     * returns the adapter.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val h6 = AppUtil.dp2px(6f)
        val h60 = StringUtil.dp2px(60f)
        val h88 = StringUtil.dp2px(88f)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.sort_item_sort_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]
                    // In select mode the check icon is shown and the divider is indented 88dp
                    // instead of 60dp.
                    if (isSelectList) {
                        view.findViewById<ImageView>(R.id.select_tip_img).visibility = View.VISIBLE
                        viewSetLayoutParamsMarginLinear(view.findViewById<View>(R.id.view_temp_sort), h88, 0, 0, 0)
                    } else {
                        view.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE
                        viewSetLayoutParamsMarginLinear(view.findViewById<View>(R.id.view_temp_sort), h60, 0, 0, 0)
                    }
                    view.findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.isSelectBase
                    view.findViewById<TextViewApp>(R.id.title_tip_text).text = bean.letter
                    // A section header is drawn on the first row and wherever the letter differs
                    // from the row above, for example on the first "C" after an "A" row.
                    if (position == 0) {
                        view.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                    } else {
                        //前面元素
                        val preBean = list[position - 1]
                        // Rows sharing the previous row's letter hide the header, so only the
                        // first row of each section shows it.
                        if (bean.letter == preBean.letter) {
                            view.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                        }
                        //后面元素
                        if (position + 1 < list.size) {
                            // The divider becomes INVISIBLE under the last row of a section, when
                            // the next letter differs, and it keeps its space so row heights stay
                            // equal.
                            val nextBean = list[position + 1]
                            if (bean.letter != nextBean.letter) {
                                view.findViewById<View>(R.id.view_temp_sort).visibility = View.INVISIBLE
                            } else {
                                view.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                            }
                        } else {
                            view.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                        }
                    }
                    view.findViewById<HeaderWithViewLayout>(R.id.head_img).setHeadIcon(bean.headIcon)
                    view.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    view.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                        // AppUtil.isFastClick is checked first so quick repeated taps are ignored.
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // The selection lives in the host activity's list and is matched by
                        // userId, because bean objects are rebuilt on every reload.
                        if (isSelectList) {
                            //选择好友
                            if (bean.isSelectBase) {
                                // Deselecting removes every entry with this userId, walking
                                // backwards so removeAt stays in step with the loop.
                                bean.isSelectBase = false
                                getListPerson()?.also {
                                    for (j in it.size - 1 downTo 0) {
                                        if (it[j].userId == bean.userId) {
                                            it.removeAt(j)
                                        }
                                    }
                                }
                            } else {
                                // Selecting adds the bean only when no entry already has this
                                // userId, which keeps the shared list free of duplicates.
                                bean.isSelectBase = true
                                var isExit = false
                                getListPerson()?.also {
                                    for (j in it.size - 1 downTo 0) {
                                        if (it[j].userId == bean.userId) {
                                            isExit = true
                                        }
                                    }
                                }
                                if (!isExit) {
                                    getListPerson()?.add(bean)
                                }
                            }
                            // The host is told about the change, and the check icon is updated in
                            // place instead of rebinding the row.
                            notifyPersonDataSetChanged()
                            view.findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.isSelectBase
                        } else {
                            // Outside select mode a tap opens the user's profile.
                            UserInfoActivity.newInstance(mContext, bean.userId)
                        }
                    }
                }
            }
        }
        // Keeps the floating title in step with the list: it is pushed up by the next section
        // header and its letter changes when the first visible row changes.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mList.isEmpty()) {
                    return
                }
                if (mListLetter.isEmpty()) {
                    return
                }
                val manager = recyclerView.layoutManager
                if (manager is LinearLayoutManager) {
                    // Looks at the row right after the current title row, and only a row showing
                    // its own header can push the floating title.
                    val nextView = manager.findViewByPosition(mCurrentPosition + 1)
                    if (nextView != null && nextView.top <= titleLayoutHeight
                            && nextView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility == View.VISIBLE) {
                        LogUtil.show("====nextView.top=======" + nextView.top + "========titleLayoutHeight======" + titleLayoutHeight, "manager")
                        // For example, with titleLayoutHeight 40 and the next header's top at 25,
                        // y becomes -(40 - 25) = -15, so the title slides 15px up.
                        titleLayout?.y = (-(titleLayoutHeight - nextView.top)).toFloat()
                    } else {
                        titleLayout?.y = 0f
                    }
                    // When the first visible row changes, the offset is reset and updateTitleTip
                    // sets the new letter.
                    val position = manager.findFirstVisibleItemPosition()
                    if (mCurrentPosition != position) {
                        titleLayout?.y = 0f
                        updateTitleTip()
                    }
                }
            }
        })
        // Setting changeDuration to 0 makes the change animation instant, so notifyDataSetChanged
        // rebinds without a cross-fade.
        val mLayoutManager = ScrollLinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initLetter() {
    }

    /**
     * Creates the side index adapter and its click handling; entry 0 stands for search and every
     * other entry jumps to its letter.
     */
    private fun initLetterRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.sort_item_letter, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val view = holder.itemView

                    // Row 0 hides its text and keeps the search image's space without drawing it;
                    // letter rows hide the image and show their letter.
                    if (position == 0) {
                        view.findViewById<ImageView>(R.id.letter_search_img).visibility = View.INVISIBLE
                        view.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.GONE
                    } else {
                        view.findViewById<ImageView>(R.id.letter_search_img).visibility = View.GONE
                        view.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.VISIBLE
                    }
                    view.findViewById<TextViewApp>(R.id.letter_text_item).text = bean.letter
                    view.findViewById<TextViewApp>(R.id.letter_text_item).isSelected = bean.isSelectBase
                }
            }
        }
        adapter.mOnItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Tapping entry 0 calls showSoft on whichever supported activity hosts the
                // fragment.
                if (position == 0) {
                    (mContext as? ContactListActivity)?.showSoft()
                    (mContext as? SelectPersonListActivity)?.showSoft()
                } else {
                    val bean = list[position]
                    // Shows the tapped letter in select_letter_tip, which fades from alpha 1 to 0
                    // over 500ms and then becomes INVISIBLE.
                    mView.findViewById<TextViewApp>(R.id.select_letter_tip).text = bean.letter
                    mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.VISIBLE
                    ViewAnimator
                            .animate(mView.findViewById<TextViewApp>(R.id.select_letter_tip))
                            .alpha(1f, 0f)
                            .accelerate()
                            .duration(500)
                            .onStop {
                                mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.INVISIBLE
                            }
                            .start()
                    // Scrolls the first row with this letter to the top of the list with offset 0.
                    // The loop stops at the first match, and nothing scrolls if no row matches.
                    val letter = bean.letter
                    for (k in 0 until mList.size) {
                        val item = mList[k]
                        if (item.letter == letter) {
                            val manager = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager
                            if (manager is LinearLayoutManager) {
                                manager.scrollToPositionWithOffset(k, 0)
                            }
                            break
                        }
                    }
                }
            }
        }
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun scrollToPositionLetter(position: Int) {
    }

    /**
     * findFirstVisibleItemPosition returns -1 when no row is visible, so the range check keeps the
     * title unchanged in that case.
     */
    private fun updateTitleTip() {
        val manager = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        mCurrentPosition = manager.findFirstVisibleItemPosition()
        if (mCurrentPosition >= 0 && mCurrentPosition <= mList.size - 1) {
            titleText?.text = mList[mCurrentPosition].letter
        }
    }

    /**
     * Splits the group's member ids into batches of 100 and sends one profile request per batch;
     * an empty list shows the no-data view at once.
     */
    internal fun initRequestData(info: List<String>) {
        if (info.isEmpty()) {
            showEmptyNoDataView()
            return
        }
        // This counts batches rather than page size: 250 ids give 2 + 1 = 3 batches, while 200 ids
        // give exactly 2.
        val pageSize = if (info.size % 100 == 0) info.size / 100 else info.size / 100 + 1
        totalPageSize = pageSize
        mListTemp.clear()
        // totalPageSize is set before any request is sent, so each reply can count down to the
        // last one.
        for (i in 0 until pageSize) {
            val start = i * 100
            // subList's end is exclusive and capped at the list size, so 250 ids give [0,100),
            // [100,200) and [200,250).
            val end = if (start + 100 > info.size - 1) info.size else start + 100
            requestUserList(info.subList(start, end))
        }
    }

    /**
     * Batches still outstanding; requestUserList counts it down and builds the list when it
     * reaches 0.
     */
    private var totalPageSize = 0

    /**
     * 分批获取用户信息
     */
    private fun requestUserList(info: List<String>?) {
        // A null or empty batch sends no request and leaves the countdown unchanged.
        if (info == null || info.isEmpty()) {
            return
        }
        // The ids are sent as one JSON array string built by Gson, for example ["12","34"].
        val userIds = Gson().toJson(info)
        // The request is added to the host's subscription, and replies are handled on the main
        // thread, so mListTemp is only touched there.
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().getMessageUserInfo(userIds)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                                t.data?.apply {
                                    //过滤
                                    listMember?.also {
                                        // Same exclusion as in initViewData: ids found in
                                        // listMember are removed from the batch, walking backwards
                                        // for safe removal.
                                        for (i in this.size - 1 downTo 0) {
                                            val bean = this[i]
                                            var isDelete = false
                                            it.forEach { memberId ->
                                                if (memberId == bean.userId.toString()) {
                                                    isDelete = true
                                                }
                                            }
                                            if (isDelete) {
                                                this.removeAt(i)
                                            }
                                        }
                                    }
                                    // Batches can return in any order; their people are appended
                                    // to mListTemp, and the final sort makes the order of arrival
                                    // irrelevant.
                                    mListTemp.addAll(this)
                                    LogUtil.show("mListTemp：" + mListTemp.size, "群组")
                                    // Only the reply that brings the counter to 0 rebuilds mList,
                                    // using the same steps as initViewData, so the screen updates
                                    // once per load instead of once per batch.
                                    totalPageSize--
                                    if (totalPageSize <= 0) {
                                        BaseRequestUtil.nextInfoCommon(mContext
                                                , this@ContactListFragment
                                                , mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                        )
                                        mList.clear()
                                        for (i in 0 until mListTemp.size) {
                                            val bean = mListTemp[i]
                                            val pinYin = PinyinUtil.getFirstLetter(bean.nickname)
                                            //当第一个是数字时，用#代表
                                            if (pinYin.matches("[A-Z]".toRegex())) {
                                                bean.letter = pinYin
                                            } else {
                                                bean.letter = '#'.toString()
                                            }
                                            mList.add(bean)
                                        }
                                        // The merged group list is sorted once, after the last
                                        // batch has arrived.
                                        Collections.sort(mList, PinyinComparator())
                                        //选择成员时，标记已选中的人
                                        getListPerson()?.also {
                                            mList.forEach { bean ->
                                                bean.isSelectBase = it.any { select -> bean.userId == select.userId }
                                            }
                                        }
                                        initLetterByContactList()
                                        mAdapter?.notifyDataSetChanged()
                                        updateTitleTip()
                                        if (mList.isEmpty()) {
                                            showEmptyNoDataView()
                                        }
                                        LogUtil.show("mList：" + mList.size, "群组")
                                    }
                                    //缓存到数据库
                                    ExecutorObj.newExecutorService().execute {
                                        // Each batch is also written to the PersonInfoLitePal
                                        // store on a worker thread, one saveOrUpdate per person,
                                        // whether or not it was the last batch.
                                        this.forEach {
                                            var bean = PersonInfoLitePal()
                                            bean.userId = it.userId.toString()
                                            bean.headIcon = it.headIcon
                                            bean.nickname = it.nickname
                                            bean.vipStatus = it.vipStatus
                                            bean.saveOrUpdate()
                                        }
                                    }
                                }
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext
                                        , this@ContactListFragment
                                        , errorInfo
                                        , mView.findViewById<SmartRefreshLayout>(R.id.srl)
                                )
                            }
                        })
        )
    }

    /**
     * entryType values passed to newInstance; SEARCH defers loading to requestSearchData and
     * SELECT turns on the check icons.
     */
    companion object {
        //普通进入
        const val ENTRY_TYPE_NORMAL = 0
        //从搜索框进入
        const val ENTRY_TYPE_SEARCH = 1
        //选择好友
        const val ENTRY_TYPE_SELECT = 2
        /**
         * Builds the fragment with the argument keys that onCreate reads; groupId defaults to "",
         * which selects the follow-list path.
         */
        fun newInstance(entryType: Int, groupId: String = ""): ContactListFragment {
            val fragment = ContactListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("groupId", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sticky EventBus payload listing user ids, as strings, that eventInfo stores in listMember
     * and that are then removed from every loaded list.
     */
    class GroupMemberListEvent {
        var listMember: ArrayList<String>? = null
    }

}
