/*
 * Toggles one leaf chip inside a category's chip layout and keeps the "select all" headers matched
 * to the model. A click flips item.isSelectBase and the chip's selected state. In single-select
 * mode, selecting first clears every leaf in fragment.mListKind and redraws mAdapterKind. In
 * multi-select mode it works out whether every child of data is now selected and shows that on the
 * category header, using the shared BooleanRef. When fragment.isShowQuanguo is set, it also scans
 * all leaves for the nationwide header, and every path ends with fragment.initSelectLayout().
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import kotlin.jvm.internal.Ref
import galvirex.hzy.app.R

class AutoKindClickListener(
     private val autoLayout: FabuAutoLayout,
     private val item: KindInfoBean,
     private val fragment: CheliangKindDialogFragment,
     private val isAllSelect: Ref.BooleanRef,
     private val isHasSelect: Ref.BooleanRef,
     private val data: KindInfoBean,
     private val titleTextSelectAll: TextView,
     private val autoLayoutKind: AutoLineLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When a selected chip is turned off, at least one child is now unselected, so the
        // category and nationwide "all" flags can only become false and no rescan is needed.
        if (item.isSelectBase) {
            item.isSelectBase = false
            (autoLayout.findViewById<TextViewApp>(R.id.text_item_auto)).isSelected = false
            (autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout)).isSelected = false
            data.setClickSelectAll(false)
            titleTextSelectAll.isSelected = false
            if (fragment.isShowQuanguo) {
                val title_text_select_all_quanguo = (fragment.mView as View).findViewById<TextViewApp>(R.id.title_text_select_all_quanguo)
                title_text_select_all_quanguo.isSelected = false
            }
        } else {
            // Clears isSelectBase on the third level (bean.items, then mItem.items) so that this
            // choice replaces any earlier one in the model.
            if (fragment.isSingleSelect()) {
                fragment.mListKind?.forEachIndexed { index, bean ->
                    bean.items.forEach { mItem ->
                        mItem.items.forEach {
                            it.isSelectBase = false
                        }
                    }
                }
            }

            item.isSelectBase = true
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true

            // Other rows may still draw an old selection, so single-select redraws the whole kind
            // list and forces the category header off.
            if (fragment.isSingleSelect()) {
                fragment.mAdapterKind?.notifyDataSetChanged()
                data.setClickSelectAll(false)
                titleTextSelectAll.isSelected = false
            } else {
                // The flag starts true and any unselected child of data clears it: with 3 children
                // of which 2 are selected it ends false, and with no children it stays true.
                isAllSelect.element = true
                data.items.forEach {
                    if (!it.isSelectBase) {
                        isAllSelect.element = false
                    }
                }
                data.setClickSelectAll(isAllSelect.element)
                titleTextSelectAll.isSelected = isAllSelect.element
            }

            if (fragment.isShowQuanguo) {
                // One unselected leaf anywhere across the three levels makes the nationwide header
                // false.
                var isAllSelectQuanguo = true
                fragment.mListKind?.forEachIndexed { itemParent, bean1 ->
                    bean1.items.forEach {
                        it.items.forEach {
                            if (!it.isSelectBase) {
                                isAllSelectQuanguo = false
                            }
                        }
                    }
                }
                val title_text_select_all_quanguo = (fragment.mView as View).findViewById<TextViewApp>(R.id.title_text_select_all_quanguo)
                title_text_select_all_quanguo.isSelected = isAllSelectQuanguo
            }
        }
        // Runs after either branch so the selection summary follows every toggle.
        fragment.initSelectLayout()
    }
}
