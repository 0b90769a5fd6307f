/*
 * Toggles the kongchepeihuo option and always clears zhengchedaigu, so at most one of the two is
 * selected. It then refreshes the fragment's filter data and records the search text.
 */
package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class KongchepeihuoClickListener(val rootView: View, val fragment: ChaxuncheZhaohuoFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<TextViewApp>(R.id.zhengchedaigu).isSelected = false
        // Flips the current state, so a second tap leaves neither option selected.
        rootView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected =
            !rootView.findViewById<TextViewApp>(R.id.kongchepeihuo).isSelected
        fragment.dealYixuanzeData()
        val searchContent = rootView.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
        fragment.insertHistory(searchContent)
    }
}
