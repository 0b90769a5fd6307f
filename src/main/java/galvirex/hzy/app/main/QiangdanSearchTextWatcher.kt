package galvirex.hzy.app.main

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

/**
 * Watcher for ChaxunchexianQiangdanFragment's search box. Only afterTextChanged acts, because the
 * box holds its final text by then.
 */
class QiangdanSearchTextWatcher(private val searchView: View, private val fragment: ChaxunchexianQiangdanFragment, private val fragmentView: View) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Resets the right-side delete icon after every edit.
        fragment.mContext.setDrawable(fragment.mContext as Context, searchView.findViewById(R.id.search_edit), R.drawable.ic_delete_gray)//为输入框设置右侧的图片
        // Clearing the box runs the search with an empty keyword, so results reset without a tap.
        if (searchView.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
            fragment.insertHistory("")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //在输入发生变化之前触发
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
