/*
 * Opens a selection dialog for a loaded vehicle-kind list and, on confirm, writes a text summary
 * of the chosen kinds back to the publishing activity. kindList passes the dialog the list, the
 * activity's current select-all flag and fixed option flags. The confirm callback resets the
 * activity's two vehicle type ids, stores the new select-all flag and builds the summary shown in
 * the cheliangleixing field. The summary comes from the selection state of the list's three nested
 * levels.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class CheliangKindListener(private val activity: FabuCheguanyewuActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        CheliangKindDialogFragment.newInstance(
            list,
            true,
            true,
            false,
            0,
            "车辆类型",
            "选择车辆类型",
            activity.isSelectAllCheliang,
            true
        ).run {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(isSelectQuanguo: Boolean) {
                    // Both ids are cleared on every confirm, so a previous choice never carries
                    // into the new selection.
                    activity.parentVehicleTypeId = ""
                    activity.vehicleTypeId = ""
                    activity.isSelectAllCheliang = isSelectQuanguo
                    var hint = ""
                    if (isSelectQuanguo) {
                        hint = "全部类型"
                    }else{
                        for (goldCar in list) {
                            val typeName = goldCar.name ?: ""
                            goldCar.items.forEach { localCar->
                                val localName = (localCar.name ?: "")
                                // Each middle group builds its own candidate text from the running
                                // hint. If the group is not fully selected, the hint becomes that
                                // candidate, so a group with no selected leaves leaves the hint
                                // unchanged; for example, a selected leaf x beside an unselected y
                                // under top T and group A adds "T A:x".
                                var localHint = hint
                                var isAddName = true
                                localCar.items.forEach { carKindInfoBean ->
                                    if (carKindInfoBean.isSelectBase){
                                        if (localHint.isEmpty()){
                                            localHint += "$typeName ${localName}:${carKindInfoBean.name ?: ""}"
                                        }else{
                                            localHint += ",${typeName} ${localName}:${carKindInfoBean.name ?: ""}"
                                        }
                                    } else {
                                        // A single unselected leaf is enough to keep the group
                                        // from being summarized by its name.
                                        isAddName = false
                                    }
                                }
                                // A fully selected group is shown by its name alone instead of its items
                                if (isAddName && (localCar.isClickSelectAll || localCar.items.isNotEmpty())){
                                    hint = if (hint.isEmpty()){
                                        localName
                                    }else{
                                        hint +",${localName}"
                                    }

                                } else {
                                    hint = localHint
                                }
                            }
                        }
                    }
                    activity.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setContentStr(hint)
                }
            }
        }.show(activity.supportFragmentManager,CheliangKindDialogFragment::class.java.name)
    }

}
