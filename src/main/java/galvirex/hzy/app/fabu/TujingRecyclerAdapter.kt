/*
 * A RecyclerView adapter for the waypoint addresses of one route. Each row shows the area and
 * address, a label on the first row only, a selected state for reached or current stops, and an
 * icon on the current stop.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import galvirex.hzy.app.R

/**
 * 运输段路径地址列表
 */
class TujingRecyclerAdapter (private val list:ArrayList<TujingAddressInfo>, layoutId:Int, data:List<TujingAddressInfo>):
    BaseRecyclerAdapter<TujingAddressInfo>(layoutId,data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override
    fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder !is MainViewHolder) return

        val view=holder.itemView
        val info=list[position]
        view.findViewById<TextViewApp>(R.id.tujing_title_tip_text).text="途经："
        // Only position 0 shows the label, so it heads the list once.
        view.findViewById<TextViewApp>(R.id.tujing_title_tip_text).visibility= if(position == 0)View.VISIBLE else View.GONE
        // A null area or address becomes empty, and the two are joined with no separator.
        view.findViewById<TextViewApp>(R.id.tujing_content_tip_text).text=StringBuilder().append("").append(info.area?:"").append(info.address?:"").toString()
        // A nonzero value in either flag counts as set.
        view.findViewById<TextViewApp>(R.id.tujing_content_tip_text).isSelected=(info.isArrive!=0) || (info.isCurrentAddr!=0)
        // Non-current rows clear the icon explicitly, because a recycled view may still carry it
        // from an earlier current row.
        if(info.isCurrentAddr!=0){
            view.findViewById<TextViewApp>(R.id.tujing_content_tip_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.nr_jl,0,0,0)
        }else{
            view.findViewById<TextViewApp>(R.id.tujing_content_tip_text).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        }
    }

}
