/*
 * Toggles one vehicle-type chip. Each click clears the fragment's canVehicleTypeId, then flips the
 * KindInfoBean's isSelectBase flag and applies the same selected state to both the chip's text
 * view and its enclosing layout.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

internal class AutoCheliangClickListener(
    private val autoLayout: FabuAutoLayout, private val info: KindInfoBean,
    private val fragment: FabuGoumaiChexianFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Reset on both select and deselect, before the flag flips, so no stale id survives a
        // change in the selection.
        fragment.canVehicleTypeId = ""
        if (info.isSelectBase) {
            info.isSelectBase = false
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
        } else {
            info.isSelectBase = true
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
        }
    }
}
