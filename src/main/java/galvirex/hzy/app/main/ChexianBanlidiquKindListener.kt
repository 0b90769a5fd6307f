package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean

import java.util.ArrayList

import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Supplies the area kind list to a selection dialog shown in the owning fragment; confirming it
 * rebuilds that fragment's area filter.
 */
class ChexianBanlidiquKindListener(val fragment: ChaxunchexianFragment)
    : KindData.KindListListener {
    /**办理区域data*/
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // type is not used; the dialog is built from list alone.
        val mKindDialogFragmentTemp = BanliAreaDialogFragment.newInstance(list, false,
                true, false, false, 2, "我的车辆户籍", "选择我的车辆户籍", true)
        // The dialog keeps this same list, so the confirm listener reads the user's selection
        // flags from it.
        mKindDialogFragmentTemp.mOnDismissListener = ChexianBanliAreaConfirmListener(this, list)
        // Shown on the fragment's childFragmentManager, tagged with the dialog class name, so the
        // dialog belongs to that fragment and not to the activity.
        mKindDialogFragmentTemp.show(this@ChexianBanlidiquKindListener.fragment.childFragmentManager,
                BanliAreaDialogFragment::class.java.name)
    }
}
