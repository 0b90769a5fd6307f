/*
 * Shows a vehicle-type picker dialog built from a received kind list and writes a summary of the
 * choice into the activity's form. When the user confirms, the listener clears the activity's
 * stored vehicle type ids, stores the select-all flag, and walks the three-level tree, where the
 * top level is read from the list and the next two from each entry's items. It joins the selected
 * names into one comma-separated string and sets it on the cheliangleixing field.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class CheliangleixingKindListener(private val activity: FabuChexianqdActivity) : KindData.KindListListener {

    /**
     * The same list object is shown in the dialog and read again on confirm, so the selection
     * flags it holds at confirm time decide the summary.
     */
    override fun kindList(type: Int, list: java.util.ArrayList<KindInfoBean>) {
        CheliangKindDialogFragment.newInstance(
            list,
            true,
            true,
            false,
            0,
            "可办理车辆类型",
            "选择可办理车辆类型",
            activity.isSelectAllCheliang,
            true
        ).apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(isSelectQuanguo: Boolean) {
                    // Both ids are reset to empty on every confirm, whatever was picked.
                    this@CheliangleixingKindListener.activity.parentVehicleTypeId = ""
                    this@CheliangleixingKindListener.activity.vehicleTypeId = ""
                    this@CheliangleixingKindListener.activity.isSelectAllCheliang = isSelectQuanguo
                    // If nothing is selected, this stays empty and the field is cleared.
                    var contentStr = ""
                    if (isSelectQuanguo) {
                        contentStr = "全部类型"
                    } else {
                        for (beanLeve1 in list) {
                            var title2 = beanLeve1.name ?: ""
                            for (beanLeve2 in beanLeve1.items) {
                                var title3 = beanLeve2.name ?: ""
                                // This stays 1 only if every third-level child is selected, or if
                                // there are no children and isClickSelectAll is set.
                                var index2 = 1
                                // Collects the selected sub-items; used only when not every sub-item is selected
                                var contentTemp = contentStr
                                for (beanLeve3 in beanLeve2.items) {
                                    if (beanLeve3.isSelectBase) {
                                        if (contentTemp.isEmpty()) {
                                            contentTemp += "$title2 $title3:${beanLeve3.name ?: ""}"
                                        } else {
                                            contentTemp += ",$title2 $title3:${beanLeve3.name ?: ""}"
                                        }
                                    } else {
                                        index2 = 0
                                    }
                                }
                                // A second-level entry with no children counts as fully selected
                                // only through isClickSelectAll.
                                if (beanLeve2.items.isEmpty() && !beanLeve2.isClickSelectAll) {
                                    index2 = 0
                                }

                                // For example, with children A and B under "Car" and "Small": if
                                // both are selected, "Small" is added; if only A is, "Car Small:A"
                                // is added.
                                if (index2 == 1) {
                                    if (contentStr.isEmpty()) {
                                        contentStr = title3
                                    } else {
                                        contentStr += ",$title3"
                                    }
                                } else {
                                    contentStr = contentTemp
                                }
                            }
                        }
                    }
                    // The view is looked up by id on each confirm, so the activity's layout must
                    // contain it.
                    this@CheliangleixingKindListener.activity.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setContentStr(contentStr)
                }
            }
        }.show(activity.supportFragmentManager, CheliangKindDialogFragment::class.java.name)
    }

}
