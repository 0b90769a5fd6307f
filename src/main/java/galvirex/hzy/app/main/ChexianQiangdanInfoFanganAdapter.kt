/*
 * Binds each row of the grabbed-order car-insurance quote list. A row shows the poster's avatar,
 * name, publish date, VIP, real-name and report markers, and the click target on the user block.
 * It then rebuilds the row's plan list from the item's content through the activity. The activity
 * also sets up the nested plan RecyclerView, so the activity and this adapter share each item's
 * fanganList.
 */
package galvirex.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * 已抢单-查看车险报价详情
 */

class ChexianQiangdanInfoFanganAdapter(val activity: ChexianQiangdanInfoActivity,
                             val dataList: ArrayList<DataInfoBean>,
                                       layoutId: Int,
                                       items: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    /**
     * A holder of any other type is left unbound. Rows are read from dataList by position, not
     * from items.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        val info = dataList[position]
        itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
        itemView.findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname
        // Only the date part of createTime is shown, for example "2020-01-05发布".
        itemView.findViewById<TextViewApp>(R.id.time_text).text = info.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")) + "发布"
        // 是否vip用户
        itemView.findViewById<TextViewApp>(R.id.vip_tip_text).visibility = if (info.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
        // A vipInfo type of 4 shows 年 and any other type shows 月. The text is set even when the
        // view above was hidden.
        itemView.findViewById<TextViewApp>(R.id.vip_tip_text).text = if (info.userInfo.vipInfo.type == 4) "年" else "月"
        // 是否实名
        val isShiming = info.userInfo.authInfo.id != 0 && info.userInfo.authInfo.status == 1
        // A user counts as verified only when authInfo has a non-zero id and its status is 1. The
        // same flag drives isSelected, so the view's selected state can restyle the tip.
        itemView.findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isShiming) "已实名" else "未实名"
        itemView.findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isShiming
        // 是否举报过的
        itemView.findViewById<TextViewApp>(R.id.jubao_text_tip).visibility = if (info.userInfo.isReport == 0) View.GONE else View.VISIBLE
        // 浏览量
        itemView.findViewById<TextViewApp>(R.id.liulan_text_tip).visibility = View.GONE
        // The view-count text is still filled in, although the view is always hidden.
        itemView.findViewById<TextViewApp>(R.id.liulan_text_tip).text = info.viewNum.toString() + "次浏览"

        // Each bind attaches a new listener that carries this adapter and the row's own info.
        itemView.findViewById<LinearLayout>(R.id.user_info_layout_baojia_list).setOnClickListener(FanganListClickListener(this, info))

        // 方案列表
        info.fanganList.clear()
        // The list is cleared first so that binding the same row again does not append a duplicate
        // plan list. If the activity returns null, the list stays empty.
        val fanganTemp = activity.getFanganListInfoExt(info.content)
        if (fanganTemp != null)
            info.fanganList.addAll(fanganTemp)

        // The row owner's userId and whether that owner is the current user are passed along with
        // the plan list.
        activity.initMainFanganListItemRecyclerAdapter(itemView.findViewById<RecyclerView>(R.id.recycler_view_fangan_item), info.fanganList, info.userInfo.userId, info.userInfo.isSameUser())
    }
}
