package galvirex.hzy.app.chat

import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.bean.RedPacketInfo

/**
 * 发送红包消息的状态回调。Only a new red packet (msgType 2) has a row of its own; for the status
 * messages the row at position belongs to another message and is left alone.
 */
class SendHongbaoCallback(
    activity: ChatActivity,
    position: Int,
    private val message: EMMessage,
    private val msgType: Int,
    private val info: RedPacketInfo
) : SendMessageCallback(activity, position) {
    override fun onSent(bean: MessageBean, message: EMMessage) {
        // Identity (===), not equality: if the row at position now holds another message, neither
        // the row nor info.msgId is touched.
        if (msgType == 2 && bean.emMessage === this.message) {
            super.onSent(bean, message)
            info.msgId = message.msgId
        }
    }
}
