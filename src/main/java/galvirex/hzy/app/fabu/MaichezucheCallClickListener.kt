package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

//拨打电话
internal class MaichezucheCallClickListener(
    val adapter: MaichezucheListAdapter,
    val info: DataInfoBean, val position: Int
) : View.OnClickListener {

    /**
     * Taps inside the fast-click window are ignored, so one tap opens one dialog.
     */
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // No cancel button is shown, so leaving the dialog without calling relies on dismissing
        // it.
        val tipDialogFragment = AppTipDialogFragment.newInstance("确定拨打用户联系电话？", "电话联系", R.color.main_color,
            isHideCancel = true, confirmStr = "拨打")
        // Only the confirm callback is overridden, so the number is dialed from the confirm button
        // alone.
        tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The number dialed is the poster's account field, not a separate phone field.
                AppUtil.callPhoneToActivity(adapter.fragment.mContext, info.userInfo.account)
            }
        }
        tipDialogFragment.show(adapter.fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
