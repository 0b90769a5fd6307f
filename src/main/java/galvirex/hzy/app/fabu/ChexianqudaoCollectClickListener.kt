/*
 * Sends a collect request for the tapped item through requestCollectContent. It passes the
 * fragment as the BaseView that receives the result, the item's id and the item's
 * collect_text_item label view.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestCollectContent

/**
 * 描述：收藏
 */
class ChexianqudaoCollectClickListener(
    private val itemView: View,
    private val adapter: ChexianqudaoListAdapter,
    val info: DataInfoBean,
    val position: Int
) : View.OnClickListener {

    /**
     * The label is looked up in itemView, the row view given at construction, not in the clicked
     * view. The mode argument is 0 when isChexianQudao() is true and 1 otherwise.
     */
    override fun onClick(view: View) {
        //防止过快点击
        if (AppUtil.isFastClick()) {
            return
        }
        //请求收藏
        requestCollectContent(
            adapter.fragment.mContext, adapter.fragment as BaseView, info, if (adapter.fragment
                    .isChexianQudao()
            ) 0 else 1, info.id,
            itemView.findViewById<TextViewApp>(R.id.collect_text_item), "", null, null, true
        )
    }
}
