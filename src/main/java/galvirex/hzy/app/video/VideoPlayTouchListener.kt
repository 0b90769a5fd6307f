/*
 * Stops the video list from paging vertically while a finger is down on the item's view, and
 * allows paging again on release or cancel.
 */
package galvirex.hzy.app.video

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 *@description: 视频，RecyclerView的touch事件
 */
class VideoPlayTouchListener(private var adapter: VideoPlayMainAdapter, private var info: DataInfoBean) : View.OnTouchListener {
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(false)
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            adapter.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
        }
        // Returning false leaves the touch for the view to handle.
        return false
    }

}
