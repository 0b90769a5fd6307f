package galvirex.hzy.app.chat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * Send-status callback of one outgoing chat message, bound to the row index it got in the
 * activity's list at send time: on success the row takes over the sent message's id (and what the
 * subclass copies from the body), on both outcomes the row is redrawn.
 */
open class SendMessageCallback(
    protected val activity: ChatActivity,
    protected val position: Int
) : EMCallBack {

    /** The row this message was added as, or null when the list has changed meanwhile. */
    protected fun rowBean(): MessageBean? {
        // The index is checked against the current size, so a shrunk list gives null instead of an
        // out-of-bounds exception.
        return if (position in 0 until activity.mList.size) activity.mList[position] else null
    }

    /** Copies what the sent message carries into the row (its id; subclasses add the body). */
    protected open fun onSent(bean: MessageBean, message: EMMessage) {
        bean.msgId = message.msgId
    }

    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback===", "环信")
        // EMCallBack may be invoked off the main thread, so the list and adapter are touched only
        // inside runOnUiThread.
        activity.runOnUiThread {
            val bean = rowBean()
            val message = bean?.emMessage
            if (bean != null && message != null) {
                onSent(bean, message)
            }
            // The row is redrawn even when rowBean() is null or has no message, so the status is
            // always refreshed.
            activity.mAdapter?.notifyItemChanged(position)
            EventBus.getDefault().post(MessageEvent())
        }
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==$error", "环信")
        activity.runOnUiThread {
            // On error nothing is copied into the row; it is only redrawn.
            activity.mAdapter?.notifyItemChanged(position)
        }
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==$progress=", "环信")
    }
}
