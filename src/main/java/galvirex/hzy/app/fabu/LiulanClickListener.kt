package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.main.LiulanPersonListActivity

/**
 * Click handler for one list item; it keeps the adapter and that item's data so a click can pass
 * the item's id on.
 */
class LiulanClickListener(
    private val adapter: ChexianQiangdanListMainAdapter,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Returns early when AppUtil.isFastClick() reports a rapid repeat, so newInstance is not
        // called again.
        if (AppUtil.isFastClick()) {
            return
        }
        // Uses the context of the adapter's fragment.
        LiulanPersonListActivity.newInstance(adapter.fragment.mContext, info.id, 9)
    }
}
