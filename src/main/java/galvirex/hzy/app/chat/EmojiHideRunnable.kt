/*
 * Posted by EmojiClickListener when it closes the panel. After 300 ms it makes flAction INVISIBLE,
 * keeping its layout space.
 */
package galvirex.hzy.app.chat

import android.view.View
import android.widget.FrameLayout

import galvirex.hzy.app.R

internal class EmojiHideRunnable(private val listener: EmojiClickListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<FrameLayout>(R.id.flAction)
            .visibility = View.INVISIBLE
    }
}
