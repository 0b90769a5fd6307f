/*
 * Shows a vehicle-type picker with three levels (parents hold types, and types hold sub-types). On
 * confirm it clears the activity's two vehicle type ids and writes a summary of the choice into
 * the cheliangleixing field. The summary is built in one pass over all three levels and
 * accumulates into a single string across every parent.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class CheliangleixingKindListener(private val activity: FabuGoumaiChexianActivity) :
    KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        //车辆类型
        val cheliangDialog = CheliangKindDialogFragment.newInstance(
            list, true, true, false, 1,
            "我的车辆类型", "选择我的车辆类型"
        )
        cheliangDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                activity.parentVehicleTypeId = ""
                activity.vehicleTypeId = ""
                var name: String? = ""
                var show = ""
                for (parent in list) {
                    name = parent.name
                    val itemparent = parent.items
                    for (item in itemparent) {
                        var itemname = item.name
                        if (itemname == null) {
                            itemname = ""
                        }
                        val itemcheiliang = item.items
                        var isname = true//是否全部车型都已选中
                        //未全选时，逐个列出已选车型
                        var itemshow = show
                        // Builds a candidate string that starts from the summary so far and adds
                        // each selected sub-type as "type sub-type". Any unselected sub-type marks
                        // the type as not fully chosen.
                        for (cheliang in itemcheiliang) {
                            if (cheliang.isSelectBase) {
                                var yizhi = cheliang.name
                                if (yizhi == null) {
                                    yizhi = ""
                                }
                                if (itemshow.length == 0) {
                                    itemshow = "$itemname $yizhi"
                                } else {
                                    itemshow += ",$itemname $yizhi"
                                }
                            } else {
                                isname = false
                            }
                        }

                        if (item.items.isEmpty() && !item.isClickSelectAll) {
                            //没有子车型且未点全选，视为未全选
                            isname = false
                        }
                        // A fully chosen type adds only its own name, and the per-sub-type
                        // candidate is dropped. For example, type 货车 with both sub-types selected
                        // adds just "货车". A type with no sub-types counts as chosen only when
                        // select-all was clicked.
                        if (isname) {
                            //全选时只显示类型名称
                            if (show.length == 0) {
                                show += itemname
                            } else {
                                show += ",$itemname"
                            }
                        } else {
                            // Otherwise the candidate is kept. With 轻型 selected and 重型 not, the
                            // summary gains "货车 轻型". With nothing selected, the summary stays
                            // unchanged.
                            show = itemshow
                        }
                    }
                }
                activity.findViewById<LayoutTextWithContent>(R.id.cheliangleixing)
                    .setContentStr(show)
            }
        }
        cheliangDialog.show(activity.supportFragmentManager, CheliangKindDialogFragment::class.java.name)
    }
}
