/*
 * Click handler for a route entry's area field that opens kindData.showLocation with the title
 * 选择县区, the three stored location options and the tujing_area_content text view as its target.
 * When the entry's type is nonzero, that text view and the info are first stored on the activity
 * as zhongdianTextView and zhongdianInfo, so the activity keeps them. Entries of type 0 pass their
 * own info directly.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

internal class TujingAreaClickListener(
    private val itemView: View,
    private val binder: MainKindItemBinder,
    private val info: TujingAddressInfo,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Both branches hand the picker the same info object; they differ only in what is stored
        // on the activity.
        if (info.type != 0) {
            binder.activity.zhongdianTextView =
                itemView.findViewById<TextViewApp>(R.id.tujing_area_content)
            binder.activity.zhongdianInfo = info
            binder.activity.kindData.showLocation(
                binder.activity.mContext,
                itemView.findViewById<TextViewApp>(R.id.tujing_area_content),
                "选择县区",
                "-",
                binder.activity.kindData.option1Location,
                binder.activity.kindData.option2Location,
                binder.activity.kindData.option3Location,
                R.color.black,
                binder.activity.zhongdianInfo
            )
        } else {
            binder.activity.kindData.showLocation(
                binder.activity.mContext,
                itemView.findViewById<TextViewApp>(R.id.tujing_area_content),
                "选择县区",
                "-",
                binder.activity.kindData.option1Location,
                binder.activity.kindData.option2Location,
                binder.activity.kindData.option3Location,
                R.color.black,
                info
            )
        }
    }
}
