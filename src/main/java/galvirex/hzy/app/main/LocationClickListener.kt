/*
 * Opens the activity's location picker with its three stored options. On a pick, it stores a
 * city-plus-district string on the activity, shows it in the form's text item, and records the
 * current search text as history.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData

internal class LocationClickListener(private val activity: ChaxunChanpinshActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A click that isFastClick reports as too quick does nothing.
        if (AppUtil.isFastClick()) {
            return
        }
        activity.kindData.showLocationHasCurrentThree(activity.mContext, null,
                "查询地区", "", activity.kindData.option1Location, activity.kindData.option2Location, activity.kindData.option3Location, R.color.black,
                null, object : KindData.LocationSelectListener {

            override fun showLocationStr(name: String) {
                activity.provinceCityCounty = name
                // A picked name containing this marker clears the area filter.
                if (activity.provinceCityCounty.contains("不限")) {
                    activity.provinceCityCounty = ""
                }
                var name3 = ""
                // The district part is left out when it contains either marker text.
                if (!(activity.kindData.option3Location.name ?: "").contains("不限") && !(activity.kindData.option3Location.name ?: "").contains("市辖区")) {
                    name3 = activity.kindData.option3Location.name ?: ""
                }
                if (activity.provinceCityCounty.isNotEmpty()) {
                    // Only the second and third levels are kept, so city "X" and district "Y" give
                    // "XY", whatever the returned name was.
                    activity.provinceCityCounty = (activity.kindData.option2Location.name ?: "") + name3
                }
                // Shows the same text that was stored, or nothing when the filter was cleared.
                activity.findViewById<FabuAutoLayout>(R.id.fabu_auto_layout).getTextItem().text = if (activity.provinceCityCounty.isEmpty()) "" else (activity.kindData.option2Location.name ?: "") + name3
                var search = activity.findViewById<EditTextApp>(R.id.search_edit)
                var history = search.text.toString()
                activity.insertHistory(history)

            }

        })
    }


}
