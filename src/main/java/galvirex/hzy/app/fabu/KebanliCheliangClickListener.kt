/*
 * Loads the vehicle-situation options on demand. Unless the click is a rapid repeat, it asks the
 * fragment to request them, passing true, but only while auto_layout_cheliang has no children yet.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout

import galvirex.hzy.app.R

class KebanliCheliangClickListener(
    private val container: View,
    private val fragment: FabuGoumaiChexianFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val autoLayout = container.findViewById<AutoLineLayout>(R.id.auto_layout_cheliang)
        // Once the layout has any child option, further clicks do nothing, so the request is not
        // repeated.
        if (autoLayout.childCount <= 0) {
            fragment.requestKebanliCheliang(true)
        }
    }
}
