/*
 * Singleton click handler for the reset button, guarded by AppUtil.isFastClick.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.util.AppUtil

internal object ResetClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
    }
}
