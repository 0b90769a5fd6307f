/*
 * Handles clicks by returning early when AppUtil.isFastClick() is true, and otherwise calling the
 * fragment's requestBaodanyangshi(true) only while the auto_layout_baodan container has no
 * children.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import galvirex.hzy.app.R

//保单
internal class BaodanClickListener(private val parents: View,private  val fragment: FabuGoumaiChexianFragment) : View.OnClickListener{
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val autoLineLayout = parents.findViewById<AutoLineLayout>(R.id.auto_layout_baodan)

        // If the layout already holds children, the click does nothing.
        if (autoLineLayout.childCount <= 0) {

            fragment.requestBaodanyangshi(true)

        }

    }

}
