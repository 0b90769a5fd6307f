/*
 * Click listener that accepts taps and does nothing with them.
 */
package galvirex.hzy.app.main

import android.view.View

/**
 * 空的点击无事件监听
 */
internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
