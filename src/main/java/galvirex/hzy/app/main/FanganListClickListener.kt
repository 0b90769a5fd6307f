/*
 * Opens the profile of the user behind a listed plan when its view is clicked, passing the
 * activity's chexianInfo along, and ignores taps that AppUtil.isFastClick flags.
 */
package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.mine.UserInfoActivity

internal class FanganListClickListener(
    private val adapter: ChexianQiangdanInfoFanganAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick())
            return
        UserInfoActivity.newInstance(adapter.activity.mContext, info.userInfo.userId, "", 0, adapter.activity.chexianInfo, 13)
    }
}
