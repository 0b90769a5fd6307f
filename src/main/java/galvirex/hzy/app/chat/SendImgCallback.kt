package galvirex.hzy.app.chat

import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageBean

/** 发送图片消息的状态回调：成功后改用图片的远程地址 */
class SendImgCallback(activity: ChatActivity, position: Int) : SendMessageCallback(activity, position) {
    override fun onSent(bean: MessageBean, message: EMMessage) {
        super.onSent(bean, message)
        val body = message.body
        // A missing or empty remote URL leaves the current imagePath as it is, rather than
        // blanking it.
        if (body is EMImageMessageBody && !body.remoteUrl.isNullOrEmpty()) {
            bean.imagePath = body.remoteUrl
        }
    }
}
