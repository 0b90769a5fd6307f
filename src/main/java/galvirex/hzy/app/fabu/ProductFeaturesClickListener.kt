/*
 * A click passes the label text read from rootView and the productFeatures field of info to the
 * fragment's openContentTipDialog.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class ProductFeaturesClickListener(private val rootView:View,private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Read at click time, so the label's current text becomes the first argument to the dialog
        // call.
        val label = rootView.findViewById<TextViewApp>(R.id.chanpintese).text.toString()
        val content = info.productFeatures
        fragment.openContentTipDialog(label, content)
    }
}
