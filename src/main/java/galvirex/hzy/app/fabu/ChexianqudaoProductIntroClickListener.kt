/*
 * Shows the item's productIntro in the fragment's content tip dialog, titled with the text now
 * shown in the row's chanpinjieshao view.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

/**
 * 描述：产品介绍
 */
class ChexianqudaoProductIntroClickListener(
    private val itemView: View,
    private val adapter: ChexianqudaoListAdapter, val info: DataInfoBean, val position: Int
) : View.OnClickListener {

    /**
     * Unlike the listeners that send requests, this one has no fast-click guard.
     */
    override fun onClick(view: View) {
        adapter.fragment.openContentTipDialog(
            itemView.findViewById<TextViewApp>(R.id.chanpinjieshao).text.toString(),
            info.productIntro
        )
    }
}
