package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean

import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Receives the area list and opens the dialog on the fragment's childFragmentManager, which ties
 * the dialog to that fragment.
 */
class ZhaohuoFragBanliAreaKindListener(val fragment: ChaxuncheZhaohuoFragment): KindData.KindListListener {

    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // The dialog is rebuilt on each call from the freshly loaded list, titled for area
        // selection with no "all" entry.
        BanliAreaDialogFragment.newInstance(list, false, true, false, false, 0, "地区", "选择地区", true).let {
            // Selections are read back from the same list the dialog edits, so it must not be
            // copied.
            it.mOnDismissListener = ZhaohuoFragBanliAreaDismissListener(this, list)
            it.show(fragment.childFragmentManager, BanliAreaDialogFragment::class.java.name)
        }
    }

}
