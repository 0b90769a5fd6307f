package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.chat.ChatActivity

/**
 * Opens a chat with the post's author; position is stored but never read in onClick.
 */
class ChexianQiangdanChatClickListener(
    private val adapter: ChexianQiangdanListMainAdapter,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Drops taps that AppUtil reports as too quick after the last one, so one tap opens one
        // chat.
        if (AppUtil.isFastClick()) {
            return
        }
        // The author's user id is passed as a string, and the whole post bean goes along with the
        // nickname.
        ChatActivity.newInstance(
            adapter.fragment.mContext,
            info.userInfo.nickname, info.userInfo.userId.toString(), "c_", info, 13
        )
    }
}
