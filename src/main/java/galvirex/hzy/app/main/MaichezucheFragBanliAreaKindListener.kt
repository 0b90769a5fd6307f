package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Opens the area picker seeded with the fragment's current nationwide flag; the confirm handler
 * gets the same list so it reads the selections made in the dialog.
 */
class MaichezucheFragBanliAreaKindListener(private val fragment: ChaxunMaichezucheFragment) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {//办理区域
        // isSelectQuanguo is read when the list arrives. Later changes do not reach an open
        // dialog.
        var dialog = BanliAreaDialogFragment.newInstance(list, false, true, fragment.isSelectQuanguo, true, 0,"求租购地区","选择求租购地区",true)
        dialog.mOnDismissListener = BanliAreaDismissListener(fragment,list)
        // The child fragment manager ties the dialog to this fragment. The class name is the tag.
        dialog.show(fragment.getChildFragmentManager(), BanliAreaDialogFragment::class.java.getName())
    }
}
