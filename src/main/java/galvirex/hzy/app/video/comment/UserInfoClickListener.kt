/*
 * Opens the profile screen for the bound bean's author. It ignores rapid repeat taps, then calls
 * UserInfoActivity.newInstance with the fragment's context and userInfo.userId.
 */
package galvirex.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.mine.UserInfoActivity

class UserInfoClickListener(private val adapter: MainCommentAdapter, private val info: DataInfoBean) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(adapter.fragment.mContext, info.userInfo.userId)
    }
}
