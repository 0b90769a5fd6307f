/*
 * Routes a tap on a conversation row. A notification row opens the notification list, and the
 * contacts row opens the contact list. Any other row has its unread count and red dot cleared
 * before the chat screen opens. Only that last kind of row needs a list position.
 */
package galvirex.hzy.app.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.sort.ContactListActivity

/**
 * 会话列表条目点击：进入通知列表、通讯录或聊天页
 */
internal class MessageItemClickListener(private val rootView: View, private val nickName: String, private val outer: ChatMainRecyclerAdapter, private val info: MessageBean, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (info.isNotify) {
            NotifyListActivity.newInstance(outer.chatFragment.mContext, info.notifyType, info.nickName ?: "")
            return
        }
        if (info.isTxl) {
            ContactListActivity.newInstance(outer.chatFragment.mContext)
            return
        }
        // An index outside 0..size-1 ends the tap with nothing changed and no chat opened.
        val realPosition = outer.mAdapter.getRealPosition(holder)
        if (realPosition < 0 || realPosition > outer.list.size - 1) {
            return
        }
        val myBean = outer.list[realPosition]
        myBean.unReadNum = 0//设置未读个数为0
        val circleIntegerView = rootView.findViewById<TextViewApp>(R.id.circle_red_message)
        circleIntegerView.visibility = View.GONE//设置红点不可见
        // The last argument is "gc_" for a group row and "c_" otherwise, and it is chosen from
        // info rather than myBean.
        ChatActivity.newInstance(outer.chatFragment.mContext, nickName, myBean.userId, if (info.isGroup) "gc_" else "c_")
    }
}
