package hzy.app.networklibrary.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import java.util.Collections

/**
 * Drag-to-reorder for a photo grid: moves items in the list and in the adapter. While
 * isSelectAll is false the last item is the "add" slot, which is neither dragged nor passed over.
 * Drags are started by the caller (ItemTouchHelper.startDrag), not by a long press here.
 */
class MyItemTouchHelperCallBack<T>(
    mContext: Context,
    private val mList: MutableList<T>,
    private val mAdapter: RecyclerView.Adapter<*>
) : ItemTouchHelper.Callback() {

    var isSelectAll = false

    private fun isAddSlot(position: Int): Boolean {
        // With an empty list no position equals -1 here, so nothing counts as the add slot.
        return !isSelectAll && position == mList.size - 1
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (isAddSlot(viewHolder.adapterPosition)) {
            return makeMovementFlags(0, 0)
        }
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // A negative position means the holder is no longer bound; refusing the add slot as target
        // keeps it last.
        if (from < 0 || to < 0 || isAddSlot(to)) {
            return false
        }
        // one step at a time keeps the order of the items in between
        if (from < to) {
            // Example: [a, b, c, d] moving 1 to 3 becomes [a, c, d, b].
            for (i in from until to) Collections.swap(mList, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(mList, i, i - 1)
        }
        // The list is reordered before the adapter is told, so rebinding reads the new order.
        mAdapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false
}
