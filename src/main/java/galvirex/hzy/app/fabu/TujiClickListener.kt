/*
 * Opens TujiInfoActivity for the tapped item after the fast-click check, passing the item and the
 * label in its row's tuji_text view.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.main.TujiInfoActivity

internal class TujiClickListener(private val itemView: View, private val adapter: ProductItemAction,
                                 private val info: DataInfoBean, private val position: Int): View.OnClickListener{
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The label is read from the row at click time, not when the listener was built.
        TujiInfoActivity.newInstance(adapter.fragment.mContext, 8, info,
                itemView.findViewById<TextViewApp>(R.id.tuji_text).text.toString())
    }
}
