/*
 * Opens TujiInfoActivity for one video item when it is tapped.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.main.TujiInfoActivity

class TujiInfoClickListener(private val itemView:View, val adapter: VideoPlayMainAdapter, val info: DataInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Passes the text shown in the item's tuji_text view, read at click time, so it reflects
        // any change made to that view since binding.
        TujiInfoActivity.newInstance(adapter.fragment.mContext,8,info,itemView.findViewById<TextViewApp>(R.id.tuji_text).text.toString())
    }
}
