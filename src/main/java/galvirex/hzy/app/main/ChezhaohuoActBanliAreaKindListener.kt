package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Opens the region picker for the query screen; confirming it rewrites the activity's region
 * filter and records the current search text in history.
 */
class ChezhaohuoActBanliAreaKindListener(val activity: ChaxunChezhaohuoActivity) : KindData.KindListListener {
    /**
     * 办理区域
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // type is not used; the dialog is built from list alone.
        val mDialogFragment = BanliAreaDialogFragment.newInstance(list, false, true, false, false, 0, "地区", "选择地区", true)
        // The confirm listener reads the selection flags back from this same list, so the dialog
        // must mark selections on these objects.
        mDialogFragment.setMOnDismissListener(BanliAreaConfirmListener(this,list))
        // Attached to the activity's supportFragmentManager and tagged with the dialog class name.
        mDialogFragment.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)
    }

}
