package galvirex.hzy.app.chat

import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody
import hzy.app.chatlibrary.chat.MessageBean

/** 发送视频消息的状态回调：成功后记下视频和封面的远程地址 */
class SendVideoCallback(activity: ChatActivity, position: Int) : SendMessageCallback(activity, position) {
    override fun onSent(bean: MessageBean, message: EMMessage) {
        super.onSent(bean, message)
        val body = message.body
        if (body is EMVideoMessageBody) {
            // remoteVodPath is always overwritten, even with null. The thumbnail is only replaced
            // when non-empty, keeping any existing vodThumbPath.
            bean.remoteVodPath = body.remoteUrl
            if (!body.thumbnailUrl.isNullOrEmpty()) {
                bean.vodThumbPath = body.thumbnailUrl
            }
        }
    }
}
