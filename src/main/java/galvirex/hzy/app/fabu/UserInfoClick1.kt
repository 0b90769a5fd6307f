/*
 * Click listener that opens UserInfoActivity for the user behind a list row. It passes that user's
 * userId and the row's data.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.mine.UserInfoActivity

/**
 * 点击用户信息跳转
 * */
class UserInfoClick1(private val adapter:ChexianQiangdanListMainAdapter, private val info:DataInfoBean,private val position:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(adapter.fragment.mContext,info.userInfo.userId,"",0,info, 13)
    }
}
