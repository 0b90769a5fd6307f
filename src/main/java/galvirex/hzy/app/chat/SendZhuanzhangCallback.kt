/*
 * Reports the delivery result of one sent chat message to the ChatActivity row at position. On
 * success it copies the SDK message id onto that row's MessageBean, refreshes the row and posts a
 * MessageEvent. On error it only refreshes the row, and progress is only logged. All UI work is
 * posted with runOnUiThread, since the SDK callback thread is not assumed to be the UI thread.
 */
package galvirex.hzy.app.chat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.LogUtil
import org.greenrobot.eventbus.EventBus

class SendZhuanzhangCallback(
    private val activity: ChatActivity,
    private val position: Int,
    private val message: EMMessage
) : EMCallBack {

    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback===", "环信")
        activity.runOnUiThread {
            // The list may have changed since sending, so the index is checked first; with an
            // empty list the range 0..-1 matches nothing.
            if (position in 0..activity.mList.size - 1) {
                val msg: MessageBean = activity.mList[position] as MessageBean
                msg.msgId = message.msgId//take over the id of the sent message
            }
            activity.mAdapter?.notifyItemChanged(position)
            EventBus.getDefault().post(MessageEvent())
        }
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==$progress=", "环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==", "环信")
        activity.runOnUiThread {
            activity.mAdapter?.notifyItemChanged(position)
        }
    }
}
