/*
 * Opens the vehicle-type picker for a loaded kind list and connects its confirm action to
 * VehicleTypeConfirmListener.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

class VehicleTypeKindListener(val activity: ChaxunChezhaohuoActivity) : KindData.KindListListener {
    /**
     * 车辆类型
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val mDialogFragment = CheliangKindDialogFragment.newInstance(list, false, true, true, 0, "车辆类型", "选择车辆类型", false, false, false, true)
        // The listener gets the same list object, so on confirm it reads the selection flags as
        // they are at that moment. The type argument is not used.
        mDialogFragment.setMOnDismissListener(VehicleTypeConfirmListener(this,list))
        mDialogFragment.show(activity.supportFragmentManager, CheliangKindDialogFragment::class.java.name)
    }

}
