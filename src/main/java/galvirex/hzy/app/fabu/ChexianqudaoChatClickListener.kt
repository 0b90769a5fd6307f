/*
 * Opens a chat with the tapped item's user, passing the nickname, the userId as a string and the
 * item itself, unless the fast-click guard drops the tap.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.chat.ChatActivity

/**
 * 描述：聊天
 */
class ChexianqudaoChatClickListener(private val adapter: ChexianqudaoListAdapter, private val info: DataInfoBean, val position: Int) : View.OnClickListener {
    /**
     * The last argument is 0 when the fragment reports isChexianQudao() and 1 otherwise, the same
     * flag the other item listeners send.
     */
    override fun onClick(view: View) {
        //防止过快点击
        if (AppUtil.isFastClick()) {
            return
        }
        //跳转聊天
        ChatActivity.newInstance(
            adapter.fragment.mContext, info.userInfo.nickname,
            info.userInfo.userId.toString(), "c_", info,
            if (adapter.fragment.isChexianQudao()) 0 else 1
        )
    }
}
