/*
 * Handles a tap by pairing the current text of one label in rootView with the billingRequirements
 * value from info, then handing both to the fragment's openContentTipDialog.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class BillingRequirementsClickListener(private val rootView:View,private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The label is read on each click, not at construction, so later text changes are picked
        // up.
        val label = rootView.findViewById<TextViewApp>(R.id.shoudanyaoqiu).text.toString()
        val content = info.billingRequirements
        fragment.openContentTipDialog(label, content)
    }
}
