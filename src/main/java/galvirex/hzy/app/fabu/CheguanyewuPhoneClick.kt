package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * Asks for confirmation before dialling the row poster's number; cancelling the dialog dials
 * nothing.
 */
class CheguanyewuPhoneClick(
    private val fragment: CheguanyewuListFragment,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The arguments are, in order: the message, the title, the confirm colour, two flags and
        // the confirm button text.
        val tipDialog: AppTipDialogFragment = AppTipDialogFragment.newInstance(
            "确定拨打用户联系电话？", "电话联系",
            R.color.main_color,
            true, true,
            "拨打"
        )
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The number dialled is the poster's account field, read when confirm is pressed,
                // not when the row was bound.
                AppUtil.callPhoneToActivity(fragment.mContext, info.userInfo.account)
            }
        }
        // Child fragment manager ties the dialog's lifetime to this fragment.
        tipDialog.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
