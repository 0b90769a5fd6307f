/*
 * On a click, unless AppUtil.isFastClick returns true, opens the kindData location picker with the
 * start-area title. It uses the same option1–3Location values as the destination picker and passes
 * StartLocationSelectListener as the result handler.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R

internal class StartLocationClickListener(val activity: ChaxunChezhaohuoActivity):
        View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        activity.kindData.showLocationHasCurrent(activity.mContext, null, "选择雇车地区（起点）", "-",
                activity.kindData.option1Location, activity.kindData.option2Location, activity.kindData.option3Location
                , R.color.black, null, StartLocationSelectListener(this));
    }
}
