/*
 * Stores the start area chosen in the picker on the activity, refreshes the selected-filter
 * display through dealYixuanzeData, then passes the search box's current text to insertHistory.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.KindData

internal class StartLocationSelectListener(
        private val owner: StartLocationClickListener
): KindData.LocationSelectListener {
    override fun showLocationStr(name: String) {
        owner.activity.banliArea = name
        // Any name that contains 不限 is stored as an empty string.
        if (owner.activity.banliArea.contains("不限")) {
            owner.activity.banliArea = ""
        }
        owner.activity.dealYixuanzeData()
        val value: String
        value = owner.activity.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        owner.activity.insertHistory(value)
    }
}
