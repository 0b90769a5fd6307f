/*
 * Runs on the UI thread after the quit attempt: hides the loading dialog, posts a MessageEvent
 * with isDelete set, then closes the settings screen.
 */
package galvirex.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageEvent
import org.greenrobot.eventbus.EventBus

class ChatGroupSettingActivityDeleteDone(private val outer:ChatGroupSettingActivityDeleteTask):Runnable{

    override fun run() {
        outer.outer.outer.outer.mContext.showDialogLoading(false)
        EventBus.getDefault().post(MessageEvent().apply {
            this.isDelete=true
        })
        outer.outer.outer.outer.finish()
    }

}
