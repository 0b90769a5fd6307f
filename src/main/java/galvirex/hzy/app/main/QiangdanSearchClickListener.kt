package galvirex.hzy.app.main

import android.app.Activity
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

internal class QiangdanSearchClickListener(private val searchView: View, private val fragment: ChaxunchexianQiangdanFragment, private val fragmentView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated taps close together are dropped, so the search runs only once.
        if (AppUtil.isFastClick()) {
            // Dropping the tap here also skips hiding the keyboard.
            return
        }
        // mContext must be an Activity, or this cast throws.
        AppUtil.hideInput(fragment.mContext as Activity)//隐藏输入法
        // The text is read through searchView, not through the tapped view v.
        val searchContent = searchView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        // The text is passed unchanged, including an empty string.
        fragment.insertHistory(searchContent)
    }
}
