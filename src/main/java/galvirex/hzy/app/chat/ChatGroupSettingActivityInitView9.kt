/*
 * Handles the delete-and-quit button. After the fast-click guard, it shows a confirmation dialog.
 * The dialog's confirm callback, ChatGroupSettingActivityDismissListener, starts the quit flow for
 * the owning activity.
 */
package galvirex.hzy.app.chat

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.AppTipDialogFragment

class ChatGroupSettingActivityInitView9(val outer:ChatGroupSettingActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick()){
            return
        }
        AppTipDialogFragment.newInstance("确定删除并退出群聊吗？").apply {
            this.mOnDismissListener=ChatGroupSettingActivityDismissListener(this@ChatGroupSettingActivityInitView9)
        }.show(outer.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }
}
