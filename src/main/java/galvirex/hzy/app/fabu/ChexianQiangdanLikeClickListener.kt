package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestLike

/**
 * Likes the post; position is stored but never read in onClick.
 */
class ChexianQiangdanLikeClickListener(
    private val itemView: View,
    private val adapter: ChexianQiangdanListMainAdapter,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A repeat tap inside AppUtil's fast-click window is ignored, so a quick double tap sends
        // one like request for this post instead of two.
        if (AppUtil.isFastClick()) {
            return
        }
        // The fragment's hashCode string tags the request with the list that sent it. The like
        // count lives in this row's dianzan_text_tip view.
        requestLike(
            adapter.fragment.mContext, adapter.fragment, info, 0, info.id,
            itemView.findViewById<TextViewApp>(R.id.dianzan_text_tip),
            adapter.fragment.hashCode().toString(), null, null, "", 13
        )
    }
}
