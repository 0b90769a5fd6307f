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
 * Handles a tap on a sort chip of ChaxunMaichezucheFragment. It keeps info.isSelectBase,
 * info.sortType and the chip's selected state and arrow icon in step, then reruns the search.
 */
class AutoLayoutItemClickListener(
    private val layout: FabuAutoLayout,
    private val info: KindInfoBean,
    private val fragment: ChaxunMaichezucheFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Tapping a sort chip cycles through three states: unselected to ascending (1), ascending
        // to descending (2), descending back to unselected (0).
        val keyword = when {
            // A selected chip whose sortType is not 1 is treated as descending, so any other value
            // also clears the chip.
            info.isSelectBase -> when {
                // A second tap on an ascending chip switches it to descending and keeps it
                // selected.
                info.sortType == 1 -> {
                    info.sortType = 2
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.px_qh_desc,0)
                    // Each branch ends with the search box text, which becomes keyword.
                    fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                }
                else -> {
                    // A tap on a descending chip clears its selection and sort order, so no sort
                    // is active.
                    info.isSelectBase = false
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected =
                        false
                    info.sortType = 0
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.px_qh,0)
                    fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                }
            }
            else -> {
                // Only one chip may be selected: all others are reset first. k follows the list
                // index, so this assumes the chips were added in the same order as mListPaixu; a
                // missing child is skipped through the safe calls.
                var k = 0
                for (j in fragment.mListPaixu) {
                    j.isSelectBase = false
                    j.sortType = 0
                    fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(k)?.findViewById<TextViewApp>(
                            R.id.text_item_auto)?.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.px_qh,0)
                    fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(k)?.findViewById<TextViewApp>(
                            R.id.text_item_auto)?.isSelected = false
                    fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(k)?.findViewById<LinearLayout>(
                            R.id.text_item_auto_layout)?.isSelected = false
                    k++
                }
                // This chip is set only after the reset loop, because the loop would otherwise
                // clear it again if info is in mListPaixu.
                info.sortType = 1
                layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.px_qh_asc,0)
                info.isSelectBase = true
                layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
                layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
                fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            }
        }

        // Every state change reruns the search with the current box text, which may be empty.
        fragment.insertHistory(keyword)
    }

}
