/*
 * Receives the loaded area kinds and opens the area picker dialog, seeded with them and the
 * activity's current nationwide flag. It attaches a dismiss listener that writes the confirmed
 * choice back.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean

class FabuBanlidiquKindListener(val activity:FabuChexianqdActivity):KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        BanliAreaDialogFragment
                .newInstance(list,true,true,activity.isSelectQuanguo,true,0,"可办理地区","选择可办理地区")
                .apply {
                    mOnDismissListener=FabuBanlidiquAreaDismissListener(outer = this@FabuBanlidiquKindListener,list = list)
                }.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)

    }
}
