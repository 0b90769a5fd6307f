/*
 * Flips the group's isSelectBase, mirrors it onto the header's selected state directly without an
 * adapter refresh, and then has the fragment rebuild the selection layout.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class MainKindSelectClickListener(
     private val itemView: View,
     private val adapter: MainKindRecyclerAdapter,
     private val position: Int,
     private val info: KindInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        info.isSelectBase = !info.isSelectBase
        itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).isSelected = info.isSelectBase

        adapter.fragment.initSelectLayout()
    }
}
