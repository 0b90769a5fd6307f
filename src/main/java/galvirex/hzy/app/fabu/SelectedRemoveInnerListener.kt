/*
 * Removes a single item chip from the selected area and deselects that item. It also drops the
 * select-all flag of the group holding the item, then refreshes the list.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import kotlin.jvm.internal.Ref
import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

/**
 * 已选择区（不知道点中的是哪个Item） 单个去掉效果
 * @property info KindInfoBean
 * @property autoSelectLayout FabuAutoSelectLayout
 * @property innerInfo KindInfoBean
 * @property listView ArrayList<KindInfoBean>?
 * @property isAllSelect Boolean
 * @property outInfo KindInfoBean
 * @property fragment galvirex.hzy.app.fabu.CheliangKindDialogFragment
 */
class SelectedRemoveInnerListener(
    private val info: KindInfoBean,
    private val autoSelectLayout: FabuAutoSelectLayout,
    private val innerInfo: KindInfoBean,
    private val listView: ArrayList<View>?,
    private val isAllSelect: Boolean,
    private val outInfo: KindInfoBean,
    private val fragment: galvirex.hzy.app.fabu.CheliangKindDialogFragment
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) return
        //最底部已选择区
        fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(autoSelectLayout)
        // The area is hidden only when this removal leaves auto_layout_select with no children.
        fragment. mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
            if (fragment.mView .findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
        // Clearing the group flag keeps the group from showing as fully selected once one of its
        // items is off. For example, a group of four with one item removed has three selected and
        // the flag false.
        innerInfo.isClickSelectAll = false
        info.isSelectBase = false
        // The refresh follows both flag changes, so the list shows the item and its group in their
        // new state.
        fragment.mAdapterKind?.notifyDataSetChanged()
    }

}
