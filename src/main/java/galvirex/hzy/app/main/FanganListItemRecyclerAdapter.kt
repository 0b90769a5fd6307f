/*
 * Renders read-only rows for a list of quote plans, read from infoList by position. Company and
 * content texts hide when empty, and a net-fee line is always shown. Two photo lists, quote and
 * private, get their adapters from the activity's initChexianQiangdanInfoPhotoAdapter. Whether the
 * private-photo hint is shown depends on the current user id, fanganUserId and isSameUser.
 */
package galvirex.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.AddFanganInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * fanganUserId and isSameUser are used only to decide whether the private-photo hint layout is
 * shown.
 */
class FanganListItemRecyclerAdapter(
    private val activity: ChexianQiangdanInfoActivity,
    private val infoList: ArrayList<AddFanganInfo>,
    private val fanganUserId: Int,
    private val isSameUser: Boolean,
    itemLayout: Int,
    data: List<AddFanganInfo>?
) : BaseRecyclerAdapter<AddFanganInfo>(itemLayout, data) {

    override fun getViewHolder(parent: View): RecyclerView.ViewHolder {
        return MainViewHolder(parent)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder.itemView
        if (holder !is MainViewHolder)
            return
        val addFanganInfo = infoList[position]
        viewHolder.findViewById<TextViewApp>(R.id.title_text_fangan_list).text = addFanganInfo.title

        viewHolder.findViewById<TextViewApp>(R.id.baoxianggongsi_fangan_list).text = addFanganInfo.company
        viewHolder.findViewById<TextViewApp>(R.id.baoxianggongsi_fangan_list).visibility =
            if (addFanganInfo.company.isNullOrEmpty()) View.GONE else View.VISIBLE

        // A missing price shows as zero. Otherwise the string is parsed, so a stored "1200" is
        // displayed as whatever AppUtil.formatPrice returns for 1200.0.
        viewHolder.findViewById<TextViewApp>(R.id.shijijingfei_text_fangan_list).text =
            if (addFanganInfo.price.isNullOrEmpty()) "实际净费：0元"
            else "实际净费：${AppUtil.formatPrice(addFanganInfo.price.toDouble())}元"

        viewHolder.findViewById<TextViewApp>(R.id.content_text_fangan_list).text = addFanganInfo.content
        viewHolder.findViewById<TextViewApp>(R.id.content_text_fangan_list).visibility = if (addFanganInfo.content.isNullOrEmpty()) View.GONE else View.VISIBLE

        // An empty url hides the quote photo list and switches the label to its no-photos form.
        // The adapter below is still set up with the parsed list.
        viewHolder.findViewById<RecyclerView>(R.id.recycler_view_baojia_photo).visibility = if (addFanganInfo.url.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.findViewById<TextViewApp>(R.id.baojia_tupian_tip_text).text = if (addFanganInfo.url.isNullOrEmpty()) "报价图片：无" else "报价图片"
        activity.initChexianQiangdanInfoPhotoAdapter(
            viewHolder.findViewById<RecyclerView>(R.id.recycler_view_baojia_photo),
            AppUtil.getPhotoRealList(addFanganInfo.url),
            true
        )
        // Private photos are shown only to the plan's owner or the same user
        viewHolder.findViewById<LinearLayout>(R.id.simi_tip_info_layout).visibility =
            if ((getUserId(activity.mContext) == fanganUserId || isSameUser) && !addFanganInfo.privateUrl.isNullOrEmpty())
                View.VISIBLE else View.GONE
        // The private photo list is filled from privateUrl on every bind, whatever the visibility
        // of the hint layout above.
        activity.initChexianQiangdanInfoPhotoAdapter(
            viewHolder.findViewById<RecyclerView>(R.id.recycler_view_baojia_siji),
            AppUtil.getPhotoRealList(addFanganInfo.privateUrl),
            true
        )
    }

}
