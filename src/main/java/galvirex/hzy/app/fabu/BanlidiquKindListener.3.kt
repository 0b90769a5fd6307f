/*
 * When the kind list arrives, opens a BanliAreaDialogFragment over it and gives the dialog a
 * BanlidiquDismissListener built from that same list.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean

class BanlidiquKindListener(val activity: FabuMaichezucheActivity) : KindData.KindListListener {

    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        BanliAreaDialogFragment.newInstance(list, true, true, false, false, 1,"所在地区","选择所在地区").apply {
            mOnDismissListener = BanlidiquDismissListener(this@BanlidiquKindListener,list)
        }.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)
    }
}
