package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Search button of ChaxunMaichezucheFragment. An empty box still reaches insertHistory as an empty
 * keyword.
 */
class SearchImageClickListener(private val receiver: View, private val fragment: ChaxunMaichezucheFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignores fast repeat taps, then hides the keyboard and searches the current text.
        if (AppUtil.isFastClick()) return

        AppUtil.hideInput(fragment.mContext)

        val keyword = receiver.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        fragment.insertHistory(keyword)
    }


}
