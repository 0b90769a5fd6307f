/*
 * Opens a three-level region picker seeded with the current selection. When a region is chosen, it
 * stores the combined name on the fragment and writes a short label into the region tip text. It
 * then shows a loading dialog and requests the fragment's data again.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.KindData

//地区选择
class LocationClickListener(
    private val rootView: View,
    private val kindData: KindData,
    private val fragment: VideoPlayFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        kindData.showLocationHasCurrentThree(fragment.mContext, null, "查询地区", "", kindData.option1Location, kindData.option2Location, kindData.option3Location, R.color.black, null, object : KindData.LocationSelectListener {
            override fun showLocationStr(name: String) {
                fragment.provinceCityCounty = name
                // A name containing 不限 clears the filter, so the label falls back to the default
                // prompt.
                if(fragment.provinceCityCounty.contains("不限"))fragment.provinceCityCounty=""
                // The county name becomes empty when it contains 不限 or 市辖区. For example, a county
                // of 市辖区 leaves the label to use the city name below.
                var countyName = if((kindData.option3Location.name?:"").contains("不限")) "" else (if((kindData.option3Location.name?:"").contains("市辖区")) "" else kindData.option3Location.name)?:""
                rootView.findViewById<TextViewApp>(R.id.localcity_tip_text).text =  if(fragment.provinceCityCounty.isEmpty())"查询地区" else{
                    if(countyName.isEmpty()) countyName = kindData.option2Location.name?:""
                    countyName
                }
                fragment.mContext.showDialogLoading(true)
                fragment.requestData(true)
            }
        })
    }
}
