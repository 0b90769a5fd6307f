package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestLike

/**
 * Like action for one row. rootView must be the row's own view, because the count label is found
 * inside it.
 */
class CheguanyewuPraiseClick(
    private val rootView: View,
    private val fragment: CheguanyewuListFragment,
    private val info: DataInfoBean,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The fragment's hashCode string tags the request, so it differs for each fragment
        // instance; the count text is looked up inside the row's own view.
        requestLike(
            fragment.mContext,
            fragment,
            info,
            0,
            info.id,
            rootView.findViewById<TextViewApp>(R.id.dianzan_text_tip),
            fragment.hashCode().toString(),
            null,
            null,
            "",
            5
        )
    }
}
