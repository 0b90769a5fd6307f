/*
 * Handles taps on the unit field by opening the activity's unit picker. On selection, it spreads
 * the chosen unit to the minimum-order label and to every spec row.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

internal class UnitClickListener(private val activity: FabuChanpinshenghuoActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Ignores any tap that AppUtil reports as coming too quickly after the previous one.
        if (AppUtil.isFastClick()) {
            return
        }
        activity.kindData.changeKindData(activity.mContext, activity.findViewById<LayoutTextWithContent>(R.id.jiliangdanwei).getContentText(), activity.kindData.mListJiliangdanwei, activity.kindData.optionJiliangdanwei, "选择计量单位", R.color.black, object : KindData.LocationSelectListener {
            // The name argument is unused; the unit is reread from the jiliangdanwei field. The
            // spec adapter is refreshed only after every spec's unit has been overwritten.
            override fun showLocationStr(name: String) {
                activity.findViewById<TextViewApp>(R.id.qipiliang_danwei_text).text = activity.findViewById<LayoutTextWithContent>(R.id.jiliangdanwei).getContentTextStr() + "起"
                for (info in activity.mListGuige) {
                    info.unit = activity.findViewById<LayoutTextWithContent>(R.id.jiliangdanwei).getContentTextStr()
                }
                activity.mAdapterGuige?.notifyDataSetChanged()
            }
        })
    }
}
