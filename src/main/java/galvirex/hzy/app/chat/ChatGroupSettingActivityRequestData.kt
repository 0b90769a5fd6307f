package galvirex.hzy.app.chat

import com.hyphenate.chat.EMClient

import hzy.app.networklibrary.util.LogUtil

/**
 * Loads the group's owner and members off the UI thread (the group calls block), then updates the
 * title, the all-members link and the avatar grid on the UI thread. The owner comes first.
 */
class ChatGroupSettingActivityRequestData(val outer: ChatGroupSettingActivity) : Runnable {

    companion object {
        /** 设置页最多显示的成员数，加上添加按钮正好三行 */
        const val MAX_SHOW_MEMBER = 14
        private const val PAGE_SIZE = 200
    }

    override fun run() {
        try {
            val group = EMClient.getInstance().groupManager().getGroup(outer.conversationId)
            val ownerId = group?.owner ?: ""
            val members = ArrayList<String>()
            if (ownerId.isNotEmpty()) {
                members.add(ownerId)
            }
            var cursor = ""
            do {
                val result = EMClient.getInstance().groupManager().fetchGroupMembers(outer.conversationId, cursor, PAGE_SIZE)
                val data = result?.data ?: emptyList<String>()
                data.filter { it != ownerId }.forEach { members.add(it) }
                cursor = result?.cursor ?: ""
            } while (cursor.isNotEmpty() && data.size == PAGE_SIZE)
            outer.mContext.runOnUiThread {
                outer.ownerId = ownerId
                outer.mListMember.clear()
                outer.mListMember.addAll(members)
                outer.mListMemberTemp.clear()
                outer.mListMemberTemp.addAll(members.take(MAX_SHOW_MEMBER))
                // 群主直接拉人，其他成员发邀请，都显示添加按钮
                outer.isNeedAdd = true
            }
            outer.mContext.runOnUiThread(ChatGroupSettingActivityRequestDataTitle(this))
            outer.mContext.runOnUiThread(ChatGroupSettingActivityRequestDataAllPerson(this))
        } catch (e: Exception) {
            LogUtil.show("获取群成员异常", "环信")
            e.printStackTrace()
            outer.mContext.runOnUiThread(ChatGroupSettingActivityRequestDataAllPersonHide(this))
        }
        outer.mContext.runOnUiThread(ChatGroupSettingActivityRequestDataReload(this))
    }
}
