/*
 * Handles the delete button of one spec row by removing that row from the adapter's list and
 * redrawing it through the adapter held in the shared reference.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil

class GuigeDeleteClickListener(private val adapter: GuigeRecyclerAdapter, private val position: Int, private val info: GuigeInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick())
            return
        adapter.list.removeAt(position)
        adapter.mAdapter.element.notifyDataSetChanged()
    }
}
