package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestLike

/**
 * Like button handler for one row. info must not be null at click time, because onClick reads
 * info!!.id.
 */
internal class ChezhaohuoLikeClickListener(
    private val rootView: View,
    private val fragment: ChezhaohuoListFragment,
    private val info: DataInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A tap that AppUtil.isFastClick() reports returns before requestLike, so it sends no
        // second like request.
        if (AppUtil.isFastClick()) {
            return
        }
        // The like count shown in this row's dianzan_text_tip view is handed over so the request
        // can update it in place. The fragment's hashCode acts as the tag for this request.
        requestLike(
            fragment.mContext,
            fragment as BaseView,
            info as BaseDataBean?,
            0,
            info!!.id,
            rootView.findViewById<TextViewApp>(R.id.dianzan_text_tip),
            fragment.hashCode().toString() + "",
            null,
            null,
            "",
            4
        )
    }
}
