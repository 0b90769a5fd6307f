/*
 * Sends a follow request for one video item's author on tap, after a fast-click check. It hands
 * requestCareMainVod the hosting fragment as context and BaseView, the item, the author's user id,
 * the ImageButton found in the item's root view and the adapter's event type.
 */
package galvirex.hzy.app.video

import android.view.View
import android.widget.ImageButton

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestCareMainVod

/**
 *@description: 关注点击
 */
class CareClickListener(var rootView: View, private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        //关注
        requestCareMainVod(adapter.fragment.mContext, adapter.fragment as BaseView, info as BaseDataBean, 0, info.userInfo.userId,
            rootView.findViewById<ImageButton>(R.id.guanzhu_img_person), adapter.eventType)
    }
}
