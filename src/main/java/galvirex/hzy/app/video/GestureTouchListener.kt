/*
 * Passes each touch to the given GestureDetector, which decides through its return value whether
 * the touch is consumed.
 */
package galvirex.hzy.app.video

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
