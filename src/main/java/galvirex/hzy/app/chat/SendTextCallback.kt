package galvirex.hzy.app.chat

/** 发送文字消息的状态回调 */
class SendTextCallback(activity: ChatActivity, position: Int) : SendMessageCallback(activity, position)
