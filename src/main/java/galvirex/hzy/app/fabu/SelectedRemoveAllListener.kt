/*
 * Removes a group chip from the selected area. The chip view is detached from auto_layout_select,
 * the area is hidden once empty, and then the group's select-all flag and each of its direct items
 * are deselected before the list refreshes.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

/**
 * 已选择区删除全部效果
 * @property innerInfo KindInfoBean
 * @property autoSelectLayout FabuAutoSelectLayout
 * @property outInfo KindInfoBean
 * @property fragment galvirex.hzy.app.fabu.CheliangKindDialogFragment
 */
class SelectedRemoveAllListener(
    private val innerInfo: KindInfoBean,
    private val autoSelectLayout: FabuAutoSelectLayout,
    private val outInfo: KindInfoBean,
    private val fragment: galvirex.hzy.app.fabu.CheliangKindDialogFragment
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) return
        //最底部已选择区
        fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(autoSelectLayout)
        // Visibility is decided after removeView. Removing the last chip takes childCount from 1
        // to 0 and sets the area to GONE, which ConfirmClickListener reads as nothing selected.
        fragment.mView. findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
            if (fragment. mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
        innerInfo.isClickSelectAll = false
        // Only innerInfo's direct items are cleared. initSelectLayout is not called here; the
        // removeView above updates the selected area directly.
        innerInfo.items.forEach { partsKindInfo ->
            partsKindInfo.isSelectBase = false
        }
        fragment.mAdapterKind?.notifyDataSetChanged()
    }

}
