package hzy.app.networklibrary.view.layoutmanage

/**
 * Page events of ViewPagerLayoutManager.
 */
interface OnViewPagerListener {
    /** Vertical scrolling was switched on or off (ViewPagerLayoutManager.setIsCanScrollVertical). */
    fun setCanScrollVertical()

    /** The first page was laid out. */
    fun onInitComplete()

    /** A page left the screen; isNext: it was scrolled off upwards (towards the next page). */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** A page settled on screen; isBottom: it is the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
