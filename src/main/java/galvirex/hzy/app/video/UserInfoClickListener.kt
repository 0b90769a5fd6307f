/*
 * Opens the profile screen for one video item's author on tap, using the adapter's activity and
 * the author's user id. Fast clicks are ignored.
 */
package galvirex.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.mine.UserInfoActivity

/**
 *@description: 主页点击
 */
class UserInfoClickListener(private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(adapter.baseActivity, info.userInfo.userId)
    }

}
