/*
 * Wires a click to the fragment's openContentTipDialog, giving it the label text from rootView and
 * info.securityPlan as the content.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class SecurityPlanClickListener(private val rootView:View,private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The lookup runs on every click rather than once in the constructor, so the label's
        // latest text is sent.
        val label = rootView.findViewById<TextViewApp>(R.id.baozhangjihua).text.toString()
        val content = info.securityPlan
        fragment.openContentTipDialog(label, content)
    }
}
