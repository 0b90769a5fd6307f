/*
 * A shared, stateless click listener that only runs AppUtil.isFastClick() on each click.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.util.AppUtil

object FastClickCheckListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppUtil.isFastClick()
    }
}
