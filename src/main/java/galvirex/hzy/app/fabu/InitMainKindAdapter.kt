/*
 * Binds each route row of a TujingAddressInfo list. Rows with type 0 are waypoints, and any other
 * type is treated as the arrival point. For every row it sets titles and hints by type, shows the
 * stored area and address, and passes clicks to four listener classes. Each listener receives this
 * adapter, the row's info and its position. Whether a waypoint row offers adding or deleting
 * depends on how its type compares with the next row's type.
 */
package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import kotlin.jvm.internal.Ref
import galvirex.hzy.app.R

/**
 * eventType is not read in this class. The address listener uses it as its dialog title, and the
 * listeners reach the activity through the activity field.
 */
class InitMainKindAdapter(
    val activity: FabuChezhaohuoActivity,
    val list: ArrayList<TujingAddressInfo>,
    val mAdapter: Ref.ObjectRef<*>,
    val eventType: String, layoutResId: Int, data: MutableList<TujingAddressInfo>
) :
    BaseRecyclerAdapter<TujingAddressInfo>(layoutResId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // Rows are looked up in list by position, not in the adapter's data, so changes made
            // through info affect the entries of list.
            val info = this@InitMainKindAdapter.list[position]
            if (info.type != 0) {
                //终点 不能增加途经地
                itemView.findViewById<TextViewApp>(R.id.add_delete_text).visibility = View.GONE
            } else {
                //是否增加途经地
                val nextPosition = position + 1
                // The range check means only a waypoint that has a following row gets the button
                // set up. For types [0, 0, 1], position 0 offers delete, position 1 (the last row
                // before a non-waypoint) offers add, and position 2 has the button hidden by the
                // branch above.
                if (nextPosition in 0..(list.size - 1)) {
                    val nextInfo = list[nextPosition]
                    if (info.type != nextInfo.type) {//终点不能删除
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).setTextColor(
                            itemView.resources.getColor(R.color.main_color)
                        )
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).text = "添加途经地"
                        // The listener receives the position as it is at bind time, so it refers
                        // to the row's index from this bind.
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).setOnClickListener(
                            AddTujingClickListener(
                                this@InitMainKindAdapter,
                                info,
                                position
                            )
                        )
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).setTextColor(
                            itemView.resources.getColor(R.color.red_ff4457)
                        )
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).text = "删除途经地"
                        itemView.findViewById<TextViewApp>(R.id.add_delete_text).setOnClickListener(
                            DeleteTujingClickListener(
                                this@InitMainKindAdapter,
                                info,
                                position
                            )
                        )
                    }
                }
            }
            itemView.findViewById<TextViewApp>(R.id.tujing_area_title).text = if (info.type == 0) {
                "途经："
            } else {
                "到达："
            }
            // For the arrival row, the plain hint is set first so putStrSearch can read it back as
            // a string, along with the asterisk and a red colour resource. Its return value then
            // becomes the hint.
            itemView.findViewById<TextViewApp>(R.id.tujing_area_content).hint = if (info.type == 0) {
                "省-市-县或区（可不填）"
            } else {
                itemView.findViewById<TextViewApp>(R.id.tujing_area_content).hint = "*省-市-县或区（必填项）"
                AppUtil.putStrSearch(
                    activity.mContext, "*",
                    itemView.findViewById<TextViewApp>(R.id.tujing_area_content).hint.toString(), R.color.red_f0
                )
            }
            itemView.findViewById<TextViewApp>(R.id.tujing_address_title).text = if (info.type == 0) {
                "途经："
            } else {
                "到达："
            }
            itemView.findViewById<TextViewApp>(R.id.tujing_address_content).hint = if (info.type == 0) {
                "途经地详细地址（可不填）"
            } else {
                "到达地详细地址（可不填）"
            }



            // Text is refilled from info on every bind, so values entered through the dialogs must
            // be stored in info to survive rebinding.
            itemView.findViewById<TextViewApp>(R.id.tujing_area_content).text = info.area
            itemView.findViewById<TextViewApp>(R.id.tujing_address_content).text = info.address
            itemView.findViewById<TextViewApp>(R.id.tujing_area_content).setOnClickListener(
                TujingAreaClickListener(
                    itemView,
                    this@InitMainKindAdapter,
                    info,
                    position
                )
            )
            itemView.findViewById<TextViewApp>(R.id.tujing_address_content).setOnClickListener(
                TujingAddressClickListener(
                    itemView,
                    this@InitMainKindAdapter,
                    info,
                    position
                )
            )


        }
    }


}
