/*
 * Locks vertical paging of the video list while a finger is on an expanded item's text, and
 * unlocks it when the gesture ends.
 */
package galvirex.hzy.app.video

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil

/**
 *@description: 内容的触摸监听，解决展开的时候，不可滑动ViewPager
 */
class ContentTouchListener(private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : View.OnTouchListener {
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        LogUtil.show("content_text_dongtai event:${MotionEvent.actionToString(event!!.action)}  info.isExpand:${info.isExpand}",
                "RecyclerView触摸")
        // Only a press on expanded text locks paging. A press on collapsed text leaves the paging
        // state as it is.
        if (event!!.action == MotionEvent.ACTION_DOWN && info.isExpand) {
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(false)
            return false
        }
        // Release or cancel always unlocks paging, whether or not the text is expanded.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
        }
        // Returning false leaves the event to the text view itself.
        return false
    }

}
