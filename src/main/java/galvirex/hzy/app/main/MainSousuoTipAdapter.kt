package galvirex.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

internal class MainSousuoTipAdapter(val activity: ChaxunChanpinshActivity, private val list: ArrayList<DataInfoBean>, itemView: Int,
                                          data: MutableList<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(itemView, data) {

    /**
     * Every row uses MainViewHolder, so the type check in initView passes for holders built here.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MainViewHolder) {
            // Indexes the constructor's `list`, not the `data` given to the base adapter, so both
            // must hold the same items in the same order or binding reads the wrong bean or goes
            // out of range.
            val bean = list[position]

            val textViewTip = holder.itemView.findViewById<TextViewApp>(R.id.text_item_ss_tip)
            textViewTip.text = bean.content

            // This finds the same view as textViewTip, using the same id.
            val textTip = holder.itemView.findViewById<TextViewApp>(R.id.text_item_ss_tip)
            // A new listener is set on every bind, so a recycled holder always clicks through with
            // the bean of its current row.
            textTip.setOnClickListener(MainItemClickListener(this, bean))
        }
    }

}
