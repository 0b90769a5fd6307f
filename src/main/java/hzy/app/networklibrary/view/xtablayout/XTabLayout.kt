package hzy.app.networklibrary.view.xtablayout

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A scrollable row of tabs bound to a ViewPager: one tab per page (titled by the adapter's page
 * titles, or showing a custom view), a tap selects its page, a page change selects its tab and
 * marks the tab's view selected.
 */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    private val strip = LinearLayout(context)
    private val tabs = ArrayList<Tab>()
    private var viewPager: ViewPager? = null
    private var listener: OnTabSelectedListener? = null
    /**
     * -1 means no tab is selected; addTab then selects tab 0.
     */
    private var selectedPosition = -1

    init {
        isHorizontalScrollBarEnabled = false
        strip.orientation = LinearLayout.HORIZONTAL
        addView(strip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab?)
        fun onTabUnselected(tab: Tab?)
        fun onTabReselected(tab: Tab?)
    }

    /** One tab: its cell in the strip holds either the title text or the custom view. */
    inner class Tab internal constructor(val position: Int) {
        internal val cell = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            setPadding(24, 0, 24, 0)
        }
        private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
        var text: CharSequence? = null
            set(value) {
                field = value
                titleView.text = value
            }
        var customView: View? = null
            set(value) {
                field = value
                cell.removeAllViews()
                // null brings the title view back.
                cell.addView(value ?: titleView)
                // A new custom view takes the selected state here, since selectTab only sets it on
                // later changes.
                value?.isSelected = position == selectedPosition
            }

        init {
            cell.addView(titleView)
            cell.setOnClickListener { select() }
        }

        fun select() {
            // Read before the pager moves, because setting currentItem can already select this tab
            // through the page listener. Calling selectTab again is only needed for a reselect or
            // when no pager moved.
            val wasSelected = position == selectedPosition
            viewPager?.currentItem = position
            if (wasSelected || position != selectedPosition) selectTab(position)
        }

        fun isSelected() = position == selectedPosition
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    fun getTabCount() = tabs.size

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    /**
     * The position is the current count, so tabs must be added in the order they are made.
     */
    fun newTab(): Tab = Tab(tabs.size)

    fun addTab(tab: Tab) {
        tabs.add(tab)
        strip.addView(tab.cell, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The first tab added becomes selected, with listener callbacks.
        if (selectedPosition < 0) selectTab(0)
    }

    fun setupWithViewPager(pager: ViewPager?) {
        viewPager = pager
        tabs.clear()
        strip.removeAllViews()
        selectedPosition = -1
        // A null pager or adapter leaves the row empty.
        val adapter = pager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = newTab()
            tab.text = adapter.getPageTitle(i)
            addTab(tab)
        }
        // addTab already selected tab 0; this moves to the pager's page, or reports a reselect if
        // that page is 0.
        selectTab(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
    }

    private fun selectTab(position: Int) {
        // Out-of-range positions, -1 included, are ignored.
        if (position !in tabs.indices) return
        if (position == selectedPosition) {
            listener?.onTabReselected(tabs[position])
            return
        }
        val old = tabs.getOrNull(selectedPosition)
        selectedPosition = position
        tabs.forEachIndexed { i, tab ->
            tab.cell.isSelected = i == position
            tab.customView?.isSelected = i == position
        }
        // Unselected is reported before selected.
        old?.let { listener?.onTabUnselected(it) }
        listener?.onTabSelected(tabs[position])
        val cell = tabs[position].cell
        // Posted so the cell has been laid out. Centres the tab: cell.left 300 and cell width 100
        // in a 400-wide view scroll to 150.
        post { smoothScrollTo(cell.left - (width - cell.width) / 2, 0) }
    }
}
