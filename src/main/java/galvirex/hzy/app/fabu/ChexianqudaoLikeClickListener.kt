/*
 * Sends a like or unlike request for the tapped item through requestLike. It passes the fragment
 * as the BaseView, the row's dianzan_text_tip label and the fragment's hashCode as a string.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestLike

/**
 * 描述：点赞
 */
class ChexianqudaoLikeClickListener(
    private val itemView: View,
    private val adapter: ChexianqudaoListAdapter,
    val info: DataInfoBean,
    val position: Int
) : View.OnClickListener {

    /**
     * The fourth argument is always 0. The last one is 0 when isChexianQudao() is true and 1
     * otherwise, as in the collect and comment listeners.
     */
    override fun onClick(view: View) {
        //防止过快点击
        if (AppUtil.isFastClick()) {
            return
        }
        //请求点赞取消
        requestLike(
            adapter.fragment.mContext, adapter.fragment as BaseView, info, 0,
            info.id, itemView.findViewById<TextViewApp>(R.id.dianzan_text_tip), adapter.fragment.hashCode().toString(),
            null, null, "", if (adapter.fragment.isChexianQudao()) 0 else 1
        )
    }
}
