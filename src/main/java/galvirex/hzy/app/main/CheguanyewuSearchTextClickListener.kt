package galvirex.hzy.app.main

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class CheguanyewuSearchTextClickListener(private val root: View,private val fragment: ChaxunCheguanyewuFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps that come too quickly are dropped; otherwise the keyboard is hidden and the current
        // box text is searched.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.hideInput(fragment.mContext as Activity)
        val keyword = root.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        // The box text is sent as is, so an empty box searches with an empty keyword.
        fragment.insertHistory(keyword)
    }
}
