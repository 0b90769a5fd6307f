/*
 * Runs when MessageTextWatcher's shrink animation of fasong_sixin ends. It sets fasong_sixin GONE
 * and restores add_img to full opacity, undoing the fade applied when text appeared.
 */
package galvirex.hzy.app.chat

import android.view.View
import android.widget.ImageButton

import com.github.florent37.viewanimator.AnimationListener

import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

internal class AnimationStopListener(private val watcher: MessageTextWatcher) : AnimationListener.Stop {
    override fun onStop() {
        watcher.activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility =
            View.GONE
        watcher.activity.findViewById<ImageButton>(R.id.add_img).alpha = 1f
    }
}
