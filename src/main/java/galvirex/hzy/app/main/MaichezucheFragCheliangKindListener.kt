package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Opens the vehicle type picker; its confirm handler reads the selection from the same list.
 */
class MaichezucheFragCheliangKindListener(private val fragment: ChaxunMaichezucheFragment) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {//车辆类型
        var dialog = CheliangKindDialogFragment.newInstance(list, false, true, false, 0,"车辆类型","选择车辆类型",false,false,false,true)
        // The listener is set before show, so every dismissal reaches CheliangDismissListener.
        dialog.mOnDismissListener = CheliangDismissListener(fragment,list)
        // The child fragment manager ties the dialog to the fragment. The class name serves as the
        // tag.
        dialog.show(fragment.getChildFragmentManager(), CheliangKindDialogFragment::class.java.getName())
    }
}
