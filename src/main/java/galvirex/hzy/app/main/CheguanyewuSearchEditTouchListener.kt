package galvirex.hzy.app.main

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.util.setRect
import galvirex.hzy.app.R

/**
 * Passes every touch on search_edit to setRect before the field itself handles it.
 */
class CheguanyewuSearchEditTouchListener(private val root: View,private val fragment: ChaxunCheguanyewuFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        fragment.mContext.setRect(root.findViewById(R.id.search_edit), event)
        // Returning false lets the edit field still handle the touch after setRect sees it.
        return false
    }
}
