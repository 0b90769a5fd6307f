package galvirex.hzy.app.chat

/** 发送位置消息的状态回调 */
class SendLocationCallback(activity: ChatActivity, position: Int) : SendMessageCallback(activity, position)
