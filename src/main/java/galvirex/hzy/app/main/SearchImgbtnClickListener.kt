package galvirex.hzy.app.main

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Search button of ChaxunCheguanyewuFragment. It runs the same steps as
 * SearchEditEditorActionListener, plus a fast-click check.
 */
class SearchImgbtnClickListener(private val root: View,private val fragment: ChaxunCheguanyewuFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps that come too quickly are dropped so one search is not started twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // The cast requires the fragment's mContext to be an Activity.
        AppUtil.hideInput(fragment.mContext as Activity)
        // The keyword is read when tapped, and an empty box is still passed on.
        val keyword = root.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        fragment.insertHistory(keyword)
    }
}
