package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * Asks for confirmation before listing or unlisting the item. The item and its bind-time position
 * are passed on only on confirm.
 */
class ChexianqudaoShelfClickListener(private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) :View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()){
            return
        }
        // A nonzero isPush asks to take the item down, and zero asks to put it up, so the prompt
        // matches the current state.
        val dialog = AppTipDialogFragment.newInstance(if (info.isPush != 0)   "确定下架该数据吗?" else "确定上架该数据吗?")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The state change is requested only after the user confirms, so dismissing the
                // dialog leaves the item untouched.
                fragment.requestShangxiajiaData(info,position)
            }
        }
        // This is shown on the activity's fragment manager, not the fragment's child manager, so
        // it is tied to the activity's lifecycle.
        dialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
