/*
 * Ignores taps that the fast-click check rejects, then shows a tip dialog and sends the activity's
 * upload request only after the user confirms.
 */
package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 确认上传
 */
internal class ConfirmUploadClickListener(private val activity: BaojiaInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returning early here stops rapid repeat taps from opening extra dialogs.
        if (AppUtil.isFastClick()) return
        val fragment = AppTipDialogFragment.newInstance("确定调用并上传资料吗？", "提示", R.color.black)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Only the confirm callback sends the request; any other dismissal does nothing.
                activity.requestFabubaojia()
            }
        })
        fragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
