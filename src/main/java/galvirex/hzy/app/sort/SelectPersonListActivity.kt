/*
 * Lets the user pick contacts and hands the picks back through an event bus. newInstance does
 * nothing unless isNoLoginToLogin returns true; it may post a sticky member-list event, then
 * starts the screen with five extras that onCreate copies into fields. initView builds the header,
 * the search box and a horizontal strip of chosen avatars, then puts a single ContactListFragment
 * in the view pager. Search input is passed to that fragment as a keyword. The chosen people live
 * in mListPerson, which getListPerson shares by reference and notifyPersonDataSetChanged redraws,
 * and the confirm button posts that list with selectType and eventType before closing.
 */
package galvirex.hzy.app.sort

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.common_item_photo_list.view.*
import kotlinx.android.synthetic.main.sort_activity_select_person_list.*

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/*
 * <p>
 *     备注：选择联系人
 * </p>
 */
class SelectPersonListActivity : AppBaseActivity() {

    /**
     * These fields are copied from intent extras in onCreate: title goes to the header, entryType
     * and groupId go to the fragment, and selectType and eventType go into the confirm event.
     */
    private var title: String = ""
    private var entryType: Int = 0
    private var selectType: Int = 0
    private var groupId: String = ""
    private var eventType: String = ""
    /**
     * These are the pages for the view pager; initViewpager clears the list and adds exactly one
     * ContactListFragment, which mFragment also holds.
     */
    private val mList = ArrayList<ContactListFragment>()

    /**
     * Assigned in initViewpager at the end of initView; insertHistory reads it, so searching must
     * not happen before then. The search listeners only fire on user actions, which come later.
     */
    private lateinit var mFragment: ContactListFragment
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        /**
         * One of these values is expected as selectType, which is copied unchanged into
         * SelectListEvent on confirm.
         */
        const val SELECT_TYPE_CREATE = 0//创建
        const val SELECT_TYPE_INVITE = 1//邀请
        const val SELECT_TYPE_ATE = 2//@谁看

        //打开选择联系人页面，需已登录
        fun newInstance(mContext: BaseActivity, eventType: String, title: String = "选择联系人", entryType: Int = 2,
                        listMember: ArrayList<String>? = null, selectType: Int = 0, groupId: String = "") {
            // When listMember is given it is posted sticky before the screen starts, so a
            // subscriber registered later can still receive it.
            if (mContext.isNoLoginToLogin()) {
                if (listMember != null) {
                    val event = ContactListFragment.GroupMemberListEvent()
                    event.listMember = listMember
                    EventBusUtil.postSticky(event)
                }

                mContext.startActivity(
                    Intent(mContext, SelectPersonListActivity::class.java)
                        .putExtra("title", title)
                        .putExtra("entryType", entryType)
                        .putExtra("eventType", eventType)
                        .putExtra("selectType", selectType)
                        .putExtra("groupId", groupId)
                )
            }

        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so the fields are set before the base class's
        // setup runs. newInstance always puts all five; the int reads fall back to the current
        // field values, which are 0.
        title = intent.getStringExtra("title")
        groupId = intent.getStringExtra("groupId")
        eventType = intent.getStringExtra("eventType")
        entryType = intent.getIntExtra("entryType", entryType)
        selectType = intent.getIntExtra("selectType", selectType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.sort_activity_select_person_list
    }

    override fun initView() {
        layout_header.setTitle(title)
        // The back text is hidden and stripped of icons, leaving the back image as the visible way
        // out.
        layout_header.getBackText().visibility = View.GONE
        layout_header.getBackText().text = "取消"
        layout_header.getBackText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        layout_header.getBackImg().visibility = View.VISIBLE

        // The publish slot is restyled as the confirm button, with 12dp by 4dp padding and 12dp
        // margins on both sides.
        layout_header.getFabiaoText().visibility = View.VISIBLE
        layout_header.getFabiaoText().text = "确定"
        viewSetLayoutParamsWh(layout_header.getFabiaoText(), -2, -2)
        layout_header.getFabiaoText().setTextColor(resources.getColor(R.color.white))
        layout_header.getFabiaoText().setBackgroundResource(R.drawable.maincolor_bg_selector)
        val dp12 = StringUtil.dp2px(12f)
        val dp4 = StringUtil.dp2px(4f)
        layout_header.getFabiaoText().setPadding(dp12, dp4, dp12, dp4)
        viewSetLayoutParamsMarginLinear(layout_header.getFabiaoText(), dp12, 0, dp12, 0)

        //输入框
        search_edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))

        // Debounced with isFastClick; hides the keyboard, then searches with the current text.
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext as Activity)
            insertHistory()
        }

        search_edit.setOnTouchListener(View.OnTouchListener { view, event ->
            setRect(search_edit, event)
            false
        })
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box reruns the search, so the fragment gets an empty keyword
                // instead of keeping the last one; the delete icon is reset on every change.
                if (search_edit.text.isEmpty()) {
                    insertHistory()
                }
                this@SelectPersonListActivity.setDrawable(mContext, search_edit, R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext as Activity)
                    insertHistory()
                }
                // Returning false leaves the default editor action handling in place.
                return false
            }

        })
        // The search row starts hidden; only showSoft and notifyPersonDataSetChanged reveal it.
        search_parent_layout.visibility = View.GONE
        mAdapterPerson = initMainPhotoRecyclerAdapter(recycler_view, mListPerson)
        //确定
        layout_header.getFabiaoText().setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Confirming with nothing picked only shows a toast, and the screen stays open.
            if (mListPerson.isEmpty()) {
                mContext.showToast("请选择联系人")
                return@setOnClickListener
            }
            val event = ContactListFragment.SelectListEvent()
            // The event carries the live mListPerson, not a copy; it is posted non-sticky, then
            // the screen finishes.
            event.list = mListPerson
            event.selectType = selectType
            event.eventType = eventType
            EventBusUtil.post(event)
            finish()
        }
        initViewpager()
        initData()
    }

    /**
     * 数据
     */
    private fun initData() {

    }

    /**
     * 按输入框关键字搜索联系人
     */
    private fun insertHistory() {
        // Sets the search box text as the fragment's keyword, then asks the fragment to search
        // again.
        mFragment.setKeyWord(search_edit.text.toString())
        mFragment.requestSearchData(true)
    }

    fun showSoft() {
        // Shows the search row and hides the avatar strip (INVISIBLE keeps its space), then opens
        // the keyboard on the search box.
        search_parent_layout.visibility = View.VISIBLE
        search_layout.visibility = View.VISIBLE
        recycler_view.visibility = View.INVISIBLE
        EditTextUtil.showSoft(mContext, search_edit)
    }

    private val mListPerson = ArrayList<PersonInfoBean>()
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Returns the backing list itself, so edits made through it change what confirm sends; call
     * notifyPersonDataSetChanged afterwards to redraw the strip.
     */
    fun getListPerson(): ArrayList<PersonInfoBean> {
        return mListPerson
    }

    fun notifyPersonDataSetChanged() {
        // An empty selection swaps back to the search row; otherwise the search row goes INVISIBLE
        // and the strip shows. search_parent_layout is made visible here but is never hidden
        // again.
        if (mListPerson.isEmpty()) {
            search_parent_layout.visibility = View.VISIBLE
            search_layout.visibility = View.VISIBLE
            recycler_view.visibility = View.INVISIBLE
        } else {
            search_layout.visibility = View.INVISIBLE
            recycler_view.visibility = View.VISIBLE
        }
        mAdapterPerson?.notifyDataSetChanged()
    }

    /**
     * vp
     */
    private fun initViewpager() {
        mList.clear()
        mFragment = ContactListFragment.newInstance(entryType, groupId)
        mList.add(mFragment)
        // With one page this is 1, which keeps that fragment alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * 横向滚动的已选联系人头像列表
     * @param recyclerView RecyclerView
     * @param list ArrayList<PersonInfoBean>
     * @return BaseRecyclerAdapter<PersonInfoBean>
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val dp40 = StringUtil.dp2px(40f)
        val dp4 = StringUtil.dp2px(4f)

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Each avatar is a 40dp circle loaded from headIcon; the tip icon from the
                    // shared item layout is hidden.
                    itemView.vod_tip_img.visibility = View.INVISIBLE
                    viewSetLayoutParamsWh(itemView.image_root_layout, dp40, dp40)
                    itemView.image.setCircleImageUrl(bean.headIcon)
                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Tapping an avatar opens that person's profile by userId.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }


        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recyclerView.itemAnimator
        // A zero change duration stops the change animation when notifyDataSetChanged redraws the
        // strip.
        animator?.changeDuration = 0 //设置成0，使条目改变动画不执行
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
