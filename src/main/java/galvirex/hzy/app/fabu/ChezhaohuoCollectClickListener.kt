package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.util.requestCollectContent
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * Per-row click handler that sends a collect request for this item's content.
 */
class ChezhaohuoCollectClickListener(private val itemView: View,
                           private val adapter: ChezhaohuoItemAdapter,
                           private val info: DataInfoBean,
                           private val position: Int) : View.OnClickListener {

    /**
     * itemView is the whole row, so the lookup below finds this row's collect label and not a view
     * in another row.
     */
    override fun onClick(v: View) {
        // A tap that AppUtil.isFastClick() reports returns before any request, so that tap sends
        // no second collect request.
        if (AppUtil.isFastClick()) {
            return
        }
        // Looks up the row's own collect_text_item view so the request updates the label of the
        // tapped row. Throws if the view is missing or is not a TextViewApp.
        requestCollectContent(adapter.fragment.mContext, adapter.fragment, info as BaseDataBean, 4, info.id, itemView.findViewById(R.id.collect_text_item) as TextViewApp, "", null, null, true)
    }
}
