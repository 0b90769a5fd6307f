/*
 * When the kind list arrives, opens a CheliangKindDialogFragment over it and gives the dialog a
 * CheliangleixingDismissListener built from that same list.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean

class CheliangleixingKindListener(val activity : FabuMaichezucheActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        CheliangKindDialogFragment.newInstance(list).apply {
            mOnDismissListener = CheliangleixingDismissListener(this@CheliangleixingKindListener,list)
        }.show(activity.supportFragmentManager, CheliangKindDialogFragment::class.java.name)
    }

}
