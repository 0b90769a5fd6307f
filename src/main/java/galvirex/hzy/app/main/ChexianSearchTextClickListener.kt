package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Search click handler; rapid repeat taps are dropped before the keyboard is hidden and history is
 * recorded.
 */
internal class ChexianSearchTextClickListener(private val receiver : View, private val fragment : ChaxunchexianFragment) : View.OnClickListener{
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick())
            return
        // The box is read at tap time, so an empty box records an empty keyword, as the text
        // watcher does on clear.
        AppUtil.hideInput(fragment.mContext)
        //记录历史搜索记录
        fragment.insertHistory(receiver.findViewById<EditTextApp>(R.id.search_edit).text.toString())
    }

}
