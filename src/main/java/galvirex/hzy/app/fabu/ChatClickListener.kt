/*
 * Opens a chat screen with the poster of a list item when its chat button is tapped, ignoring
 * rapid repeat taps.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.chat.ChatActivity

class ChatClickListener(
    private val owner: ProductItemAction,
    private val info: DataInfoBean,
    private val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View?){
        if (AppUtil.isFastClick()) {
            return
        }
        // The poster's nickname and user id are passed, with the id converted to text, along with
        // the item itself and the fixed arguments "c_" and 8.
        ChatActivity.newInstance(
            owner.fragment.mContext,
            info.userInfo.nickname,
            info.userInfo.userId.toString(),
            "c_",
            info,
            8
        )
    }
}
