/*
 * Hosts the chat tab: a search bar with region and sex filters above a ViewPager that holds a
 * single ChatFragment. Submitting a search by the button, the text link or the IME search key,
 * clearing the field, or picking a filter all end in insertHistory, which pushes the current
 * keyword into each ChatFragment and asks it to reload. The filter choices live only in the two
 * TextViewApp labels, and getSearchCity and getSearchSex read them back, mapping the placeholder
 * labels to null. Visibility callbacks build the root layout lazily if it has not been built yet.
 */
package galvirex.hzy.app.chat

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.KindData

class ChatTabFragment : BaseFragment(){
    private lateinit var mFragment: ChatFragment
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Supplies the region and sex pickers; its option1Location to option3Location are read back
     * and passed into every new region picker.
     */
    private val kindData = KindData()
    /**
     * Sex choices, filled on the first tap of the sex filter and reused afterwards.
     */
    private val mListSex = ArrayList<KindInfoBean>()
    /**
     * The same instance is handed to every sex picker.
     */
    private val optionSex = KindInfoBean()
    private val mList = ArrayList<ChatFragment>()
    private var entryType :Int = ENTRY_TYPE_XITONG

    override fun getEmptyLayout(): View {
        // Assumes mView is already inflated; the cast fails if it is still null.
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null){
            // getInt returns 0 when the key is missing, which equals ENTRY_TYPE_XITONG, so the
            // default survives either way.
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Visibility callbacks can arrive before the view exists, so nothing runs until isInitView
        // is set.
        if(!isInitView){
            return
        }

        if (isUserVisible()) {
            // The first visible moment builds the root; later ones post a MessageEvent instead.
            if(!isInitRoot){
                initRootLayout()
            }else{
                EventBusUtil.post(MessageEvent())
            }

            // Location is requested on every transition to visible, but only when the host is
            // MainActivity.
            if(mContext is MainActivity){
                (mContext as MainActivity).requestLocation()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!isInitView){
            return
        }
        if (isUserVisible()) {
            // Unlike setUserVisibleHint, this path only builds the root lazily and posts no event
            // or location request.
            if(!isInitRoot){
                initRootLayout()
            }
        }
    }

    override fun initData() {}

    override fun initView(mView: View) {
        kindData.initAddressDataHasCurrent(mContext)


        val mViewTemp = mView.findViewById<View>(R.id.view_temp_chat)
        // A top margin equal to the status bar height keeps the search bar from sitting under it.
        viewSetLayoutParamsMarginLinear(mViewTemp, 0, AppUtil.getStatusHeight(mContext), 0,0)

        mView.findViewById<EditTextApp>(R.id.search_edit).hint = "搜索用户名或手机号"
        // Assigning filters replaces any set in the layout: emoji input is filtered and length is
        // capped at 1000 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf <InputFilter>(AppUtil.inputFilterEmoji ,InputFilter.LengthFilter(1000))
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            // Debounces rapid taps so one search is not fired twice.
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity);
            var mKeyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(mKeyWord)
        }

        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity);
            var mKeyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(mKeyWord)
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, event ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
            // Returning false lets the EditText still handle the touch normally after setRect
            // runs.
            false
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mContext.setDrawable(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
                // Clearing the field re-runs the search with an empty keyword, so the list resets
                // without pressing search.
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.search_edit).text)) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity);
                var mKeyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(mKeyWord)
            }
            // The action is not consumed, so default IME handling still runs after the search.
            false
        }

        mView.findViewById<RelativeLayout>(R.id.search_layout_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                // This tip row opens a separate search screen rather than filtering the list in
                // place.
                SearchPersonListActivity.newInstance(mContext)
            }
        })

        mView.findViewById<TextViewApp>(R.id.diqu_text_chat).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            kindData.showLocationHasCurrent(mContext, null,"选择地区", "", kindData.option1Location, kindData.option2Location, kindData.option3Location, R.color.black, null,
                    object : KindData.LocationSelectListener {
                        override fun showLocationStr(name: String) {
                            // Picking "不限" restores the "地区" placeholder, which getSearchCity
                            // reads as no filter; otherwise the label shows the second-level name,
                            // or "" if that is null, which also reads as no filter.
                            mView.findViewById<TextViewApp>(R.id.diqu_text_chat).text = if (name.contains("不限")) "地区" else kindData.option2Location?.name?:""
                            AppUtil.hideInput(mContext as Activity);
                            var mKeyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                            insertHistory(mKeyWord)
                        }
                    })


        }

        mView.findViewById<TextViewApp>(R.id.xingbie_text_chat).setOnClickListener{
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The empty check keeps repeated taps from adding the three entries again; their order
            // is 不限, 男, 女.
            if (mListSex.isEmpty()) {
                val kindInfoBeanBuxian = KindInfoBean()
                kindInfoBeanBuxian.name = "不限"
                mListSex.add(kindInfoBeanBuxian)
                val kindInfoBean = KindInfoBean()
                kindInfoBean.name = "男"
                mListSex.add(kindInfoBean)
                val kindInfoBeanFemale = KindInfoBean()
                kindInfoBeanFemale.name = "女"
                mListSex.add(kindInfoBeanFemale)
            }
            kindData.changeKindData(mContext,null,mListSex,optionSex,"选择性别",
                R.color.black,
                object : KindData.LocationSelectListener {
                    override fun showLocationStr(name: String) {
                        // "不限" restores the "性别" placeholder, which getSearchSex maps to null.
                        mView.findViewById<TextViewApp>(R.id.xingbie_text_chat).text = if (name.contains("不限")) "性别" else name
                        AppUtil.hideInput(mContext as Activity);
                        var mKeyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                        insertHistory(mKeyWord)
                    }
                })
        }

        initViewpager()
    }

    fun getSearchCity():String?{
        if(!isInitRoot){
            return null
        }
        // An empty label or the "地区" placeholder both mean no region filter.
        if(TextUtils.isEmpty((mView as View).findViewById<TextViewApp>(R.id.diqu_text_chat).text)
            ||(mView as View).findViewById<TextViewApp>(R.id.diqu_text_chat).text.toString() == "地区"){
            return null
        }
        return (mView as View).findViewById<TextViewApp>(R.id.diqu_text_chat).text.toString()
    }
    fun getSearchSex():Int?{
        if(!isInitRoot){
            return null
        }
        if(TextUtils.isEmpty((mView as View).findViewById<TextViewApp>(R.id.xingbie_text_chat).text)
            ||(mView as View).findViewById<TextViewApp>(R.id.xingbie_text_chat).text.toString() == "性别"){
            return null
        }
        // Example: "男" gives 0 and "女" gives 1; any other non-placeholder text also gives 1.
        return if((mView as View).findViewById<TextViewApp>(R.id.xingbie_text_chat).text.toString() == "男") 0 else 1
    }

    internal fun insertHistory(keyWord: String) {
        // The loop variable shadows the mFragment field; each fragment in mList gets the keyword
        // before its reload.
        for(mFragment in mList){
            mFragment.setKeyWord(keyWord)
            mFragment.requestSearchData(true)
        }
    }
    /**
     * 初始化view
     */
    private fun initViewpager() {
        // Clearing first means a repeated call leaves only the new ChatFragment in the list.
        mList.clear()
        mFragment = ChatFragment.newInstance()
        mList.add(mFragment)
        (mView as View).findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // childFragmentManager nests the page fragments under this fragment rather than the
        // activity.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        (mView as View).findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_chat_tab
    }

    companion object {
        const val ENTRY_TYPE_XITONG :Int = 0
        fun newInstance(entryType: Int = ENTRY_TYPE_XITONG): ChatTabFragment {
            val fragment = ChatTabFragment()
            val args = Bundle()
            // The key must match the one onCreate reads.
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }
}
