/*
 * Ignores a tap that comes too soon after another; otherwise it shows a confirmation tip dialog.
 * Only the dialog's confirm callback calls the activity's requestFabubaojia.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

internal class UploadClickListener(private val activity:BaojiaInfoActivity):View.OnClickListener {

    override fun onClick(v: View) {
        if(AppUtil.isFastClick()){
            return
        }
        val frag = AppTipDialogFragment.newInstance("确定调用并上传资料吗？","提示",R.color.black)
        frag.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // 发布报价单
                activity.requestFabubaojia()
            }
        })
        // Adds the dialog to the activity's fragment manager, tagged with the dialog class name.
        frag.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
