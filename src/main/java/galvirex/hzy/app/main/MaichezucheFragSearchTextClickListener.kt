package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Click handler for the search button. The box is looked up under receiver.
 */
class MaichezucheFragSearchTextClickListener(
    private val receiver: View,
    private val fragment: ChaxunMaichezucheFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated fast taps are ignored so one search is not run twice.
        if (AppUtil.isFastClick()) return
        AppUtil.hideInput(fragment.mContext)
        // Reads the text from the receiver view, not from the view that was tapped.
        val keyword = receiver.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        // Any text is passed unchanged, including empty text or only spaces.
        fragment.insertHistory(keyword)
    }


}
