/*
 * Opens an area picker for the start point and, once a name is picked, stores it on the fragment,
 * refreshes the selected-filter data and passes the current search text to insertHistory.
 */
package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.KindData

class StartAreaClickListener(val rootView: View, val fragment: ChaxuncheZhaohuoFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Returns early on a rapid repeat tap, so no second picker opens for it.
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.kindData.showLocationHasCurrent(
            fragment.mContext,
            null, "选择雇车地区（起点）",
            "-", fragment.kindData.option1Location,
            fragment.kindData.option2Location, fragment.kindData.option3Location,
            R.color.black, null,
            object : KindData.LocationSelectListener {
                override fun showLocationStr(name: String) {
                    fragment.banliArea = name
                    // Any name containing 不限 clears the start filter to an empty string.
                    if (fragment.banliArea.contains("不限")) {
                        fragment.banliArea = ""
                    }
                    // Runs after banliArea is set, so it sees the new value.
                    fragment.dealYixuanzeData()
                    val searchContent =
                        rootView.findViewById<EditTextApp>(R.id.search_edit).getText()
                            .toString()
                    fragment.insertHistory(searchContent)
                }
            })
    }
}
