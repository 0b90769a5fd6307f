package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * Binds one vehicle listing row. Every optional control is reset on each bind, because a recycled
 * view keeps whatever the previous item set on it.
 */
open class  ChezhaohuoItemAdapter( internal val fragment: ChezhaohuoListFragment, val list: ArrayList<DataInfoBean>, val radius: Int, mType: Int, listData: MutableList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean>(mType, listData){
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val view = holder.itemView
            // Rows are read from list, not from listData handed to the base adapter, so position
            // must index list and both must stay the same length.
            val entity = list[position]


            //隐藏返回的tip
            view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.dianzan_pinglun_tip_layout).visibility = View.VISIBLE
            // Delete, shelf and distance start hidden on every bind. The branch at the end turns
            // on only the ones that fit this viewer, so no row keeps another item's controls.
            view.findViewById<TextViewApp>(R.id.delete_text_item).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.juli_text).visibility = View.GONE


            val headerIc = view.findViewById<CircleImageView>(R.id.header_icon_img)
            headerIc.setCircleImageUrl(entity.userInfo.headIcon)

            view.findViewById<TextViewApp>(R.id.name_text).text =  entity.userInfo.nickname
            view.findViewById<TextViewApp>(R.id.time_text).text =  entity.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))+"发布"

            // Distances under 0.01 km are treated as missing: no distance prefix is shown, only
            // city and address. For example, 3.5 km shows the formatted distance followed by "km",
            // then city and address.
            if(entity.distance>=0.01){
                // The elvis defaults keep a null city or address from printing as the text "null".
                view.findViewById<TextViewApp>(R.id.juli_text).text =  AppUtil.formatPrice(entity.distance)+"km  "+ (entity.userInfo.localCity?:"")+""+ (entity.userInfo.address?:"")
            }else{
                view.findViewById<TextViewApp>(R.id.juli_text).text =   (entity.userInfo.localCity?:"")+""+ (entity.userInfo.address?:"")

            }

            view.findViewById<TextViewApp>(R.id.vip_tip_text).visibility =   if (entity.userInfo.vipStatus != 0){
                View.VISIBLE
            }else{
                View.GONE
            }
            // Only vipInfo.type 4 shows the yearly label; every other type, including when the VIP
            // tag is hidden, gets the monthly label.
            view.findViewById<TextViewApp>(R.id.vip_tip_text).text = if (entity.userInfo.vipInfo.type == 4) "年" else "月"

            // An authInfo id of 0 means there is no verification record, so status is ignored and
            // the user counts as unverified.
            val isShim = if (entity.userInfo.authInfo.id == 0)  false else entity.userInfo.authInfo.status == 1
            view.findViewById<TextViewApp>(R.id.shiming_text_tip).text =  if(isShim) "已实名" else  "未实名"
            view.findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isShim
            view.findViewById<TextViewApp>(R.id.jubao_text_tip).visibility =   if (entity.userInfo.isReport != 0){
                View.VISIBLE
            }else{
                View.GONE
            }
            // Listeners are replaced on every bind, so a recycled view always acts on the entity
            // and position bound now.
            view.findViewById<TextViewApp>(R.id.delete_text_item).setOnClickListener(DeleteTipClickListener(fragment,entity,position))
            // An isPush of 0 means the listing is off the shelf, so the button offers to list it
            // and is drawn selected; otherwise it offers to delist.
            view.findViewById<TextViewApp>(R.id.xiajia_text_item).text =
                if(entity.isPush == 0 ) "上架" else "下架"
            view.findViewById<TextViewApp>(R.id.xiajia_text_item).isSelected =
                entity.isPush == 0
            view.findViewById<TextViewApp>(R.id.xiajia_text_item).setCompoundDrawablesWithIntrinsicBounds(0, if(entity.isPush == 0) R.drawable.shangjia_chexian else R.drawable.xiajia_chexian, 0 ,0)
            view.findViewById<TextViewApp>(R.id.xiajia_text_item).setOnClickListener(ShangxiajiaClickListener(fragment,entity,position))

            //显示点赞评论
            view.findViewById<LinearLayout>(R.id.dianzan_pinglun_tip_layout).visibility = View.VISIBLE
            // Call and chat get listeners even while hidden. The last branch decides whether they
            // show.
            view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).setOnClickListener(ChezhaohuoCallClickListener(fragment,entity,position))
            view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).setOnClickListener(ChezhaohuoChatClickListener(fragment,entity,position))

            //点赞评论
            view.findViewById<TextViewApp>(R.id.dianzan_text_tip).isSelected = entity.isPraise != 0
            view.findViewById<TextViewApp>(R.id.dianzan_text_tip).text =  entity.praiseNum
            view.findViewById<TextViewApp>(R.id.dianzan_text_tip).setOnClickListener (ChezhaohuoLikeClickListener(view, fragment, entity,position))


            view.findViewById<TextViewApp>(R.id.pinglun_text_tip).text =  entity.commentNum
            view.findViewById<TextViewApp>(R.id.pinglun_text_tip).setOnClickListener(ChezhaohuoCommentClickListener(this, entity,position))

            // For example, a viewNum of 12 shows as "12次浏览".
            view.findViewById<TextViewApp>(R.id.liulan_text_tip).text = entity.viewNum.toString()+"次浏览"


            //收藏
            view.findViewById<TextViewApp>(R.id.collect_text_item).isSelected = entity.isCollect != 0
            view.findViewById<TextViewApp>(R.id.collect_text_item).text =  entity.collectNum
            // The row view is passed in so the listener can find this row's collect label.
            view.findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener (  ChezhaohuoCollectClickListener(view, this,entity,position))


            // A video url takes priority and gets the thumbnail suffix appended. Otherwise the
            // image atlas string is used, and an empty string leads to the placeholder below.
            var url = if(entity.url.isNullOrEmpty()){
                if(entity.peopleCarsAtlas.isNullOrEmpty()){
                    ""
                }else{
                    entity.peopleCarsAtlas
                }
            }else{
                entity.url+ getOssVodThumb()
            }

            // Only the first photo from the parsed list is shown.
            var urlList = AppUtil.getPhotoRealList(url)
            // The image is set on every bind, including the placeholder case, so a recycled row
            // never shows the previous item's photo.
            if(urlList.isNotEmpty()){
                view.findViewById<ImageView>(R.id.image_photo).setImageURLRound(urlList[0], radius)
            }else{
                view.findViewById<ImageView>(R.id.image_photo).setImageURLRound(R.drawable.default_placeholder, radius)
            }

            view.findViewById<TextViewApp>(R.id.chepaihao_text).text =  entity.licensePlateNumber
            // The text is always assigned. A null or empty plate number only hides the view.
            view.findViewById<TextViewApp>(R.id.chepaihao_text).visibility =  if(entity.licensePlateNumber.isNullOrEmpty()) View.GONE else View.VISIBLE



            // Vehicle agency wins over the along-the-way flag; if neither is set the text is empty
            // and the tag is hidden.
            val vehicleType = if (entity.vehicleAgency != 0) "整车" else  if (entity.isAlongWayNode != 0) "顺风车" else ""
            view.findViewById<TextViewApp>(R.id.duantu_changtu_tip_text).text =  vehicleType
            // Visibility is read back from the text set just above, so an empty vehicleType hides
            // the tag.
            view.findViewById<TextViewApp>(R.id.duantu_changtu_tip_text).visibility =  if( view.findViewById<TextViewApp>(R.id.duantu_changtu_tip_text).text.isNullOrEmpty()) View.GONE else View.VISIBLE

            view.findViewById<TextViewApp>(R.id.tujing_tip_text).visibility =  View.GONE


            //途径顺风车地点ui
            var tujingInfoList = fragment.getTujingInfoFromJson(entity.alongWayNodeJson)
            // A null result and an empty list both hide the stops list.
            if(tujingInfoList !=null){
                if(tujingInfoList.isNotEmpty()){
                    view.findViewById<RecyclerView>(R.id.recycler_view_tujing).visibility = View.VISIBLE
                    // This stays -1 when no stop's area contains the poster's city, and then no
                    // stop is marked as reached.
                    var city_position = -1
                    // The loop does not stop at the first match. If several stops' areas contain
                    // the city, city_position ends at the last one. For example, stops [A, B, C]
                    // where B and C match give 2.
                    for(i in 0..tujingInfoList.size-1){
                        tujingInfoList[i].apply {
                            // Flags are cleared first, so the marking below starts from a clean
                            // state for every bind.
                            isArrive = 0
                            isCurrentAddr = 0
                            //判断哪个标签是pos
                            if(!area.isNullOrEmpty() && !entity.userInfo.localCity.isNullOrEmpty() && area!!.contains(entity.userInfo.localCity!!) ){
                                city_position = i
                            }
                        }
                    }
                    //把车源city之前的地方标为抵达
                    if(city_position>=0 && city_position<= tujingInfoList.size -1 && city_position>=0 ){
                        // Stops 0 through city_position are marked as reached, and only the stop
                        // at city_position is marked current. For example, with 4 stops and
                        // city_position 2, stops 0 to 2 get isArrive 1, stop 2 also gets
                        // isCurrentAddr 1, and stop 3 stays 0.
                        for(i in 0..city_position){

                            tujingInfoList[i].apply {
                                isArrive = 1
                                if(i == city_position) isCurrentAddr =1
                            }
                            if(i == city_position) break
                        }
                    }
                    // The adapter gets the list with these flags already set, so the marking must
                    // happen before this call.
                    fragment.initMainTujingRecyclerAdapter(view.findViewById<RecyclerView>(R.id.recycler_view_tujing), tujingInfoList, entity)
                }else{
                    view.findViewById<RecyclerView>(R.id.recycler_view_tujing).visibility = View.GONE
                }
            }else{
                view.findViewById<RecyclerView>(R.id.recycler_view_tujing).visibility = View.GONE
            }

            view.findViewById<TextViewApp>(R.id.content_tip_text).text = "业务："+ entity.businessIntro
            // When the viewer is looking at their own posts in the "mine" list, only delete and
            // shelf controls appear. Everyone else sees distance and location (only if at least
            // one of them exists), plus the call and chat buttons.
            if(fragment.isFromMine() && entity.userInfo.userId == getUserId(fragment.mContext)){
                view.findViewById<TextViewApp>(R.id.delete_text_item).visibility = View.VISIBLE
                view.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility = View.VISIBLE
            }else{
                // The 0.01 threshold is the same one used when building juli_text, so the view
                // shows only when that text has something in it.
                view.findViewById<TextViewApp>(R.id.juli_text).visibility =  if( entity.distance>=0.01 ||  !entity.userInfo.address.isNullOrEmpty() ||  !entity.userInfo.localCity.isNullOrEmpty()) View.VISIBLE else View.GONE
                view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility = View.VISIBLE
                view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility = View.VISIBLE
            }
        }
    }
}
