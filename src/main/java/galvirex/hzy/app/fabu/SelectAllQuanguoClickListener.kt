/*
 * Toggles the nationwide select-all option and copies its new state onto the leaves of the
 * fragment's kind tree. Each branch refreshes the list, and initSelectLayout then runs whichever
 * way the toggle went.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

/**
*类作用：车辆类型-选全国（national area）按钮点击效果
*/
class SelectAllQuanguoClickListener (
    private val root: View,
    private val fragment: galvirex.hzy.app.fabu.CheliangKindDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        root.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = !root.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected
        // Selecting sets every leaf's isSelectBase to true but leaves each middle entry's
        // isClickSelectAll unchanged. For example, a middle entry with three items ends with all
        // three selected and its own flag as it was.
        if (root.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected) {
            fragment.mListKind?.forEach { bean ->
                //inner list
                bean.items.forEach { partsKindInfo ->
                    //items
                    partsKindInfo.items.forEach { item ->
                        item.isSelectBase = true
                    }
                }
            }
            fragment.mAdapterKind?.notifyDataSetChanged()
        } else {
            // Deselecting clears every leaf and also resets isClickSelectAll on each middle entry.
            // This matches ClearAllQuanguoClickListener, but without its fast-click check.
            fragment.mListKind?.forEach { bean ->
                //inner list
                bean.items.forEach { partsKindInfo ->
                    partsKindInfo.isClickSelectAll = false
                    //items
                    partsKindInfo.items.forEach { item ->
                        item.isSelectBase = false
                    }
                }
            }
            fragment.mAdapterKind?.notifyDataSetChanged()
        }
        // initSelectLayout runs on both branches, after the adapter refresh.
        fragment.initSelectLayout()
    }



}
