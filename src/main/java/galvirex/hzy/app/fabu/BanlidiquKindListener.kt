/*
 * When kind data arrives, opens the area dialog over that list, preselecting nationwide from the
 * activity, and attaches a listener that writes the confirmed choice back.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean

class BanlidiquKindListener(internal val activity: FabuCheguanyewuActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val fragment = BanliAreaDialogFragment.newInstance(list, true, true,
                activity.isSelectQuanguo, true,  0,
                "可办理的车牌或驾照户籍", "选择车牌或驾照户籍")
        fragment.mOnDismissListener = BanlidiquDismissListener(this, list)
        fragment.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)
    }

}
