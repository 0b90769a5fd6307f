package galvirex.hzy.app.chat

import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import hzy.app.chatlibrary.chat.MessageBean

/** 发送语音消息的状态回调：成功后记下语音的远程地址 */
class SendVoiceCallback(activity: ChatActivity, position: Int) : SendMessageCallback(activity, position) {
    override fun onSent(bean: MessageBean, message: EMMessage) {
        super.onSent(bean, message)
        val body = message.body
        if (body is EMVoiceMessageBody) {
            // This is overwritten unconditionally, even with null or empty, unlike the image
            // callback's check.
            bean.remoteVoicePath = body.remoteUrl
        }
    }
}
