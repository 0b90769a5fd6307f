/*
 * Click handler for one kind chip: it clears the activity's driving-licence or vehicle business
 * id, as chosen by isJiazhao. It then flips the item's selection flag and shows the new state on
 * the chip's text and container views.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

import galvirex.hzy.app.R

internal class KindItemClickListener(
        private val layout: FabuAutoLayout,
        private val item: KindInfoBean,
        private val activity: FabuCheguanyewuActivity,
        private val isHasSelect: Ref.BooleanRef,
        private val isJiazhao: Boolean,
        private val autoLayoutKind: AutoLineLayout
) :View.OnClickListener{
    override fun onClick(view: View?) {
        if (isJiazhao) {
            activity.drivingLicenseBusinessId = ""
        } else {
            activity.vehicleBusinessId = ""
        }
        // Both views are looked up inside layout and take their selected state from
        // item.isSelectBase, so the chip matches the model after each click.
        var isSelect = !item.isSelectBase
        item.isSelectBase = isSelect
        var text_item_auto = layout.findViewById<TextViewApp>(R.id.text_item_auto)
        text_item_auto.isSelected = isSelect
        val textItemAutoLayout = layout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
        textItemAutoLayout.isSelected = isSelect
    }
}
