/*
 * Sends a like request for one video item when it is tapped. The item, the adapter's event type
 * and the item's like counter text view are passed to requestLike, so it can work on that view.
 */
package galvirex.hzy.app.video

import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestLike

class LikeClickListener( private val itemView:View,val adapter: VideoPlayMainAdapter, val info: DataInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // The fragment is cast to BaseView and the item to BaseDataBean, and either cast throws if
        // the runtime type differs.
        requestLike(adapter.fragment.mContext,adapter.fragment as BaseView,info as BaseDataBean,0,info.id,itemView.findViewById<TextViewApp>(R.id.dianzan_text_part) as TextView,adapter.eventType,null,null,"",10)
    }
}
