/*
 * On a click, opens the kindData location picker with the destination title, preselected from the
 * shared option1–3Location values, and hands the chosen name to EndLocationSelectListener.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R

internal class EndLocationClickListener(val activity: ChaxunChezhaohuoActivity):
        View.OnClickListener {
    override fun onClick(v: View) {
        // A click is dropped whenever AppUtil.isFastClick returns true.
        if (AppUtil.isFastClick()) {
            return
        }
        activity.kindData.showLocationHasCurrent(activity.mContext, null, "选择到达地区（终点）", "-",
                activity.kindData.option1Location, activity.kindData.option2Location, activity.kindData.option3Location
                , R.color.black, null, EndLocationSelectListener(this));
    }
}
