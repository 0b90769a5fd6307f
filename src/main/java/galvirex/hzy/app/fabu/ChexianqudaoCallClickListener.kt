/*
 * Handles a tap on a list item's call control. After the fast-click guard it shows a confirmation
 * tip dialog in the list fragment, and dials the item user's account number only if the user
 * confirms.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 描述：点击拨打用户电话listener
 */
class ChexianqudaoCallClickListener(private val adapter: ChexianqudaoListAdapter, val info: DataInfoBean, val position: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        //防止过快点击
        if (AppUtil.isFastClick()) {
            return
        }
        val fragment = AppTipDialogFragment.newInstance(
            "确定拨打用户联系电话？", "电话联系",
            R.color.main_color, true,
            true, "拨打"
        )
        // The dial happens only inside the confirm callback, so dismissing the dialog places no
        // call. The number comes from info.userInfo.account.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                AppUtil.callPhoneToActivity(adapter.fragment.mContext, info.userInfo.account)
            }
        }
        fragment.show(adapter.fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
