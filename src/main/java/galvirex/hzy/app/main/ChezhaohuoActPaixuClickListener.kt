package galvirex.hzy.app.main

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout

/**
 * Sort chip: the first tap on an unselected chip gives ascending (1), a second tap gives
 * descending (2), and a third tap clears it (0).
 */
internal class ChezhaohuoActPaixuClickListener(private val layout: FabuAutoLayout, private val info: KindInfoBean,
                                  private val activity: ChaxunChezhaohuoActivity): View.OnClickListener {
    override fun onClick(view: View) {
        // value is assigned exactly once in each branch, so every path sets it before the final
        // insertHistory.
        val value: String
        // A selected chip with sortType 2 (or any value but 1) falls into the reset branch.
        if (info.isSelectBase) {
            if (info.sortType == 1) {
                info.sortType = 2

                // Only the end drawable changes. px_qh_desc marks descending, px_qh_asc ascending,
                // and px_qh no order.
                layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_desc, 0)
                value = activity.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            } else {
                info.isSelectBase = false
                    // The bean and both views are reset together, so the chip's look matches its
                    // stored state.
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false

                    info.sortType = 0
                layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                value = activity.findViewById<EditTextApp>(R.id.search_edit).text.toString()

            }

        } else {
            // j runs one step ahead of the list index, so child j - 1 is the chip for mBean; this
            // assumes the layout children are in the same order as mListPaixu.
            var j = 0
            for ( mBean in activity.mListPaixu) {
                j++
                mBean.isSelectBase = false
                mBean.sortType = 0
                // The safe calls skip beans that have no matching child view.
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j - 1)?.findViewById<TextViewApp>(R.id.text_item_auto)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j - 1)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j - 1)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false

            }
            // The other chips are cleared first, so at most one sort chip is selected at a time.
            info.sortType = 1
            // Set after the loop, since the loop clears every bean in mListPaixu, which may
            // include info.
            layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)
            info.isSelectBase = true
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
            value = activity.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        }
        // Every sort change records the current search text, whatever the branch.
        activity.insertHistory(value)
    }
}
