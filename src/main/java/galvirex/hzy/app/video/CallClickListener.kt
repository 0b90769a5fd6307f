/*
 * Handles a tap on one video item's call button: it shows a confirm dialog and dials the item
 * user's account number only from that dialog's confirm callback.
 */
package galvirex.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 *@description: 打电话
 */
class CallClickListener(private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap that AppUtil flags as a fast click does nothing.
        if (AppUtil.isFastClick()) {
            return
        }
        val fragment = AppTipDialogFragment.newInstance(
            "确定拨打用户联系电话？",
            "电话联系", R.color.main_color, true, true, "拨打"
        )
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                AppUtil.callPhoneToActivity(adapter.fragment.mContext, info.userInfo.account)
            }
        }
        // The dialog is attached to the hosting fragment's child fragment manager.
        fragment.show(adapter.fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }

}
