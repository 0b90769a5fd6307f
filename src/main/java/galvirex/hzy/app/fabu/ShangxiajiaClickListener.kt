/*
 * Click handler that ignores rapid repeat taps, shows a confirmation dialog for changing an item's
 * listed state, and sends that request through the fragment with the item and its position only
 * when the user confirms.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.common.AppTipDialogFragment

internal class ShangxiajiaClickListener(
    private val fragment: ChezhaohuoListFragment,
    private val info: DataInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val dialog = AppTipDialogFragment.newInstance(
            if (info!!.isPush != 0) "确定下架该数据吗?" else "确定上架该数据吗?"
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                fragment.requestShangxiajiaData(
                    info!!,
                    position
                )
            }
        }
        dialog.show(
            fragment.mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }
}
