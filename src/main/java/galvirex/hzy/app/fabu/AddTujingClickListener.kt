/*
 * Click handler that inserts a blank TujingAddressInfo into the binder's list and redraws the
 * adapter, ignoring rapid repeat clicks.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil

//添加行程
internal class AddTujingClickListener(
    private val binder: MainKindItemBinder,
    private val info: TujingAddressInfo,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // 添加行程项
        val newItem = TujingAddressInfo()
        // Inserting at size - 1 keeps the current last entry last, so the list must not be empty.
        binder.list.add(binder.list.size - 1, newItem) // 插入到最后一项之前
        binder.mAdapter.notifyDataSetChanged()
    }
}
