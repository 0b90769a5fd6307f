/*
 * Removes a top-level chip from the selected area and clears outInfo's own selection. Unlike the
 * group and item variants, it changes no nested items.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

/**
 * 已选择区删除效果
 * @param outInfo KindInfoBean
 * @param autoSelectLayout FabuAutoSelectLayout
 * @param fragment CheliangKindDialogFragment
 */
class SelectedRemoveListener(
    private val outInfo: KindInfoBean,
    private val autoSelectLayout: FabuAutoSelectLayout,
    private val fragment: CheliangKindDialogFragment
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) return
        //最底部已选择区
        fragment. mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(autoSelectLayout)
        // Visibility is computed after removeView, so removing the last chip hides the area and a
        // required confirm then fails.
        fragment. mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility  =
            if (fragment. mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
        // Only outInfo.isSelectBase changes; its nested items keep whatever flags they already
        // had.
        outInfo.isSelectBase = false
        fragment.mAdapterKind?.notifyDataSetChanged()
    }




}
