/*
 * Handles a delete tap on one list item by passing the item and its position to the fragment's
 * delete prompt.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class DeleteClickListener(private val adapter: ProductItemAction, private val info: DataInfoBean,
                                   private val position: Int): View.OnClickListener{
    override fun onClick(view: View) {
        // Drops rapid repeat taps.
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.fragment.deleteTipDialog(info, position)
    }
}
