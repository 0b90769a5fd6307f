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
 * Sort chip click handler that cycles one chip through three states: ascending (1), descending
 * (2), and unselected (0).
 */
internal class ChexianPaixuClickListener(private val itemLayout : FabuAutoLayout, private val info : KindInfoBean, private val fragment : ChaxunchexianFragment) : View.OnClickListener{
    override fun onClick(p0: View?) {
        // A selected chip moves from ascending to descending, and from any other value back to
        // unsorted and deselected.
        if (info.isSelectBase) {
            if (info.sortType == 1) {
                info.sortType = 2
                // Only the end drawable changes. px_qh_asc marks ascending, px_qh_desc descending,
                // and px_qh no order.
                itemLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_desc, 0) //降序
                fragment.insertHistory(fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            } else {
                // The bean and both views are reset together, so the chip's look matches its
                // stored state.
                info.isSelectBase = false
                itemLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                itemLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
                info.sortType = 0
                itemLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)        //无排序
                fragment.insertHistory(fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
        } else {
            // Picking a new chip first resets every entry in the sort list and its view, so only
            // one chip is active at a time.
            for (j in 0 until fragment.mListPaixu.size) {
                // Assumes every entry in the list is a KindInfoBean; any other type throws here.
                val bean = fragment.mListPaixu[j] as KindInfoBean
                // Entry j is taken to match child j of auto_layout_paixu. If the two orders
                // differ, the wrong chip's views are reset.
                bean.isSelectBase = false
                // sortType 0 with isSelectBase false is the unselected state that the tap cycle
                // returns to.
                bean.sortType = 0
                // Child views may be fewer than the list entries or lack these ids, so each one is
                // null-checked before it is touched.
                if (fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j) != null)
                    if (fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j).findViewById<TextViewApp>(R.id.text_item_auto) != null) {
                        fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j)
                            .findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)      //无排序
                    }

                if (fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j) != null)
                    if (fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j)
                            .findViewById<TextViewApp>(R.id.text_item_auto) != null
                    )
                        fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j).findViewById<TextViewApp>(
                            R.id.text_item_auto
                        ).isSelected = false

                if (fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j) != null)
                    if (fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j).findViewById<LinearLayout>(R.id.text_item_auto_layout) != null)
                        fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(j)
                            .findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
            }

            // A newly selected chip always starts in ascending order.
            info.sortType = 1
            itemLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0) //升序
            // Set only after the loop, because the loop clears every entry and chip in the sort
            // list, which may include this one.
            info.isSelectBase = true
            itemLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            itemLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
            // Every state change rewrites history with the current search text, as the other
            // branches do.
            fragment.insertHistory(fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
    }

}
