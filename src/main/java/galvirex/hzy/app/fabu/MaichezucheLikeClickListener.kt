package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestLike

//点赞
internal class MaichezucheLikeClickListener(
    val rootView: View, val adapter: MaichezucheListAdapter,
    val info: DataInfoBean, val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Fast repeated taps are dropped, so one tap sends one like request. The trailing 2
        // matches the type the collect and comment listeners pass.
        if (AppUtil.isFastClick()) {
            return
        }
        // The fragment's hash code is passed as a tag, and the like count text is found inside
        // this item's root view.
        requestLike(adapter.fragment.mContext, adapter.fragment, info, 0, info.id,
            rootView.findViewById<TextViewApp>(R.id.dianzan_text_tip), adapter.fragment.hashCode().toString(),
            null, null, "", 2)
    }
}
