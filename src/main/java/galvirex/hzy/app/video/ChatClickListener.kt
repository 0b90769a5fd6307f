/*
 * Opens a chat with one video item's author on tap. It passes ChatActivity the author's nickname,
 * the user id as a string, the item itself and fixed extra arguments.
 */
package galvirex.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.chat.ChatActivity

/**
 *@description: 聊天
 */
class ChatClickListener(private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        ChatActivity.newInstance(adapter.fragment.mContext, info.userInfo.nickname, info.userInfo.userId.toString(),
            "c_", info,8)
    }

}
