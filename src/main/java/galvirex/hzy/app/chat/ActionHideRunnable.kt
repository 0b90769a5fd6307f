/*
 * Posted by ActionAddClickListener when it closes the panel. After 300 ms it sets flAction
 * INVISIBLE through the listener's activity.
 */
package galvirex.hzy.app.chat

import android.view.View
import android.widget.FrameLayout

import galvirex.hzy.app.R

internal class ActionHideRunnable(private val listener: ActionAddClickListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }
}
