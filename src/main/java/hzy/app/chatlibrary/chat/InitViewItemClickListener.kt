/*
 * Forwards a chat item click to the adapter's listener as BaseParams code 9 carrying the message,
 * unless AppUtil.isFastClick filters it out.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

/**
 * 聊天条目点击监听
 */
class InitViewItemClickListener(
    private val outer: InitDataAdapter,
    private val info: MessageBean,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!AppUtil.isFastClick()) {
            val bean = BaseParams(9)
            bean.valueDataList.add(info)
            outer.listener.clickItem(bean)
        }
    }
}
