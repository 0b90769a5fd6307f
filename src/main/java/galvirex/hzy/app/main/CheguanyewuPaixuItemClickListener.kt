package galvirex.hzy.app.main

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout

// Cycles the sort item: unselected -> ascending -> descending -> unselected
class CheguanyewuPaixuItemClickListener(private val autoLayout: FabuAutoLayout, private val info: KindInfoBean, private val fragment: ChaxunCheguanyewuFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // Every branch yields the current search text so the search is rerun under the new sort
        // state.
        val keyword=if (info.isSelectBase){
            // Second tap on a selected item: ascending (1) becomes descending (2).
            if (info.sortType==1){
                // The item stays selected; only sortType and the arrow icon change to descending.
                info.sortType=2
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_desc, 0)
                fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            }else{
                // Third tap: the item goes back to unselected with sortType 0.
                info.isSelectBase=false
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected=false
                autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected=false
                info.sortType=0
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            }
        }else{
            // Selecting a new item first resets every sort item, relying on mListPaixu indexes
            // matching the child order of auto_layout_paixu; missing children are skipped by the
            // safe calls.
            fragment.mListPaixu.forEachIndexed{index, base ->
                base.isSelectBase=false
                base.sortType=0
                // px_qh is the neutral icon, matching sortType 0 after the reset.
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item_auto)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected=false
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected=false
            }
            // Only one item is selected at a time, always starting ascending.
            info.sortType=1
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)
            // Set after the reset loop, because that loop also clears this item when it is in
            // mListPaixu.
            info.isSelectBase=true
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected=true
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected=true
            fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        }
        // Runs on every tap, so the keyword is saved and searched again even when only the sort
        // changed.
        fragment.insertHistory(keyword)
    }
}
