/*
 * On click, the label text from rootView and info.specificPlan are passed together to
 * openContentTipDialog on the fragment.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class SpecificPlanClickListener(private val rootView:View,private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Label text is resolved on every click, so it reflects whatever the view holds at that
        // moment.
        val lable = rootView.findViewById<TextViewApp>(R.id.jutifangan).text.toString()
        val content = info.specificPlan
        fragment.openContentTipDialog(lable, content)
    }
}
