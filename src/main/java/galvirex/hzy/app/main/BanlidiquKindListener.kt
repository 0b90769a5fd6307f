/*
 * Opens the area selection dialog when the kind list arrives. The dialog is seeded with the
 * owner's full-country flag, and confirming it writes the result back to the owner.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean

import java.util.ArrayList

import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

class BanlidiquKindListener(val owner: ChaxunchexianQiangdanFragment): KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        var dialogFragment: BanliAreaDialogFragment = BanliAreaDialogFragment.newInstance(list,false,true,owner.isSelectQuanguo,true,0, "车辆户籍","选择车辆户籍",true).apply {
            // The dismiss listener is given the same list that is passed to the dialog.
            mOnDismissListener=BanlidiquKindDismissListener(this@BanlidiquKindListener,list)
        }
        dialogFragment.show(owner.childFragmentManager,BanliAreaDialogFragment::class.java.name)
    }
}
