package galvirex.hzy.app.fabu

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import galvirex.hzy.app.R

/**
 * Binds one post row for ChanpinshenghuoListFragment. Each button gets a new listener object on
 * every bind, holding this row's item and position.
 */
class ProductItemAction(
        val fragment: ChanpinshenghuoListFragment,
        val list: ArrayList<DataInfoBean>,
        val radius: Int,
        layoutId: Int,
        data: MutableList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Runs on every bind of a recycled row, so every view state that varies by item must be set
     * here on every path.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound, since every lookup below assumes the
        // MainViewHolder layout.
        if (holder !is MainViewHolder) {
            return
        }
        val view = holder.itemView
        // Rows are read from `list`, not from the adapter's own data, so `list` must hold the same
        // items in the same order as the data passed to the base adapter, or positions will point
        // at the wrong entry.
        val item = list[position]
        // The spec block is hidden for the entertainment source, for type 5 posts, and whenever
        // batch unit, batch number or items are missing. All three fields are needed to build the
        // minimum-order line and the spec lines.
        view.findViewById<LinearLayout>(R.id.spec_info_layout).visibility = if (fragment.isFromYingyinyule() || item.type == 5 || item.batchUnit.isNullOrEmpty() || item.batchNum.isNullOrEmpty() || item.items.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The spacer view copies the spec block's visibility so the gap appears and disappears
        // with it.
        view.findViewById<View>(R.id.spec_info_view_temp).visibility = view.findViewById<LinearLayout>(R.id.spec_info_layout).visibility
        // Type 2 uses the booking wording for the minimum quantity, and other types the wholesale
        // wording. For example, batchNum "10" and batchUnit "箱" give "起批量：10箱起批". The text is set
        // even when the spec block is hidden.
        if (item.type == 2) {//住宿
            view.findViewById<TextViewApp>(R.id.qipinum_text).text = "起订量：${item.batchNum}${item.batchUnit}起订"
        } else {
            view.findViewById<TextViewApp>(R.id.qipinum_text).text = "起批量：${item.batchNum}${item.batchUnit}起批"
        }
        // getGuigeInfoFromJson may return null as well as an empty list. Both cases are handled
        // below.
        val guigeList = fragment.getGuigeInfoFromJson(item.items)
        var specInfoStr = ""
        // When there are no specs the text is still set, to an empty string, so a recycled row
        // does not keep an earlier item's specs.
        if (guigeList == null || guigeList.isEmpty()) {
            view.findViewById<TextViewApp>(R.id.guige_text).text = specInfoStr
        } else {
            for (i in guigeList.indices) {
                val guigeInfo: GuigeInfo = guigeList[i]
                if (specInfoStr.isEmpty()) {
                    // Each spec becomes "name：price元/unit", and the entries are joined by
                    // newlines. An empty price shows as "0". Any other price is parsed as a
                    // Double, so it must be numeric text.
                    specInfoStr += guigeInfo.spec + "：" + (if (guigeInfo.price.isNullOrEmpty()) "0" else AppUtil.formatPrice(guigeInfo.price.toDouble())) + "元/" + guigeInfo.unit
                } else {
                    specInfoStr += "\n${guigeInfo.spec}：" + (if (guigeInfo.price.isNullOrEmpty()) "0" else AppUtil.formatPrice(guigeInfo.price.toDouble())) + "元/" + guigeInfo.unit
                }
            }
            view.findViewById<TextViewApp>(R.id.guige_text).text = specInfoStr
        }
        if (fragment.isFromFangwudichan()) {
            // A negative price means no sale price, so the monthly price is used instead. If that
            // is also negative, the price label is hidden.
            val priceTemp: Double = if (item.price < 0) item.monthPrice else item.price
            // The text is set even when the label is hidden by the next line.
            view.findViewById<TextViewApp>(R.id.fangwu_price_text).text = "${AppUtil.formatPrice(priceTemp)}万"
            view.findViewById<TextViewApp>(R.id.fangwu_price_text).visibility = if (priceTemp < 0) View.GONE else View.VISIBLE
        } else {
            view.findViewById<TextViewApp>(R.id.fangwu_price_text).visibility = View.GONE
        }
        // Views are recycled, so these buttons are first reset to hidden. The owner check at the
        // end of the method turns the right ones back on.
        view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility = View.GONE
        view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility = View.GONE
        view.findViewById<View>(R.id.view_temp_place).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.dianzan_pinglun_tip_layout).visibility = View.VISIBLE
        view.findViewById<TextViewApp>(R.id.delete_text_item).visibility = View.GONE
        view.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility = View.GONE
        view.findViewById<TextViewApp>(R.id.juli_text).visibility = View.GONE
        view.findViewById<TextViewApp>(R.id.tuji_text).visibility = if (item.photo.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The gallery listener is attached even when the button is hidden.
        view.findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener(TujiClickListener(view, this, item, position))

        view.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(item.userInfo.headIcon)
        view.findViewById<TextViewApp>(R.id.name_text).text = item.userInfo.nickname
        // createTime is shown as a year-month-day date followed by 发布. The time of day is dropped.
        view.findViewById<TextViewApp>(R.id.time_text).text = "${
        item.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
        }发布"

        // This text is filled for every row, but the view stays hidden. Both branches of the owner
        // check leave it gone.
        view.findViewById<TextViewApp>(R.id.juli_text).text = "${AppUtil.formatPrice(item.distance)}km"

        //VIP标签：类型4显示年，其余显示月
        view.findViewById<TextViewApp>(R.id.vip_tip_text).visibility = if (item.userInfo.vipStatus == 0) View.GONE else View.VISIBLE
        view.findViewById<TextViewApp>(R.id.vip_tip_text).text = if (item.userInfo.vipInfo.type == 4) "年" else "月"

        //认证状态
        val isShiming = item.userInfo.authInfo.id != 0 && item.userInfo.authInfo.status == 1
        // Real-name counts only when an auth record exists (id not 0) and its status is 1. The
        // same flag drives the selected styling.
        view.findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isShiming) "已实名" else "未实名"
        view.findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isShiming


        // The report tag shows when isReport is any value other than 0.
        view.findViewById<TextViewApp>(R.id.jubao_text_tip).visibility = if (item.userInfo.isReport == 0) View.GONE else View.VISIBLE

        //删除
        view.findViewById<TextViewApp>(R.id.delete_text_item).setOnClickListener(DeleteClickListener(this, item, position))
        //上架、下架
        view.findViewById<TextViewApp>(R.id.xiajia_text_item).text = if (item.type == 5) {
            //私密非私密
            if (item.isPrivate == 0) "私密" else "公开"
        } else {
            //0:下架 1:上架
            if (item.isPush == 0) "上架" else "下架"
        }
        // A type 5 post toggles private/public; every other type toggles on/off shelf. The
        // selected state follows the same rule, so the label, the selection and the icon must
        // agree.
        view.findViewById<TextViewApp>(R.id.xiajia_text_item).isSelected = if (item.type == 5) {
            //私密非私密
            item.isPrivate != 0
        } else {
            //0:下架 1:上架
            item.isPush == 0
        }
        // This condition repeats the selected-state rule above. Both must change together, or the
        // icon will contradict the label.
        view.findViewById<TextViewApp>(R.id.xiajia_text_item).setCompoundDrawablesWithIntrinsicBounds(0, if (if (item.type == 5) item.isPrivate != 0 else item.isPush == 0) R.drawable.shangjia_chexian else R.drawable.xiajia_chexian, 0, 0)
        // The shelf listener is attached even when the button is hidden for non-owners.
        view.findViewById<TextViewApp>(R.id.xiajia_text_item).setOnClickListener(ShelfClickListener(this, item, position))

        //最下面显示"咨询,点赞,评论"
        view.findViewById<LinearLayout>(R.id.dianzan_pinglun_tip_layout).visibility = View.VISIBLE

        //点击电话
        view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).setOnClickListener(CallPhoneClickListener(this, item, position))
        //在线聊天
        view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).setOnClickListener(ChatClickListener(this, item, position))
        //点赞
        view.findViewById<TextViewApp>(R.id.dianzan_text_tip).isSelected = item.isPraise != 0
        view.findViewById<TextViewApp>(R.id.dianzan_text_tip).text = item.praiseNum
        view.findViewById<TextViewApp>(R.id.dianzan_text_tip).setOnClickListener(LikeClickListener(view, this, item, position))
        //评论
        view.findViewById<TextViewApp>(R.id.pinglun_text_tip).text = item.commentNum
        view.findViewById<TextViewApp>(R.id.pinglun_text_tip).setOnClickListener(CommentClickListener(this, item, position))

        //浏览次数
        view.findViewById<TextViewApp>(R.id.liulan_text_tip).text = "${item.viewNum}次浏览"

        //收藏
        //0:未收藏 1:已收藏
        view.findViewById<TextViewApp>(R.id.collect_text_item).isSelected = item.isCollect != 0
        view.findViewById<TextViewApp>(R.id.collect_text_item).text = item.collectNum
        view.findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener(CollectClickListener(view, this, item, position))

        //城市和距离
        val distanceStr = if (item.distance < 0.01) "" else "距您${AppUtil.formatPrice(item.distance)}公里"
        // The city is followed by two spaces only when a distance text may come after it.
        view.findViewById<TextViewApp>(R.id.address_text).text = "" + (if (item.localCity.isNullOrEmpty()) "" else item.localCity + "  ") + "" + distanceStr
        // The address line is hidden only when both the city and the distance text are empty.
        view.findViewById<TextViewApp>(R.id.address_text).visibility = if (item.localCity.isNullOrEmpty() && distanceStr.isEmpty()) View.GONE else View.VISIBLE

        //有url解析视频播放
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).visibility = if (item.url.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The photo view and the player are exclusive: exactly one of them is visible, depending
        // on whether url is empty.
        view.findViewById<ImageView>(R.id.image_photo).visibility = if (item.url.isNullOrEmpty()) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.image_photo_tip_view).visibility = View.GONE
        view.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE
        // The player is given this row's url on every bind, even when it is empty and hidden, so a
        // recycled row is reset.
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).setUrlReal(item.url)
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).setUp(item.url, "", 0)
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).setCenterCropForce(true)
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).getRootLayoutJzvd().setBackgroundColor(view.resources.getColor(R.color.gray_f5))
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).thumbImageView.setBackgroundColor(view.resources.getColor(R.color.gray_f5))
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The video thumbnail is the video URL with the thumbnail suffix appended, drawn with the
        // same corner radius as the photo.
        view.findViewById<MyVodPlayer>(R.id.my_vod_player).thumbImageView.setImageURLRound(item.url + getOssVodThumb(), radius)

        //私密仅自己可见
        view.findViewById<TextViewApp>(R.id.simi_tip_text).visibility = if (item.type == 5 && getUserId(fragment.mContext) == item.userInfo.userId) View.VISIBLE else View.GONE
        // The text is set for every type, although it is visible only on the owner's own type 5
        // posts.
        view.findViewById<TextViewApp>(R.id.simi_tip_text).text = if (item.isPrivate != 0) "私密:仅自己可见" else "公开:所有人可见"

        // 0,1: 美食购物 2: 酒店民宿 3: 便民信息 4: 房屋地产 5: 日常随拍
        //有对应的商品，服务等
        view.findViewById<TextViewApp>(R.id.product_text_dongtai).visibility = if (item.type != 5 && !item.batchUnit.isNullOrEmpty() && !item.batchNum.isNullOrEmpty() && !item.items.isNullOrEmpty()) View.VISIBLE else View.GONE
        // The product listener is attached even when the button is hidden.
        view.findViewById<TextViewApp>(R.id.product_text_dongtai).setOnClickListener(ProductDetailClickListener(this, item, position))

        //有视频内容显示 "下载" 按钮
        view.findViewById<TextViewApp>(R.id.xiazai_text_item).visibility = if (item.url.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The download listener is attached even when there is no video and the button is hidden.
        view.findViewById<TextViewApp>(R.id.xiazai_text_item).setOnClickListener(DownloadClickListener(this, item, position))

        //显示第一张照片
        val photoList: ArrayList<String> = AppUtil.getPhotoRealList(if (item.url.isNullOrEmpty()) (if (item.photo.isNullOrEmpty()) "" else item.photo) else (item.url + getOssVodThumb()))
        // With a url the first image is the video thumbnail. Otherwise it is the first entry of
        // item.photo. With neither, the placeholder is drawn.
        if (photoList.isNotEmpty()) {
            view.findViewById<ImageView>(R.id.image_photo).setImageURLRound(photoList[0], radius)
        } else {
            view.findViewById<ImageView>(R.id.image_photo).setImageURLRound(R.drawable.default_placeholder, radius)
        }
        //主要业务、产品服务业务
        var productStr = ""
        // Category names are joined with a full-width comma. For example, "A" and "B" become
        // "A，B".
        for (i in item.supplyDemandList.indices) {
            // The first name is taken as is, so the joined text never starts with a comma.
            if (productStr.isEmpty()) {
                productStr = item.supplyDemandList[i].categoryName
            } else {
                productStr += "，" + item.supplyDemandList[i].categoryName
            }
        }
        // Types 2 to 5 show the joined category names when there are any, otherwise a default
        // label for the type. Types 0, 1 and any unknown type always show the food/shopping label.
        when (item.type) {
            // Types 0 and 1 ignore the category names and always show the fixed label.
            0, 1 -> {
                view.findViewById<TextViewApp>(R.id.fuwulx_tip_text).text = "美食购物"
            }
            2 -> {
                view.findViewById<TextViewApp>(R.id.fuwulx_tip_text).text = if (productStr.isEmpty()) "酒店民宿" else productStr
            }
            3 -> {
                view.findViewById<TextViewApp>(R.id.fuwulx_tip_text).text = if (productStr.isEmpty()) "便民信息" else productStr
            }
            4 -> {
                view.findViewById<TextViewApp>(R.id.fuwulx_tip_text).text = if (productStr.isEmpty()) "房屋地产" else productStr
            }
            5 -> {
                view.findViewById<TextViewApp>(R.id.fuwulx_tip_text).text = if (productStr.isEmpty()) "日常随拍" else productStr
            }
            else -> {
                view.findViewById<TextViewApp>(R.id.fuwulx_tip_text).text = "美食购物"
            }
        }
        // The type label is always shown, because every branch above assigns it some text.
        view.findViewById<TextViewApp>(R.id.fuwulx_tip_text).visibility = View.VISIBLE

        //描述
        view.findViewById<TextViewApp>(R.id.content_tip_text).text = item.content

        // Only the owner, viewing from the "mine" list, gets the delete and shelf buttons.
        // Everyone else gets the call and chat buttons instead. All four were hidden at the top of
        // this method, so exactly one pair ends up visible.
        if (fragment.isFromMine() && item.userInfo.userId == getUserId(fragment.mContext)) {
            //删除
            view.findViewById<TextViewApp>(R.id.delete_text_item).visibility = View.VISIBLE
            //上架、下架
            view.findViewById<TextViewApp>(R.id.xiajia_text_item).visibility = View.VISIBLE
        } else {
            //距离
            view.findViewById<TextViewApp>(R.id.juli_text).visibility = View.GONE
            //点击咨询
            view.findViewById<TextViewApp>(R.id.dianhualianxi_text_tip).visibility = View.VISIBLE
            //在线沟通
            view.findViewById<TextViewApp>(R.id.zaixiangoutong_text_tip).visibility = View.VISIBLE
        }
    }

}
