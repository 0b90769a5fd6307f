package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

/**
 * Search button of ChaxuncheZhaohuoFragment. It does what the keyboard action does, plus a
 * fast-click check.
 */
class ZhaohuoFragSearchClickListener(val rootView: View, val fragment: ChaxuncheZhaohuoFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Rapid repeat taps are ignored so one search is not sent twice.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.hideInput(fragment.mContext)
        // The current box text is saved as history and searched, even when empty.
        val searchContent = rootView.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
        fragment.insertHistory(searchContent)
    }
}
