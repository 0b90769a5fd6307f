/*
 * Removes the entry at the captured position from the binder's list and redraws the adapter,
 * ignoring rapid repeat clicks.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil

//移除行程
internal class RemoveTujingClickListener(
    private val binder: MainKindItemBinder,
    private val info: TujingAddressInfo,
    private val position: Int
) : View.OnClickListener {

    /**
     * position is fixed when the listener is built and must still be a valid index into the list.
     */
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // 移除行程项
        binder.list.removeAt(position)
        binder.mAdapter.notifyDataSetChanged()
    }
}
