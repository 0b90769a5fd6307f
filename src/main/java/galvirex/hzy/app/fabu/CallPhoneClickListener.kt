/*
 * Handles a tap on a list item's phone button by first asking for confirmation in a tip dialog and
 * then dialing the poster's account. Rapid repeat taps are dropped before any dialog is built. The
 * dialog is hosted by the owning fragment's child fragment manager.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 拨打电话
 */
class CallPhoneClickListener(
    private val owner: ProductItemAction,
    private val info: DataInfoBean,
    private val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View?){
        // A tap that comes too soon after the last one exits here, so a second confirmation dialog
        // is never stacked on the first.
        if (AppUtil.isFastClick()) {
            return
        }
        val dialog = AppTipDialogFragment.newInstance(
            "确定拨打用户联系电话？",
            "电话联系",
            R.color.main_color,
            true,
            isCancel = true,
            confirmStr = "拨打"
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // Dialing happens only from the confirm callback. The number used is the poster's
                // account field.
                AppUtil.callPhoneToActivity(owner.fragment.mContext, info.userInfo.account)
            }
        }
        dialog.show(owner.fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
