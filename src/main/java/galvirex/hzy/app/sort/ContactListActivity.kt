package galvirex.hzy.app.sort

import android.content.Intent
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.util.isNoLoginToLogin

/**
 * 通讯录：关注的人按拼音首字母分组（ContactListFragment），顶部搜索框按昵称搜索
 */
class ContactListActivity : AppBaseActivity() {

    private lateinit var mFragment: ContactListFragment
    private val mList = ArrayList<ContactListFragment>()

    companion object {
        // The page starts only when isNoLoginToLogin returns true. Otherwise nothing opens here.
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, ContactListActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sort_activity_contact_list
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(getString(R.string.sort_contact_title))
        val searchEdit = findViewById<EditTextApp>(R.id.search_edit)
        // Emoji are filtered out, and input stops at 1000 characters.
        searchEdit.filters = arrayOf<InputFilter>(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            // Taps inside the fast-click window are dropped, so one tap searches once. The IME
            // search action has no such guard.
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            search()
        }
        // Returning false lets the edit text handle the touch as usual after setRect has seen it.
        searchEdit.setOnTouchListener { _, event ->
            setRect(searchEdit, event)
            false
        }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, searchEdit, R.drawable.ic_delete_gray)
                // 清空后恢复全部联系人
                if (searchEdit.text.isEmpty()) {
                    search()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                search()
            }
            // Returning false also leaves the editor action to default handling.
            false
        }
        // initView can rebuild the pager, so the list starts empty and holds exactly one fragment.
        mList.clear()
        // After recreation the fragment manager has already restored the fragment. Reusing it
        // keeps mFragment pointing at the one on screen, not a second copy.
        mFragment = supportFragmentManager.fragments.filterIsInstance<ContactListFragment>().firstOrNull()
                ?: ContactListFragment.newInstance(ContactListFragment.ENTRY_TYPE_NORMAL)
        mList.add(mFragment)
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.offscreenPageLimit = mList.size
        viewpager.adapter = FragmentAdapter(supportFragmentManager, mList)
    }

    /**
     * This uses whatever the box holds, so an empty box searches with an empty keyword. mFragment
     * is set in initView before any user edit can reach this.
     */
    private fun search() {
        mFragment.setKeyWord(findViewById<EditTextApp>(R.id.search_edit).text.toString())
        mFragment.requestSearchData(true)
    }

    /** 字母索引顶部的搜索项：弹出键盘到搜索框 */
    fun showSoft() {
        EditTextUtil.showSoft(mContext, findViewById<EditTextApp>(R.id.search_edit))
    }
}
