/*
 * Toggles one option chip in a wrapping layout. Each click first clears the fragment's
 * policyStyleId, then flips the KindInfoBean's isSelectBase flag and mirrors the new state onto
 * the chip's text view and its enclosing layout.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

internal class AutoBaodanClickListener(
    private val autoLayout: FabuAutoLayout, private val info: KindInfoBean,
    private val fragment: FabuGoumaiChexianFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Cleared on every click, whether the chip is being selected or deselected, so any earlier
        // value is dropped before the flag changes.
        fragment.policyStyleId = ""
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
