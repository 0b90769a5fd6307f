/*
 * Fills the search box with a tapped suggestion from MainSousuoTipAdapter and runs it as a search.
 * It matches a history tap but returns early when AppUtil.isFastClick reports true.
 */
package galvirex.hzy.app.main

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

internal class MainItemClickListener(outerContext: MainSousuoTipAdapter, info: DataInfoBean) : View.OnClickListener {

    private val outer = outerContext
    private val info: DataInfoBean = info

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        outer.activity.isNeedShowSsTipLayout = false

        // A null content becomes an empty string, so the box is cleared, the cursor goes to 0 and
        // an empty keyword is passed to insertHistory.
        val content: String = info.content ?: ""
        outer.activity.findViewById<EditTextApp>(R.id.search_edit).setText(content)
        outer.activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(content.length)
        AppUtil.hideInput(outer.activity.mContext as Activity)
        outer.activity.insertHistory(content)
    }
}
