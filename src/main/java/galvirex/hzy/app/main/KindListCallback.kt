/*
 * Shows an area-picker dialog over the activity when a kind list arrives, seeded with the
 * activity's nationwide flag; the `type` argument goes unused.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

class KindListCallback(val activity: ChaxunMaichezucheActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val fragment1 =
            BanliAreaDialogFragment.newInstance(list,
                false,
                true,
                activity.isSelectQuanguo,
                true,
                0,
                "求租购地区",
                "选择求租购地区",
                true)
        // The listener reads selection flags from this same list, so it must be the instance the
        // dialog edits.
        fragment1.mOnDismissListener = KindListDismissListener(this, list)
        fragment1.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)
    }

}
