/*
 * Binds one car listing per row of a recycler list: seller header, real-name, VIP and report
 * badges, like/comment/view/collect counts, a type tag, a cover image, a price and two spec lines.
 * Each button gets a listener built from this adapter, the row's DataInfoBean and its position.
 * The fragment decides which controls a row gets. In the "mine" view, the owner's own post shows
 * delete and listing-toggle buttons. Every other case shows distance, call and chat instead. Rows
 * are read from the constructor's list by the base adapter's position, so list needs at least as
 * many items as the base adapter counts.
 */
package galvirex.hzy.app.fabu

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.fabu_item_maichezuche_list.view.*

import galvirex.hzy.app.R

/**
 * radius is the corner radius used for the cover image, including the placeholder.
 */
class MaichezucheListAdapter(
    val fragment: MaichezucheListFragment,
    private val list : ArrayList<DataInfoBean>,
    private val radius : Int,
    layoutId: Int,dataList : MutableList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val itemView = holder.itemView
            // The position supplied by the base adapter indexes list, not dataList.
            val info = list[position]

            // Rows are recycled, so every optional control is reset here first. The ownership
            // branch at the end then reveals exactly one of the two control sets.
            itemView.dianhualianxi_text_tip.visibility = View.GONE
            itemView.zaixiangoutong_text_tip.visibility = View.GONE
            itemView.dianzan_pinglun_tip_layout.visibility = View.VISIBLE
            itemView.delete_text_item.visibility = View.GONE
            itemView.xiajia_text_item.visibility = View.GONE
            itemView.juli_text.visibility = View.GONE

            itemView.header_icon_img.setCircleImageUrl(info.userInfo.headIcon)

            itemView.name_text.text = info.userInfo.nickname
            // The creation time is shown as a yyyy-MM-dd date followed by the "发布" suffix.
            itemView.time_text.text = "${toCustomFormat(info.createTime,getSimpleDateFormat("yyyy-MM-dd"))}发布"
            // The distance text is always filled in, but its visibility is decided only at the
            // end, for non-owner rows.
            itemView.juli_text.text = "${AppUtil.formatPrice(info.distance)}km"

            // Any nonzero vipStatus shows the badge. vipInfo.type 4 labels it "年"; every other
            // type labels it "月".
            itemView.vip_tip_text.visibility = if(info.userInfo.vipStatus != 0) View.VISIBLE else View.GONE
            itemView.vip_tip_text.text = if(info.userInfo.vipInfo.type == 4) "年" else "月"

            // The real-name badge counts as verified only when an auth record exists (nonzero id)
            // and its status is 1. The selected state carries the styling.
            val hasSfz = info.userInfo.authInfo.id != 0 && info.userInfo.authInfo.status == 1
            itemView.shiming_text_tip.text = if(hasSfz) "已实名" else "未实名"
            itemView.shiming_text_tip.isSelected = hasSfz

            itemView.jubao_text_tip.visibility = if(info.userInfo.isReport != 0) View.VISIBLE else View.GONE

            itemView.delete_text_item.setOnClickListener(
                MaichezucheDeleteClickListener(
                    this, info, position)
            )
            // A pushed listing (isPush nonzero) offers "下架"; an unpushed one offers "上架". It is
            // marked selected only in the unpushed case.
            itemView.xiajia_text_item.text = if(info.isPush != 0) "下架" else "上架"
            itemView.xiajia_text_item.isSelected = info.isPush == 0

            // The arguments are left, top, right and bottom resource ids, so the icon sits above
            // the label and matches the isPush state.
            itemView.xiajia_text_item.setCompoundDrawablesWithIntrinsicBounds(
                0, if(info.isPush != 0) R.drawable.xiajia_chexian else R.drawable.shangjia_chexian, 0, 0
            )

            itemView.xiajia_text_item.setOnClickListener(
                PutDownClickListener(
                    this, info, position
                )
            )

            itemView.dianhualianxi_text_tip.setOnClickListener(
                MaichezucheCallClickListener(
                    this, info, position
                )
            )
            itemView.zaixiangoutong_text_tip.setOnClickListener(
                MaichezucheChatClickListener(
                    this, info, position
                )
            )

            itemView.dianzan_text_tip.isSelected = info.isPraise != 0
            itemView.dianzan_text_tip.text = info.praiseNum
            // The like and collect listeners also receive itemView, which the other listeners do
            // not.
            itemView.dianzan_text_tip.setOnClickListener(
                MaichezucheLikeClickListener(
                    itemView, this, info, position
                )
            )
            itemView.pinglun_text_tip.text = info.commentNum
            itemView.pinglun_text_tip.setOnClickListener(
                MaichezucheCommentClickListener(
                    this, info, position
                )
            )
            itemView.liulan_text_tip.text = "${info.viewNum}次浏览"
            itemView.collect_text_item.isSelected = info.isCollect != 0
            itemView.collect_text_item.text = info.collectNum

            itemView.collect_text_item.setOnClickListener(
                MaichezucheCollectClickListener(
                    itemView, this, info, position
                )
            )

            // Types 0, 1 and 2 map to used car, new car and rental. Any other value leaves typeStr
            // empty, which hides the tag below.
            var typeStr = ""
            when(info.type){
                0 -> {
                    typeStr = "二手车"
                }
                1 -> {
                    typeStr = "新车"
                }
                2 -> {
                    typeStr = "租车"
                }
                else -> {}
            }
            itemView.maichezuche_type_text.text = typeStr
            itemView.maichezuche_type_text.visibility = if(typeStr.isEmpty()) View.GONE else View.VISIBLE
            // Cover: video thumbnail when a video url exists, otherwise the first non-empty photo set
            var carImgStr = if(info.url.isNullOrEmpty()){
                when {
                    // The order of these checks sets the priority: the factory configuration atlas
                    // wins, and the flaw atlas is used only when all the others are empty.
                    !info.vehicleFactoryConfigurationAtlas.isNullOrEmpty() -> {
                        info.vehicleFactoryConfigurationAtlas
                    }
                    !info.vehicleAppearanceAtlas.isNullOrEmpty() -> {
                        info.vehicleAppearanceAtlas
                    }
                    !info.vehicleEngineLicense.isNullOrEmpty() -> {
                        info.vehicleEngineLicense
                    }
                    !info.vehicleCentralControlAtlas.isNullOrEmpty() -> {
                        info.vehicleCentralControlAtlas
                    }
                    !info.vehicleFlawAtlas.isNullOrEmpty() -> {
                        info.vehicleFlawAtlas
                    }
                    else -> {
                        ""
                    }
                }
            }
            else info.url + getOssVodThumb()
            // Only the first entry of the resulting photo list is shown. When no source yields a
            // photo, the placeholder drawable is shown with the same rounding.
            val carImgList = AppUtil.getPhotoRealList(carImgStr)
            if(carImgList.isNotEmpty()) {
                itemView.car_tip_img.setImageURLRound(carImgList[0],radius)
            }else {
                itemView.car_tip_img.setImageURLRound(R.drawable.default_placeholder,radius)
            }

            itemView.chepaihao_text.text = info.licensePlateNumber
            // The plate is hidden when it is null or empty, so an old plate from a recycled row is
            // not left visible.
            itemView.chepaihao_text.visibility = if(info.licensePlateNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.car_content_text.text = info.makeModelVehicle
            // Rentals (type 2) are priced in 元 per day. Every other type is priced in 万元.
            if(info.type == 2){
                itemView.car_price_text.text = "${AppUtil.formatPrice(info.price)}元/天"
            }else{
                itemView.car_price_text.text = "${AppUtil.formatPrice(info.price)}万元"
            }
            // New cars show transmission and emissions. Used cars, rentals and unknown types show
            // the licensing time, formatted by the fragment, and the displayed mileage.
            if(info.type == 1){
                itemView.shangpaishijian_text.text = "变速箱：${info.transmissionCase}"
                itemView.biaoxianlicheng_text.text = "排放量：${info.emissions}"
            }else{
                itemView.shangpaishijian_text.text = "上牌时间：${fragment.getTimeStr(info.licensingTime)}"
                itemView.biaoxianlicheng_text.text = "表显里程：${info.displayMileage}公里"
            }

            // Both conditions are required: the fragment must be in the "mine" view, and the
            // post's userId must equal the current user's id. Another user's post seen from the
            // "mine" view still gets the call and chat controls.
            if(fragment.isFromMineFabu() && info.userInfo.userId == getUserId(fragment.mContext)){
                itemView.delete_text_item.visibility = View.VISIBLE
                itemView.xiajia_text_item.visibility = View.VISIBLE
            }else {
                // Distances below 0.01 stay hidden. For example, 0.005 is not shown, while 2.5 is
                // shown as the formatPrice result followed by "km".
                itemView.juli_text.visibility = if(info.distance >= 0.01) View.VISIBLE else View.GONE
                itemView.dianhualianxi_text_tip.visibility = View.VISIBLE
                itemView.zaixiangoutong_text_tip.visibility = View.VISIBLE
            }
        }
    }

}
