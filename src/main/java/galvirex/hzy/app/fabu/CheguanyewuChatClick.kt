package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.chat.ChatActivity

/**
 * Opens a chat with the poster of one row, passing that row's data along to the chat page.
 */
class CheguanyewuChatClick(
    private val fragment: CheguanyewuListFragment,
    private val info: DataInfoBean,
    position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The peer id is the numeric userId turned into a string; "c_" and 5 are passed through
        // unchanged.
        ChatActivity.newInstance(fragment.mContext, info.userInfo.nickname,
            info.userInfo.userId.toString(), "c_", info, 5)
    }
}
