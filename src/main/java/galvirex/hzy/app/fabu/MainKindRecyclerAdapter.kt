/*
 * Binds top-level group rows. Consecutive entries with the same name share one visible header.
 * When fragment.isSelectFirst is set and the name is "客车" or "货车", the header becomes a toggleable
 * item with a selector drawable and a MainKindSelectClickListener. Other headers are plain labels.
 * Each row then builds its nested category list through fragment.initMainItemRecyclerAdapter and
 * hides it when there are no children.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class MainKindRecyclerAdapter(
     val fragment: CheliangKindDialogFragment,
     private val list: ArrayList<KindInfoBean>,
     private val dp12: Int, private val dp4: Int,
    layoutId: Int, items: List<KindInfoBean>
) : BaseRecyclerAdapter<KindInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView;
            val info = list[position]
            // The header shows only when the name differs from the previous row; for names A, A,
            // B, headers show at positions 0 and 2 and hide at 1.
            if (position == 0) {
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).visibility = View.VISIBLE
            } else {
                val list_parent = list[position - 1]
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).visibility =
                    if (list_parent.name == info.name) View.GONE else View.VISIBLE
            }
            itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).text = info.name
            if (fragment.isSelectFirst
                && (info.name == "客车" || info.name == "货车")
            ) {
                // Toggleable headers get equal padding of dp12 on all sides and take their
                // selected state from the model.
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx)
                    .setPadding(dp12, dp12, dp12, dp12)
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zhifu_selector, 0)
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).isSelected = info.isSelectBase
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).setOnClickListener(
                    MainKindSelectClickListener( itemView,  this@MainKindRecyclerAdapter,
                         position,  info))
            } else {
                // Plain labels use the smaller dp4 bottom padding, lose the drawable and are
                // forced unselected, so a recycled view drops any toggle styling.
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).setPadding(dp12, dp12, dp12, dp4)
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).isSelected = false
                // Replaces any toggle listener left on a recycled view.
                itemView.findViewById<TextViewApp>(R.id.title_text_cheliang_lx).setOnClickListener(NoOpClickListener)
            }
            fragment.initMainItemRecyclerAdapter(
                itemView.findViewById(R.id.recycler_view_cheliang_lx), info.items)
            // An empty child list hides the nested RecyclerView, even though it was still given to
            // the fragment just above.
            itemView.findViewById<RecyclerView>(R.id.recycler_view_cheliang_lx)
                .visibility = if (info.items.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
