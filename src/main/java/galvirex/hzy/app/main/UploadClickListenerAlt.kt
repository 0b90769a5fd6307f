/*
 * Guards against rapid repeat taps, then asks for confirmation in a tip dialog with black text
 * colour. The activity's requestFabubaojia runs only from the dialog's confirm callback.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 上传资料按钮点击监听
 */
internal class UploadClickListenerAlt(private val activity: BaojiaInfoActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val frag = AppTipDialogFragment.newInstance("确定调用并上传资料吗？","提示",R.color.black)
        frag.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // 发布报价单
                activity.requestFabubaojia()
            }
        })
        // Shows the dialog through the activity's support fragment manager, keyed by the dialog
        // class name.
        frag.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
