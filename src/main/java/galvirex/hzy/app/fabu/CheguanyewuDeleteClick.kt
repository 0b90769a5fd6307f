package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * Click handler for one list row; the delete confirmation itself is left to the fragment's
 * deleteTipDialog.
 */
class CheguanyewuDeleteClick(
    private val fragment: CheguanyewuListFragment,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated taps within the fast-click window are dropped, so only one dialog or request
        // starts per burst.
        if (AppUtil.isFastClick()) {
            return
        }
        // Passes the index captured when this handler was built, together with the row's data.
        fragment.deleteTipDialog(info, position)
    }
}
