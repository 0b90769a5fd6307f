package galvirex.hzy.app.main

import android.app.Activity
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

internal class QiangdanSearchConfirmClickListener(private val searchView: View, private val fragment: ChaxunchexianQiangdanFragment, private val fragmentView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated fast taps are ignored, so one tap runs one search.
        if (AppUtil.isFastClick()) {
            // A dropped tap does nothing at all, including hiding the keyboard.
            return
        }
        // mContext must be an Activity, or this cast throws.
        AppUtil.hideInput(fragment.mContext as Activity)//隐藏输入法
        // The box is found under searchView. fragmentView is not read.
        val searchContent: String = searchView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        // The text goes to insertHistory untrimmed, even if empty.
        fragment.insertHistory(searchContent)
    }
}
