/*
 * Takes the destination name chosen in the picker and stores it on the activity, refreshes the
 * selected-filter display, then passes the search box's current text to insertHistory.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.KindData

internal class EndLocationSelectListener(
        private val owner: EndLocationClickListener
): KindData.LocationSelectListener {
    override fun showLocationStr(name: String) {
        owner.activity.banliAreaZhongdian = name
        // A name that contains 不限 is stored as an empty string instead.
        if (owner.activity.banliAreaZhongdian.contains("不限")) {
            owner.activity.banliAreaZhongdian = ""
        }
        owner.activity.dealYixuanzeData()
        val value: String
        value = owner.activity.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        owner.activity.insertHistory(value)
    }
}
