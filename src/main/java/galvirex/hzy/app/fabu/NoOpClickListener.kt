/*
 * Shared listener that ignores clicks, set to clear leftover listeners on recycled views.
 */
package galvirex.hzy.app.fabu

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
