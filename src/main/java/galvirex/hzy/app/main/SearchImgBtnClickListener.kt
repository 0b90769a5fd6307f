package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Same behaviour as the search click handler: fast repeat taps are ignored, then the current text
 * is recorded.
 */
internal class SearchImgBtnClickListener(private val receiver : View, private val fragment : ChaxunchexianFragment) : View.OnClickListener{
    /**
     * The text is read when tapped, so an empty box passes an empty string. The keyboard is hidden
     * first.
     */
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick())
            return
        AppUtil.hideInput(fragment.mContext)
        //记录历史搜索记录
        fragment.insertHistory(receiver.findViewById<EditTextApp>(R.id.search_edit).text.toString())
    }

}
