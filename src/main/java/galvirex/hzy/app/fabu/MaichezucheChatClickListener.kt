package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.chat.ChatActivity

//私聊
internal class MaichezucheChatClickListener(
    val adapter: MaichezucheListAdapter,
    val info: DataInfoBean, val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Repeated taps inside the fast-click window are dropped, so the chat screen is not opened
        // twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // The peer id is the poster's userId as a string, paired with the "c_" argument and type
        // 2.
        ChatActivity.newInstance(
            adapter.fragment.mContext, info.userInfo.nickname,
            info.userInfo.userId.toString(), "c_", info, 2)
    }
}
