package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean

import java.util.ArrayList

import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Receives the vehicle type kind list and opens the type picker, passing the owner's current
 * select-all flag so the dialog starts from it.
 */
class QiangdanCheliangleixingKindListener(val owner: ChaxunchexianQiangdanFragment): KindData.KindListListener {
    /**
     * type is not used.
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {

        // The eighth argument is the owner's select-all flag, read as a value now. Later changes
        // do not reach an open dialog.
        val dialogFragment: CheliangKindDialogFragment = CheliangKindDialogFragment.newInstance(
            list,
            false,
            true,
            false,
            0,
            "车辆类型",
            "选择车辆类型",
            owner.isSelectAllCheliang,
            true,
            false,
            true
        ).apply {
            // The confirm callback keeps this listener to reach the owner and the same list
            // instance the dialog edits.
            mOnDismissListener=CheliangleixingKindDismissListener(this@QiangdanCheliangleixingKindListener,list)
        }
        // The child fragment manager makes the dialog belong to the owner fragment.
        dialogFragment.show(owner.childFragmentManager,CheliangKindDialogFragment::class.java.name)
    }
}
