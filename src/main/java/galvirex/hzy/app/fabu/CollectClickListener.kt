/*
 * Sends a collect request for a list item when its collect button is tapped. The collect label
 * found in the item's row view is handed to the request. The category code sent depends on which
 * listing section the owning fragment reports.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestCollectContent

/**
 * 收藏
 */
class CollectClickListener(
    private val rootView: View,
    private val owner: ProductItemAction,
    private val info: DataInfoBean,
    private val mChildPos: Int)
    : View.OnClickListener {
    override fun onClick(v: View?){
        if (AppUtil.isFastClick()) {
            return
        }
        // This cast smart-casts owner.fragment to BaseView so it can be passed as the view
        // argument. It throws ClassCastException if the fragment is not a BaseView.
        owner.fragment as BaseView
        // The checks run in order and the first true one wins. For example, a fragment where
        // isFromChuxingfuwu() is true sends 9. If none match, it falls back to 8, the same code as
        // isFromMeishiGouwu().
        requestCollectContent(
            owner.fragment.mContext,
            owner.fragment,
            info,
            if (owner.fragment.isFromMeishiGouwu()) 8 else if (owner.fragment.isFromChuxingfuwu()) 9 else
                if (owner.fragment.isFromShenghuofuwu()) 10 else if (owner.fragment.isFromFangwudichan()) 11 else if (owner.fragment.isFromYingyinyule()) 12 else  8,
            info.id, rootView.findViewById<TextViewApp>(R.id.collect_text_item),
            "", null, null, true
        )
    }
}
