/*
 * Clears the nationwide select-all option. It turns off the title toggle and walks the fragment's
 * kind tree, clearing each middle entry's isClickSelectAll and every leaf's isSelectBase. It then
 * refreshes the list and calls initSelectLayout.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

/**
*类作用：车辆类型-全部清空 按钮点击效果
*/
class ClearAllQuanguoClickListener (
    private val root: View,
    private val fragment: galvirex.hzy.app.fabu.CheliangKindDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When AppUtil.isFastClick() reports a fast click, the handler returns before changing
        // anything.
        if (AppUtil.isFastClick()) return
        root.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = false
        fragment.mListKind?.forEach { bean ->
            //inner list
            bean.items.forEach { partsKindInfo ->
                //items
                partsKindInfo.isClickSelectAll = false
                partsKindInfo.items.forEach { item ->
                    item.isSelectBase = false
                }
            }
        }
        // The refresh comes after all the flags are cleared, so the list redraws from the cleared
        // state.
        fragment.mAdapterKind?.notifyDataSetChanged()
        fragment.initSelectLayout()
    }



}
