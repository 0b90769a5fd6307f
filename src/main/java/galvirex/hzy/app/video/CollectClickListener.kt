/*
 * Sends a collect request for one video item on tap. The item's type picks an operation code, and
 * requestCollectContent gets that code with the item, its id, the collect text view in the item's
 * root view and the adapter's event type.
 */
package galvirex.hzy.app.video

import android.view.View

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestCollectContent

/**
 *@description: 收藏点击
 */
class CollectClickListener(var rootView: View, private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Types 2 to 5 map to codes 9 to 12. Any other type, such as 1, falls back to 8.
        val opType = when (info.type) {
            2 -> {
                9
            }
            3 -> {
                10
            }
            4 -> {
                11
            }
            5 -> {
                12
            }
            else -> {
                8
            }
        }
        requestCollectContent(adapter.fragment.mContext, adapter.fragment as BaseView, info as BaseDataBean, opType, info.id,
            rootView.findViewById<TextViewApp>(R.id.collect_text_part), adapter.eventType, null, null, true)
    }

}
