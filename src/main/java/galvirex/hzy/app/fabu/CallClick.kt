/*
 * Click listener for a list row that asks for confirmation in a tip dialog before dialing the row
 * user's phone. The call starts only from the dialog's confirm callback, so dismissing the dialog
 * places no call.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 拨打电话
 * */
class CallClick(private val adapter:ChexianQiangdanListMainAdapter, private val info:DataInfoBean,private val position:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // A tap that AppUtil.isFastClick flags returns here, so quick repeated taps do not stack a
        // second dialog.
        if (AppUtil.isFastClick()) return
        AppTipDialogFragment.newInstance("确定拨打用户联系电话？", "电话联系", R.color.main_color, true, true, "拨打").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    // The number dialed is info.userInfo.account.
                    AppUtil.callPhoneToActivity(adapter.fragment.mContext,info.userInfo.account)
                }
            }

        }.show(adapter.fragment.childFragmentManager, AppTipDialogFragment::class.java.name)

    }
}
