package galvirex.hzy.app.main

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Only the search action triggers recording; every other action id is ignored.
 */
internal class SearchEditActionListener(private val receiver : View, private val fragment : ChaxunchexianFragment) : TextView.OnEditorActionListener{
    /**
     * p1 is the IME action id. The keyword is read at that moment, so an empty box is recorded as
     * an empty string.
     */
    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
        if (p1 == EditorInfo.IME_ACTION_SEARCH) {
            //搜索等事件（根据关键字搜索等）
            //实现隐藏输入法
            AppUtil.hideInput(fragment.mContext)

            //记录历史搜索记录
            fragment.insertHistory(receiver.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false
    }
}
