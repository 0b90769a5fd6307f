/*
 * Shows the item's productName in the fragment's content tip dialog, titled with the text now
 * shown in the row's chanpinmingcheng view.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

/**
 * 描述：车险产品名称点击
 */
class ChexianqudaoProductNameClickListener(
    private val itemView: View,
    private val adapter: ChexianqudaoListAdapter, val info: DataInfoBean, val position: Int
) : View.OnClickListener {

    /**
     * The title is read from the view at click time, so it is whatever text was last bound there.
     */
    override fun onClick(view: View) {
        adapter.fragment.openContentTipDialog(
            itemView.findViewById<TextViewApp>(R.id.chanpinmingcheng).text.toString(),
            info.productName
        )
    }
}
