package galvirex.hzy.app.main

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Forwards touches on the search box under receiver to setRect. v is not used.
 */
class MaichezucheFragSearchEditTouchListener(private val receiver: View, private val fragment: ChaxunMaichezucheFragment) : View.OnTouchListener {
    override fun onTouch(
        v: View?,
        event: MotionEvent
    ): Boolean {
        // Passes every touch to setRect for the search box; returning false lets the box still
        // handle the touch normally.
        fragment.mContext.setRect(receiver.findViewById<EditTextApp>(R.id.search_edit), event)
        return false
    }

}
