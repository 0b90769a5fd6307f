/*
 * Removes the list entry at the position captured at construction when its view is clicked, then
 * redraws the whole adapter.
 */
package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.AddFanganInfo
import hzy.app.networklibrary.util.AppUtil

class RemoveItemClickListener(
    private val list: ArrayList<AddFanganInfo>,
    private val mAdapter: () -> BaseRecyclerAdapter<*>,
    private val position: Int,
    private val fanganInfo: AddFanganInfo
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks that AppUtil.isFastClick reports as too quick do nothing.
        if (AppUtil.isFastClick()) return
        list.removeAt(position)
        mAdapter().notifyDataSetChanged()
    }
}
