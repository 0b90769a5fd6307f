/*
 * Click listener that hands a row's collect or uncollect tap to requestCollectContent, passing the
 * row's data and its collect_text_item label.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestCollectContent

/**
 * 收藏/取消收藏点击事件
 * */
class CollectClick(val itemView:View,private val adapter:ChexianQiangdanListMainAdapter, private val info:DataInfoBean,private val position:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return

        // The label is looked up inside this row's itemView, so the view passed belongs to the
        // tapped row.
        requestCollectContent(adapter.fragment.mContext,adapter.fragment,info,13,info.id,itemView.findViewById<TextViewApp>(R.id.collect_text_item),"",null,null,true)//收藏

    }
}
