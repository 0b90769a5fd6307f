/*
 * Opens ShangpinInfoActivity for one video item when it is tapped, and drops fast repeated taps.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.main.ShangpinInfoActivity

class ShangpinInfoClickListener( val adapter: VideoPlayMainAdapter, val info: DataInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        ShangpinInfoActivity.newInstance(adapter.fragment.mContext,info)
    }
}
