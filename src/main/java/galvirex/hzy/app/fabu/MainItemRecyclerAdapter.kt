/*
 * Binds one second-level category row. It shows the category title, and shows the chip layout only
 * while info.isSelectBase is true. The category "select all" appears only when isShowQuanguo is on
 * and the mode is multi-select. It attaches a MainItemSelectAllClickListener, then hands chip
 * creation to fragment.initAutoDataKind.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import kotlin.jvm.internal.Ref
import galvirex.hzy.app.R

class MainItemRecyclerAdapter(
     val fragment: CheliangKindDialogFragment,
     private val list: ArrayList<KindInfoBean>,
     val mAdapter: () -> BaseRecyclerAdapter<KindInfoBean>,
    layoutId: Int, items: List<KindInfoBean>
) : BaseRecyclerAdapter<KindInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView;
            // Rows are read from list by position, so list must cover every position the base
            // adapter binds.
            val info = list!!.get(position)

            itemView.findViewById<TextViewApp>(R.id.title_text_parent_kind).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.title_text_kind).text = info.name
            itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = if (info.isSelectBase) View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.title_text_select_all)
                .visibility = if (fragment.isShowQuanguo && !fragment.isSingleSelect()) View.VISIBLE else View.GONE
            // A new listener is set on every bind, so a recycled view never keeps the previous
            // row's info.
            itemView.findViewById<TextViewApp>(R.id.title_text_select_all).setOnClickListener(
                MainItemSelectAllClickListener( itemView,  this@MainItemRecyclerAdapter,
                     info))
            fragment.initAutoDataKind(
                itemView.findViewById(R.id.title_text_kind),
                itemView.findViewById(R.id.title_text_select_all),
                itemView.findViewById(R.id.auto_layout_kind),
                info
            )
        }
    }
}
