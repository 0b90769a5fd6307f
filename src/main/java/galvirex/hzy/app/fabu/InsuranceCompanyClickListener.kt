/*
 * Opens the fragment's content tip dialog for one row, using the label text found in rootView as
 * the first argument and info.insuranceCompanyName as the content.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class InsuranceCompanyClickListener(private val rootView:View,private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The label is looked up when clicked rather than cached, so its current text is always
        // the one sent.
        val label = rootView.findViewById<TextViewApp>(R.id.baoxiangongsi).text.toString()
        val content = info.insuranceCompanyName
        fragment.openContentTipDialog(label, content)
    }
}
