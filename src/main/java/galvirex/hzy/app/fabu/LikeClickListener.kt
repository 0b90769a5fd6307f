/*
 * Sends a like request for a list item when its like button is tapped, passing the like label from
 * the item's row to the request. Rapid repeat taps are ignored.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestLike

/**
 * 点赞
 */
class LikeClickListener(
    private val rootView: View,
    private val owner: ProductItemAction,
    private val info: DataInfoBean,
    private val mChildPos: Int
): View.OnClickListener {
    override fun onClick(v: View?){
        if (AppUtil.isFastClick()) {
            return
        }
        // This smart-casts owner.fragment to BaseView for the view argument, and throws
        // ClassCastException if it is not one.
        owner.fragment as BaseView
        // The fragment's hashCode string is the same identifier that CommentClickListener passes
        // to its comment dialog.
        requestLike(owner.fragment.mContext, owner.fragment, info, 0, info.id, rootView.findViewById<TextViewApp>(R.id.dianzan_text_tip),
            owner.fragment.hashCode().toString(), null, null, "", 10)
    }
}
