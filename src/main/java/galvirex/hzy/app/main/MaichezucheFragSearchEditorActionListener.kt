package galvirex.hzy.app.main

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class MaichezucheFragSearchEditorActionListener(private val receiver: View, private val fragment: ChaxunMaichezucheFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // 3 is the keyboard's search action
        if (actionId == 3) {
            // The keyboard is hidden before the search runs.
            AppUtil.hideInput(fragment.mContext)
            // The text is read from the box under receiver, not from v.
            val key = receiver.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            fragment.insertHistory(key)
        }
        // Returning false even after a search lets the editor go on with its default action
        // handling.
        return false
    }

}
