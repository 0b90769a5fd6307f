package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A LinearLayoutManager that pages one full-size item at a time (like a vertical ViewPager) and
 * reports page changes to an OnViewPagerListener. Scrolling can be switched off.
 */
class ViewPagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    private var canScrollVertical = true
    private var allowScrollSelect = false
    private var lastSelected = RecyclerView.NO_POSITION
    /** Direction of the last scroll: > 0 towards the next page. */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Reports only the first child attached while no page has been selected yet; children
            // attached during later scrolling don't count.
            if (childCount == 1 && lastSelected == RecyclerView.NO_POSITION) {
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // drift keeps the sign of the last scroll delta, so 0 (no scroll yet) reports isNext
            // as true.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    /** true: a page is also selected while it is being dragged into place, not only when idle. */
    fun setAllowScrollSelect(allow: Boolean) {
        allowScrollSelect = allow
    }

    fun isCanScrollVertical(): Boolean = canScrollVertical

    fun setIsCanScrollVertical(canScroll: Boolean) {
        if (canScrollVertical == canScroll) return
        canScrollVertical = canScroll
        listener?.setCanScrollVertical()
    }

    override fun canScrollVertically(): Boolean = canScrollVertical && super.canScrollVertically()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so
        // snapping is left to that listener then.
        if (view.onFlingListener == null) {
            snapHelper.attachToRecyclerView(view)
        }
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        // Undoes onAttachedToWindow, so a re-attach doesn't add the listener twice.
        view.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = null
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Idle always selects; settling selects early only after setAllowScrollSelect(true).
        if (state == RecyclerView.SCROLL_STATE_IDLE || (allowScrollSelect && state == RecyclerView.SCROLL_STATE_SETTLING)) {
            selectSnapped()
        }
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        // Makes the next layout report its page even when the position equals the one the old
        // adapter had.
        lastSelected = RecyclerView.NO_POSITION
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // A new list (or a jump with scrollToPosition) shows a page without any scrolling.
        val snapped = if (childCount > 0) snapHelper.findSnapView(this) else null
        // Reports the first layout, or a page change without scrolling (idle), e.g.
        // scrollToPosition; scroll-driven changes come through onScrollStateChanged.
        if (snapped != null && (lastSelected == RecyclerView.NO_POSITION ||
                    (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE && getPosition(snapped) != lastSelected))) {
            selectSnapped()
        }
    }

    private fun selectSnapped() {
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        // Nothing is reported for a view without a position.
        if (position == RecyclerView.NO_POSITION) return
        lastSelected = position
        // isBottom: e.g. position 9 of 10 items.
        listener?.onPageSelected(position, position == itemCount - 1)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Only the sign is used: > 0 is towards the next page.
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
