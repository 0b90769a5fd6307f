package galvirex.hzy.app.chat

/** 发送名片消息的状态回调 */
class SendMingpianCallback(activity: ChatActivity, position: Int) : SendMessageCallback(activity, position)
