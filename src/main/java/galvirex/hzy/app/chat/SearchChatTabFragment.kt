/*
 * Shows a user search tab: a keyword box plus region and sex filters above a view pager that hosts
 * one SearchPersonListFragment. The layout is built through initRootLayout when the view is
 * created, or later when the tab becomes visible; initView then wires every control. Every search
 * trigger (button, text, IME search key, clearing the box, or picking a region or sex) calls
 * insertHistory. insertHistory pushes the current keyword to the child list and asks it to reload.
 * Filter state lives in the search* fields and the sex label, and is exposed through the nullable
 * getters.
 */
package galvirex.hzy.app.chat

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.main_fragment_search_chat_tab.view.*
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.KindData

class SearchChatTabFragment : BaseFragment() {

    private var entryType = 0

    companion object {

        /**
         * 新建实例
         */
        fun newInstance(entryType: Int = 0): SearchChatTabFragment {
            // The value travels in the arguments Bundle, so it is still there when the system
            // recreates the fragment.
            val fragment = SearchChatTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_search_chat_tab
    }

    override fun getEmptyLayout(): View {
        // The non-null assertion means this may only be called once mView has been set.
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key falls back to 0, the same default as newInstance.
            entryType = it.getInt("entryType", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // Builds the root layout lazily the first time the tab is visible; once isInitRoot is
        // true it is not built again.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This is the same lazy build as in setUserVisibleHint, but for fragments shown or hidden
        // by a transaction rather than by a pager.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initData() {

    }

    override fun initView(mView: View) {
        kindData.initAddressDataHasCurrent(mContext!!)
        // Adds a top margin equal to the status bar height to view_temp_chat, so the content below
        // starts beneath the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_chat), 0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        mView.search_edit.hint = "搜索用户名或手机号"
        // Rejects emoji input and caps the keyword at 1000 characters.
        mView.search_edit.setFilters(
            arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        )

        mView.search_imgbtn.setOnClickListener {

            // Drops rapid repeat taps so a single tap does not start two searches.
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext!! as Activity)

            val skey = mView.search_edit.text.toString()
            insertHistory(skey)

        }

        // Does exactly the same as the search button.
        mView.search_text.setOnClickListener{

            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext!! as Activity)

            val skey = mView.search_edit.text.toString()
            insertHistory(skey)

        }

        mView.search_edit.setOnTouchListener(View.OnTouchListener { v, event ->
            //设置drawableRight监听
            mContext.setRect((v as EditText), event)
            // Returning false leaves the touch unconsumed, so the EditText still focuses and
            // places the cursor.
            return@OnTouchListener false
        })

        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                //textWatcher监听
                mContext.setDrawable(mContext, (mView.search_edit), R.drawable.ic_delete_gray)
                val skey = mView.search_edit.text
                // Only an emptied box searches automatically, resetting the list with a blank
                // keyword; other edits wait for an explicit search.
                if (skey.isNullOrEmpty()) {
                    insertHistory("")
                }

            }

        })

        mView.search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext as Activity)
                    val skey = mView.search_edit.text.toString()
                    insertHistory(skey)
                }
                // Returns false even for the search action, so the default editor-action handling
                // still runs.
                return false
            }

        })

        mView.diqu_text_chat.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            kindData.showLocationHasCurrentThree(mContext!!, null, "选择地区", "", kindData.option1Location, kindData.option2Location, kindData.option3Location, R.color.black, null,
                object : KindData.LocationSelectListener {
                    override fun showLocationStr(name: String) {

                        // "不限" and "市辖区" both blank the county. For example, a city "X市" with
                        // county "市辖区" gives county "".
                        val county = if ((kindData.option3Location.getName() ?: "").contains("不限")) { "" } else if ((kindData.option3Location.getName() ?: "").contains("市辖区")) { "" } else { kindData.option3Location.getName() ?: "" }

                        // Choosing "不限" restores the "地区" placeholder; otherwise the label is city
                        // plus county, e.g. "X市" + "" shows "X市".
                        mView.diqu_text_chat.text = if (name.contains("不限")) { "地区" } else { "" + (kindData.option2Location.getName() ?: "") + "" + county }
                        // "不限" is stored as an empty string, and the getters then report empty
                        // strings as null, meaning no filter.
                        searchProvince = if ((kindData.option1Location.getName() ?: "").contains("不限")) { "" } else { kindData.option1Location.getName() ?: "" }
                        searchCity = if ((kindData.option2Location.getName() ?: "").contains("不限")) { "" } else { kindData.option2Location.getName() ?: "" }
                        searchCounty = if ((kindData.option3Location.getName() ?: "").contains("不限")) { "" } else if ((kindData.option3Location.getName() ?: "").contains("市辖区")) { "" } else { kindData.option3Location.getName() ?: "" }

                        AppUtil.hideInput(mContext!! as Activity)

                        val skey = mView.search_edit.text.toString()
                        insertHistory(skey)

                    }

                })

        }

        mView.xingbie_text_chat.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The list is built only on the first click, so later clicks reuse the same three
            // entries instead of appending duplicates.
            if (mListSex.isEmpty()) {
                val kind = KindInfoBean()
                kind.setName("不限")
                mListSex.add(kind)
                val kind1 = KindInfoBean()
                kind1.setName("男")
                mListSex.add(kind1)
                val kind2 = KindInfoBean()
                kind2.setName("女")
                mListSex.add(kind2)
            }

            kindData.changeKindData(mContext!!, null, mListSex, optionSex, "选择性别", R.color.black, object : KindData.LocationSelectListener {
                override fun showLocationStr(name: String) {
                    // Picking "不限" restores the "性别" placeholder, which getSearchSex reads as no
                    // filter.
                    mView.xingbie_text_chat.text = if (name.contains("不限")) { "性别" } else { name }
                    AppUtil.hideInput(mContext!! as Activity)

                    val skey = mView.search_edit.text.toString()
                    insertHistory(skey)
                }
            })
        }

        initViewpager()

    }

    internal val kindData = KindData()
    internal val mListSex = ArrayList<KindInfoBean>()
    internal val optionSex = KindInfoBean()

    private var searchProvince = ""
    private var searchCity = ""
    private var searchCounty = ""

    /**
     * All three getters return null before the root is built or when the value is empty, so
     * callers never receive an empty-string filter.
     */
    fun getSearchProvince(): String? {
        if (!isInitRoot) return null
        if (searchProvince.isNullOrEmpty()) return null
        return searchProvince
    }
    fun getSearchCity(): String? {
        if (!isInitRoot) return null
        if (searchCity.isNullOrEmpty()) return null
        return searchCity
    }
    fun getSearchCounty(): String? {
        if (!isInitRoot) return null
        if (searchCounty.isNullOrEmpty()) return null
        return searchCounty
    }

    fun getSearchSex(): Int? {
        if (!isInitRoot) return null
        // Reads the filter back from the view, so it needs mView to exist; isInitRoot is checked
        // first.
        if ((mView!!.xingbie_text_chat.text.isNullOrEmpty())) return null
        // The label decides the value: "性别" gives null, "男" gives 0, and any other non-empty text,
        // such as "女", gives 1.
        if (mView!!.xingbie_text_chat.text.toString() == "性别") {
            return null
        }else {
            if (mView!!.xingbie_text_chat.text.toString() == "男") {
               return 0
            }else {
                return 1
            }
        }
    }

    internal fun insertHistory(keyword: String) {
        // Sets the keyword and then requests data on each child fragment in mList, so all pages
        // reload with the same keyword.
        for (fg: SearchPersonListFragment in mList) {
            fg.setKeyWord(keyword)
            fg.requestSearchData(true)
        }
    }

    private lateinit var mFragment: SearchPersonListFragment
    private val mList = ArrayList<SearchPersonListFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        // Clearing first keeps a second call from leaving stale or duplicate fragments in the
        // list.
        mList.clear()
        mFragment = SearchPersonListFragment.newInstance(getKeyWord())
        mList.add(mFragment)

        // With one page this is 1, which keeps every page in memory rather than letting the pager
        // destroy off-screen pages.
        mView!!.viewpager.offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView!!.viewpager.adapter = mAdapter
    }

}
