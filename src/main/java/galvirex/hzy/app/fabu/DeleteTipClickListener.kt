/*
 * Click handler that ignores a tap coming too fast after the last one, then passes the item and
 * its position to the fragment's deleteTipDialog.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class DeleteTipClickListener(
    private val fragment: ChezhaohuoListFragment,
    private val info: DataInfoBean?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // info is forced non-null here, so a null item throws on click.
        fragment.deleteTipDialog(
            info!!,
            position
        )
    }
}
