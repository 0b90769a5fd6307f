package hzy.app.networklibrary.view.headerrecycler

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Base of the adapters of a HeaderRecyclerView: an optional header view occupies adapter position
 * 0, so with a header the rows are shifted by one.
 */
abstract class BaseRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Non-null means position 0 is the header, so row i sits at adapter position i + 1.
     */
    var headerView: View? = null

    fun isAddHeader(): Boolean = headerView != null
}
