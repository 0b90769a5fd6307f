/*
 * Confirm handler of the quit dialog: shows the loading dialog, then runs DeleteTask on an
 * executor so the group calls avoid the UI thread.
 */
package galvirex.hzy.app.chat

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.ExecutorObj

class ChatGroupSettingActivityDismissListener(val outer:ChatGroupSettingActivityInitView9):BaseDialogFragment.OnDismissListener{

    override fun onConfirmClick() {
        outer.outer.mContext.showDialogLoading(true)
        ExecutorObj.newExecutorService().execute(ChatGroupSettingActivityDeleteTask(this))
    }

}
