package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout

/**
 * Binds one post per row. Rows are read from the separate list argument, not from dataList given
 * to the base adapter, so both must stay in step or position can fall out of range.
 */
open class ChexianQiangdanListMainAdapter(fragment: ChexianQiangdanListFragment, list: ArrayList<DataInfoBean>, private val paddingDp6: Int,
                                 layoutId: Int, dataList: MutableList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {
    /**
     * Internal so the row click listeners in this package can reach the fragment's context and its
     * child fragment manager.
     */
    internal val fragment: ChexianQiangdanListFragment = fragment
    private val list: ArrayList<DataInfoBean> = list

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always creates a MainViewHolder, so this guard only skips holders made
        // elsewhere, which are left unbound.
        if(holder !is MainViewHolder){
            return
        }
        val itemView: View = holder.itemView
        // Indexes list directly, so a position past its end throws; the base class count must not
        // exceed list.size.
        val bean = list[position]

//      设置默认
        itemView.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility = View.GONE
        // Views are recycled, so every optional view is reset to its default here before the owner
        // check below turns some back on; removing a reset lets a previous row's state leak in.
        itemView.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility = View.GONE
        itemView.findViewById<View>(R.id.view_temp_place).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.delete_text_item).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.juli_text).visibility = View.GONE
        itemView.findViewById<FrameLayout>(R.id.cheliangleixing_text_layout).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.cheliangleixing_text_bot).visibility = View.GONE
        // Unlike the other resets this one defaults to visible, and neither owner branch hides it,
        // so the offer count always shows.
        itemView.findViewById<TextViewApp>(R.id.baojia_num_text).visibility = View.VISIBLE
        itemView.findViewById<FrameLayout>(R.id.beibaoxianren_tip_layout).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.baoxianxiangmu_tip_layout).visibility = View.GONE
//      头像
        itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(bean.userInfo.headIcon)
//      姓名
        itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.userInfo.nickname
//      时间
        itemView.findViewById<TextViewApp>(R.id.time_text).text = bean.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")) + "发布"
//      距离
        itemView.findViewById<TextViewApp>(R.id.juli_text).text = AppUtil.formatPrice(bean.distance) + "km"

//      显示vip等级
        itemView.findViewById<TextViewApp>(R.id.vip_tip_text).visibility = if (bean.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
        // Type 4 shows the yearly label, any other type the monthly one; the text is set even when
        // the badge is hidden.
        itemView.findViewById<TextViewApp>(R.id.vip_tip_text).text = if (bean.userInfo.vipInfo.type == 4) "年" else "月"
//      实名
        val isSMRZ = bean.userInfo.authInfo.id != 0 && bean.userInfo.authInfo.status == 1
        // Counts as verified only when an auth record exists (id not 0) and its status is 1.
        itemView.findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isSMRZ) "已实名" else "未实名"
        // The selected state picks the verified style, so it must stay in step with the text
        // above.
        itemView.findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isSMRZ
//      举报
        itemView.findViewById<TextViewApp>(R.id.jubao_text_tip).visibility = if (bean.userInfo.isReport != 0) View.VISIBLE else View.GONE
//      车牌
        itemView.findViewById<TextViewApp>(R.id.chepaihao_text).text = "车牌号：${bean.carId}"
//      车类型
        var cheliangleixing = ""
        bean.vehicleTypeList.forEach {
            // Joins vehicle type names with commas; a null name adds an empty entry, so two types
            // with the first null give ",b". An empty list leaves only the prefix.
            cheliangleixing = if (cheliangleixing.isEmpty()) it.name ?: "" else "${cheliangleixing},${it.name ?: ""}"
        }
        // The same text goes to two views. The owner branch shows the bottom one and the other
        // branch shows the framed one, so only one is visible.
        itemView.findViewById<TextViewApp>(R.id.cheliangleixing_text).text = "车辆类型：${cheliangleixing}"
        itemView.findViewById<TextViewApp>(R.id.cheliangleixing_text_bot).text = "车辆类型：${cheliangleixing}"
//      被保险人
        itemView.findViewById<TextViewApp>(R.id.beibaoxianren_tip_text).text = "被保险人：${bean.insuredUser}"
//      保险项目
        itemView.findViewById<AutoLineLayout>(R.id.auto_layout_baoxian).removeAllViews()
        // Children were cleared above, so rebinding a recycled row never duplicates tags. Each tag
        // gets the same padding, background, colour and a 12 unit size in unit 2.
        bean.canInsuranceItemsList.forEach {
            // A new HistoryLayout is built per item on every bind, so the cost grows with the item
            // count of each rebound row.
            val baoxian_layout = HistoryLayout(this.fragment.mContext)
            baoxian_layout.findViewById<TextViewApp>(R.id.text_item).text = it.name ?: ""
            baoxian_layout.findViewById<TextViewApp>(R.id.text_item).setPadding(paddingDp6, paddingDp6, paddingDp6, paddingDp6)
            baoxian_layout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayf5)
            baoxian_layout.findViewById<TextViewApp>(R.id.text_item).setTextColor(itemView.resources.getColor(R.color.gray_82))
            baoxian_layout.findViewById<TextViewApp>(R.id.text_item).setTextSize(2, 12F)
            itemView.findViewById<AutoLineLayout>(R.id.auto_layout_baoxian).addView(baoxian_layout)
        }

        // Hides the tag container when no items were added, so an empty item list takes no space.
        itemView.findViewById<AutoLineLayout>(R.id.auto_layout_baoxian).visibility = if (itemView.findViewById<AutoLineLayout>(R.id.auto_layout_baoxian).childCount > 0) View.VISIBLE else View.GONE
//      报价
        itemView.findViewById<TextViewApp>(R.id.baojia_num_text).text = "已有${bean.offerNum}人报价"

//      进入用户信息
        itemView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener(UserInfoClick1(this, bean, position))
        // The avatar and the user info block get separate click listeners, but both are bound to
        // the same bean and position.
        itemView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener(UserInfoClick2(this, bean, position))
//      删除
        itemView.findViewById<TextViewApp>(R.id.delete_text_item).setOnClickListener(DeleteClick(this, bean, position))
//      上下架
        itemView.findViewById<TextViewApp>(R.id.xiajia_text_item).text = if (bean.isPush != 0) "下架" else "上架"
        // Selected state is the inverse of isPush: a pushed post shows the take-down label and is
        // not selected.
        itemView.findViewById<TextViewApp>(R.id.xiajia_text_item).isSelected = bean.isPush == 0
        // The arguments are left, top, right, bottom, and 0 means no drawable. The icon sits above
        // the label and follows isPush like the text.
        itemView.findViewById<TextViewApp>(R.id.xiajia_text_item).setCompoundDrawablesWithIntrinsicBounds(0, if (bean.isPush != 0) R.drawable.xiajia_chexian else R.drawable.shangjia_chexian, 0, 0)
        // The toggle listener is bound on every row, but the button is only visible in the owner
        // branch.
        itemView.findViewById<TextViewApp>(R.id.xiajia_text_item).setOnClickListener(ShelfToggleClick(this, bean, position))

//      拨打电话
        itemView.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).setOnClickListener(CallClick(this, bean, position))
//      在线沟通
        itemView.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).setOnClickListener(ChexianQiangdanChatClickListener(this, bean, position))
//      点赞
        itemView.findViewById<TextViewApp>(R.id.dianzan_text_tip).isSelected = bean.isPraise != 0
        itemView.findViewById<TextViewApp>(R.id.dianzan_text_tip).text = bean.praiseNum
        // The row view is handed over so the listener can find this row's like count view when
        // tapped.
        itemView.findViewById<TextViewApp>(R.id.dianzan_text_tip).setOnClickListener(ChexianQiangdanLikeClickListener(itemView,this, bean, position))
//      评论
        itemView.findViewById<TextViewApp>(R.id.pinglun_text_tip).text = bean.commentNum
        itemView.findViewById<TextViewApp>(R.id.pinglun_text_tip).setOnClickListener(ChexianQiangdanCommentClickListener(this, bean, position))
//      浏览
        itemView.findViewById<TextViewApp>(R.id.liulan_text_tip).text = "${bean.viewNum}次浏览"
        itemView.findViewById<TextViewApp>(R.id.liulan_text_tip).setOnClickListener(LiulanClickListener(this, bean, position))
//      收藏
        itemView.findViewById<TextViewApp>(R.id.collect_text_item).isSelected = bean.isCollect != 0
        itemView.findViewById<TextViewApp>(R.id.collect_text_item).text = bean.collectNum
        // The collect listener also gets the row view, like the like listener, for updating the
        // row itself.
        itemView.findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener(CollectClick(itemView, this, bean, position))

        // Owner controls (delete, push toggle) appear only on the own-posts screen and only for
        // posts whose user id matches the current user; everyone else gets the contact buttons
        // instead.
        if (this.fragment.isChexianQudaoFromMineFabu() && bean.userInfo.userId == getUserId(this.fragment.mContext)) {
            itemView.findViewById<TextViewApp>(R.id.delete_text_item).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility = View.VISIBLE
            // This was already hidden by the reset above, so this line changes nothing here.
            itemView.findViewById<View>(R.id.view_temp_place).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.cheliangleixing_text_bot).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.beibaoxianren_tip_layout).visibility = View.VISIBLE
//          设置标题名字
            itemView.findViewById<TextViewApp>(R.id.chakan_xiangqing_text).text = "报价详情"
        } else {
            // Repeats defaults already set above, so the distance stays hidden in both branches.
            itemView.findViewById<TextViewApp>(R.id.juli_text).visibility = View.GONE
            // The contact buttons are shown only here. The owner branch leaves them hidden from
            // the reset, so owners never see call or chat on their own posts.
            itemView.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.cheliangleixing_text_layout).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.baoxianxiangmu_tip_layout).visibility = View.VISIBLE
            // This was already visible from the reset, so the offer count shows in both branches.
            itemView.findViewById<TextViewApp>(R.id.baojia_num_text).visibility = View.VISIBLE
//          设置标题名字
            itemView.findViewById<TextViewApp>(R.id.chakan_xiangqing_text).text = "查看详情"
        }
    }
}
