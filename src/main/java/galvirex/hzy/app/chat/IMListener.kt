package galvirex.hzy.app.chat

import android.app.ActivityManager
import android.content.Context

import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

/**
 * 环信监听：MainActivity注册，LoginUtil退出时移除；每种监听只有一个实例，注册和移除拿到的是同一个
 */
object IMListener {
    private var connectionListener: EMConnectionListener? = null
    private var msgListener: EMMessageListener? = null
    private var friendListener: EMContactListener? = null
    private var groupChangeListener: EMGroupChangeListener? = null

    fun getConnectionListener(mContext: Context): EMConnectionListener {
        return connectionListener ?: object : EMConnectionListener {
            override fun onConnected() {
                LogUtil.show("连接聊天服务器成功", "环信")
            }

            override fun onDisconnected(errorCode: Int) {
                LogUtil.show("与聊天服务器断开===errorCode:$errorCode", "环信")
            }
        }.also { connectionListener = it }
    }

    /** 收到消息：通知会话列表和未读数刷新 */
    fun getMsgListener(mContext: Context): EMMessageListener {
        return msgListener ?: object : EMMessageListener {
            override fun onMessageReceived(messages: List<EMMessage>) {
                val event = MessageEvent()
                event.messageList.addAll(messages)
                EventBusUtil.post(event)
                // 应用在后台时发通知，点开由 MainActivity 进入该会话
                val message = messages.lastOrNull() ?: return
                if (isBackground(mContext)) {
                    val bean = MessageBean()
                    bean.conversationId = message.conversationId()
                    bean.conversationChatType = if (message.chatType == EMMessage.ChatType.GroupChat) "gc_" else "c_"
                    NotifyUtil.initNotify(mContext, bean)
                }
            }
        }.also { msgListener = it }
    }

    fun getFriendListener(mContext: Context): EMContactListener {
        return friendListener ?: object : EMContactListener {
            override fun onContactDeleted(username: String) {
                EventBusUtil.post(MessageEvent())
            }
        }.also { friendListener = it }
    }

    fun getGroupChangeListener(mContext: Context): EMGroupChangeListener {
        return groupChangeListener ?: object : EMGroupChangeListener {
            override fun onGroupDestroyed(groupId: String, groupName: String) {
                EventBusUtil.post(MessageEvent())
            }
        }.also { groupChangeListener = it }
    }

    /** 本应用进程不在前台 */
    private fun isBackground(mContext: Context): Boolean {
        val am = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val me = am.runningAppProcesses?.firstOrNull { it.processName == mContext.packageName } ?: return false
        return me.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
