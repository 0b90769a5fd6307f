/*
 * On click, looks up the label text inside rootView at that moment and passes it, together with
 * info.detailedTerms, to openContentTipDialog on the given fragment.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class DetailedTermsClickListener(private val rootView:View,private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Text is fetched per click, so any later change to the label is used.
        val label = rootView.findViewById<TextViewApp>(R.id.xiangxitiaokuan).text.toString()
        val content = info.detailedTerms
        fragment.openContentTipDialog(label, content)
    }
}
