/*
 * Toggles one kind item when tapped, keeping at most one item selected across all kind groups of
 * the activity, and redraws the selection.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

import galvirex.hzy.app.R

class KindItemClickListener(private val autoLayout: FabuAutoLayout, private val item: KindInfoBean, private val activity: FabuChanpinshenghuoActivity, private val isHasSelect: Ref.BooleanRef, private val autoLayoutKind: AutoLineLayout) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every tap, whether it selects or deselects, clears the activity's supplyDemandId.
        activity.supplyDemandId = ""
        // Tapping a selected item deselects it. Only its own two views are updated, and the
        // adapter is not refreshed.
        if (item.isSelectBase) {
            item.isSelectBase = false
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = item.isSelectBase
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = item.isSelectBase
        } else {
            // Only one kind item may be selected across all groups
            activity.mListKind.forEach {
                it.items.forEach {
                    it.isSelectBase = false
                }
            }
            item.isSelectBase = true
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = item.isSelectBase
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = item.isSelectBase
            // Refreshes the kind list so items deselected in other groups redraw as unselected.
            activity.mAdapterKind?.notifyDataSetChanged()
        }
    }
}
