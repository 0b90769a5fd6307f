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
 * Sort chips cycle on each tap: off, then 1 (ascending icon), then 2 (descending icon), then off
 * again; only one chip can be active.
 */
internal class QiangdanPaixuClickListener(private val layout: FabuAutoLayout, private val info: KindInfoBean, private val fragment: ChaxunchexianQiangdanFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // isSelectBase marks the single active chip. An inactive chip always enters as ascending.
        if (info.isSelectBase) {
            // A second tap on an ascending chip switches it to descending and keeps it selected.
            if (info.sortType == 1) {
                // isSelectBase stays true, so the next tap reaches the clearing branch.
                info.sortType = 2
                (layout.findViewById(R.id.text_item_auto) as TextViewApp).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_desc, 0)
                val content = fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                // Each branch reads the current box text and passes it to insertHistory, empty
                // text included.
                fragment.insertHistory(content)
            } else {
                // A tap on a descending chip clears selection and sort, returning it to state 0.
                info.isSelectBase = false
                // The text and its container are deselected together so the selected look clears
                // fully.
                layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                (layout.findViewById<LinearLayout>(R.id.text_item_auto_layout)).isSelected = false
                info.sortType = 0
                (layout.findViewById(R.id.text_item_auto) as TextViewApp).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                val content = fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                fragment.insertHistory(content)
            }
        } else {
            // Before a new chip is activated, every chip is reset by index; the list and the child
            // views must share the same order.
            fragment.mListPaixu.forEachIndexed { index, f ->
                (f as KindInfoBean).isSelectBase = false
                // The cast on the line above makes f a KindInfoBean here. An item of another type
                // throws ClassCastException.
                f.sortType = 0
                (fragment.mView.findViewById(R.id.auto_layout_paixu) as AutoLineLayout).getChildAt(index)?.let {
                    // getChildAt returns null past the last child. A list longer than the chip row
                    // skips the missing views.
                    it.findViewById<TextViewApp>(R.id.text_item_auto)?.let {
                        it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                    }
                }
                (fragment.mView.findViewById(R.id.auto_layout_paixu) as AutoLineLayout).getChildAt(index)?.let {
                    it.findViewById<TextViewApp>(R.id.text_item_auto)?.let {
                        it.isSelected = false
                    }
                }
                (fragment.mView.findViewById(R.id.auto_layout_paixu) as AutoLineLayout).getChildAt(index)?.let {
                    it.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.let {
                        it.isSelected = false
                    }
                }
            }
            // A newly chosen chip always starts as ascending.
            info.sortType = 1
            (layout.findViewById(R.id.text_item_auto) as TextViewApp).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)
            // This is set after the reset loop, which also clears this chip because it is in
            // mListPaixu. Reversing the order would lose the selection.
            info.isSelectBase = true
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            (layout.findViewById<LinearLayout>(R.id.text_item_auto_layout)).isSelected = true
            val content = fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            // Every state change runs the search again with the current text.
            fragment.insertHistory(content)
        }
    }
}
