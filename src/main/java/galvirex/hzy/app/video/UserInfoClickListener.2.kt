/*
 * On click, opens the profile screen for the item's user by passing its userId. Clicks that
 * AppUtil.isFastClick() flags are ignored.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.mine.UserInfoActivity

//点击跳转个人主页
class UserInfoClickListener(
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(adapter.fragment.mContext, info.userInfo.userId)
    }
}
