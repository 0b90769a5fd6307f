package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * Asks before dialing; the number comes from the item's user account, not a separate phone field.
 */
internal class ChezhaohuoCallClickListener(
    private val fragment: ChezhaohuoListFragment,
    private val info: DataInfoBean?,
    private val position: Int
) : View.OnClickListener {
    /**
     * info may be null when the listener is made. Nothing is read from it until the user confirms.
     */
    override fun onClick(view: View) {
        // A repeat tap inside the fast-click window is ignored, so one tap opens one prompt.
        if (AppUtil.isFastClick()) {
            return
        }
        // The arguments are the message, the title, a colour resource, two flags and the confirm
        // button label.
        val dialog = AppTipDialogFragment.newInstance(
            "确定拨打用户联系电话？",
            "电话联系",
            R.color.main_color,
            true,
            true,
            "拨打"
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Dialing starts only on confirm. The account is read when confirmed, so info must
            // still hold a userInfo then.
            override fun onConfirmClick() {
                AppUtil.callPhoneToActivity(
                    fragment.mContext,
                    info!!.userInfo.getAccount()
                )
            }
        }
        // Shown on the child fragment manager, so the dialog is tied to this fragment's lifecycle.
        dialog.show(
            fragment.childFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }
}
