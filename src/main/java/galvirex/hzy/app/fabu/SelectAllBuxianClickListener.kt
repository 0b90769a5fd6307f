/*
 * Toggles the buxian title option. Turning it on clears the selection at all three levels of the
 * fragment's kind tree, then refreshes the list and the selected area.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

/**
*类作用：车辆类型-不限 选择按钮点击效果
*/
class SelectAllBuxianClickListener (
    private val root: View,
    private val fragment: CheliangKindDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        root.findViewById<TextViewApp>(R.id.title_text_buxian).isSelected = !root.findViewById<TextViewApp>(R.id.title_text_buxian).isSelected
        // Turning the toggle off changes nothing else, and neither the list nor the selected area
        // is refreshed.
        if (root.findViewById<TextViewApp>(R.id.title_text_buxian).isSelected) {
            fragment.mListKind?.forEach { bean ->
                //inner list
                bean.items.forEach { partsKindInfo ->
                    partsKindInfo.isClickSelectAll = false
                    partsKindInfo.isSelectBase = false
                    //items
                    partsKindInfo.items.forEach { item ->
                        item.isSelectBase = false
                    }
                }
                // Unlike the nationwide handlers, this handler also clears isSelectBase on the top
                // and middle entries, not just on the leaves.
                bean.isSelectBase = false
            }
            fragment.mAdapterKind?.notifyDataSetChanged()
            fragment.initSelectLayout()
        }
    }

}
