package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.chat.ChatActivity

/**
 * Click handler for a row's chat button. info must not be null by the time of the click, because
 * onClick reads it with !!.
 */
internal class ChezhaohuoChatClickListener(
    private val fragment: ChezhaohuoListFragment,
    private val info: DataInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A tap that AppUtil.isFastClick() reports is dropped, so it opens no second chat.
        if (AppUtil.isFastClick()) {
            return
        }
        // The user id is turned into a string for the chat target; info itself is passed so the
        // chat can show this item.
        ChatActivity.newInstance(
            fragment.mContext,
            info!!.userInfo.getNickname(),
            info.userInfo.getUserId().toString() + "",
            "c_",
            info,
            4
        )
    }
}
