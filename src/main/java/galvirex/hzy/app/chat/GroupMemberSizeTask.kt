/*
 * Counts a group's members and shows the total as name(count) in the header. The group comes from
 * the local cache, else from the server. The list holds the owner plus every fetched member page,
 * and the title change is posted to the UI thread.
 */
package galvirex.hzy.app.chat

import android.text.TextUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCursorResult
import hzy.app.networklibrary.view.LayoutHeader
import galvirex.hzy.app.R

internal class GroupMemberSizeTask(private val activity: ChatActivity) : Runnable {
    override fun run() {
        val list = ArrayList<String>()
        val group = EMClient.getInstance().groupManager().getGroup(activity.conversationId)
                ?: EMClient.getInstance().groupManager().getGroupFromServer(activity.conversationId)
        list.add(group.owner?:"")
        var emCursorResult: EMCursorResult<String>? = null
        // 分页拉取群成员，每页1000
        do {
            val members = EMClient.getInstance().groupManager().fetchGroupMembers(activity.conversationId,
                    if (emCursorResult == null) "" else emCursorResult!!.cursor, 1000)
            emCursorResult = members
            if (emCursorResult != null) {
                list.addAll(emCursorResult.data)
            }
        } while (!(emCursorResult == null || TextUtils.isEmpty(emCursorResult.cursor) || emCursorResult.data.size != 1000))
        activity.mContext.runOnUiThread { activity.findViewById<LayoutHeader>(R.id.layout_header).setTitle(activity.toUserName + "(" + list.size + ")") }
    }

}
