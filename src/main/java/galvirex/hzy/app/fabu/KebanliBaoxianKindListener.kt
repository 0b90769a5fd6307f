/*
 * Takes a loaded kind list and opens a BaoxianLxDialogFragment over it, attaching a
 * KebanliBaoxianDismissListener that writes the confirmed choices back to the fragment.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean

class KebanliBaoxianKindListener(val fragment: FabuGoumaiChexianFragment):KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val baoxianLxFragment = BaoxianLxDialogFragment.newInstance("保险项目",list,true)
        // The dismiss listener reaches the fragment through this listener's fragment property.
        baoxianLxFragment.setMOnDismissListener(KebanliBaoxianDismissListener(this,list))
        baoxianLxFragment.show(
            fragment.mContext.supportFragmentManager,
            BaoxianLxDialogFragment::class.java.name
        )
    }

}
