/*
 * Recycler adapter whose rows each show one kind. In each row the first-level title is hidden, the
 * second-level title shows the item name, and the chip area is filled by the activity's
 * initAutoDataKind.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class MainKindRecyclerAdapter(private val activity: FabuCheguanyewuActivity,
                              private val list: ArrayList<KindInfoBean>,
                              i: Int,
                              list2: List<KindInfoBean>) :
        BaseRecyclerAdapter<KindInfoBean>(i, list2) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left as they are.
        if (viewHolder !is MainViewHolder) return
        val itemView = viewHolder.itemView
        // The row is read from list by position, not from the list handed to the base class, so
        // the position must be valid for list.
        val item = list[position]
        //一级标题
        val textParent = itemView.findViewById<TextViewApp>(R.id.title_text_parent_kind)
        textParent.visibility = View.GONE
        //2级标题
        val textTitle = itemView.findViewById<TextViewApp>(R.id.title_text_kind)
        val autoLayout = itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind)
        autoLayout.visibility = View.VISIBLE
        textTitle.text = item.name
        // Removes drawables on all four sides, since a recycled row view may still carry old ones.
        textTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // The last argument is true only for the first row.
        activity.initAutoDataKind(textTitle, autoLayout,
                item, position == 0)
    }
}
