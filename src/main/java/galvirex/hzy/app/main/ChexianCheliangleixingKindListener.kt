package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean

import java.util.ArrayList

import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Supplies the vehicle kind list to a three-level selection dialog in the owning fragment;
 * confirming it rebuilds the vehicle type filter.
 */
class ChexianCheliangleixingKindListener(val fragment: ChaxunchexianFragment)
    : KindData.KindListListener {
    /**
     * type is not used; only list decides what the dialog offers.
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val mKindDialogFragmentTemp1 = CheliangKindDialogFragment.newInstance(list, false, true, false,
                1, "我的车辆类型", "选择我的车辆类型", false, false, false, true)
        // The dialog keeps this same list, so the confirm listener reads the leaf selection flags
        // from it.
        mKindDialogFragmentTemp1.mOnDismissListener = CheliangConfirmListener(this, list)
        // Uses the fragment's childFragmentManager, tagged with the dialog class name, so the
        // dialog belongs to that fragment.
        mKindDialogFragmentTemp1.show(this@ChexianCheliangleixingKindListener.fragment.childFragmentManager, CheliangKindDialogFragment::class.java.name)
    }

}
