/*
 * Click handler for one chip in the auto_layout_cheliang group that makes
 * activity.kindData.mListDunwei a single choice that can also be cleared. Tapping the chosen chip
 * unselects it. Tapping another chip first clears every entry's flag and its child views, then
 * selects this one.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

internal class DunweiItemClickListener(
    private val autoLayout: FabuAutoLayout,
    private val info: KindInfoBean,
    private val activity: FabuChezhaohuoActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        // This chip is already chosen, so only it is unselected and the group is left with nothing
        // chosen.
        if (info.isSelectBase) {
            info.isSelectBase = false
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
        } else {
            var index = 0
            // List order must match child order in auto_layout_cheliang; children that are missing
            // are skipped through the safe calls.
            for (info2 in activity.kindData.mListDunwei) {
                index++
                val info1 = info2 as KindInfoBean
                info1.isSelectBase = false
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_cheliang)
                    .getChildAt(index - 1)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected =
                    false
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_cheliang)
                    .getChildAt(index - 1)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected =
                    false
            }
            info.isSelectBase = true
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
        }
        // In both branches the outer layout ends up matching the final flag.
        autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected =
            info.isSelectBase
    }
}
