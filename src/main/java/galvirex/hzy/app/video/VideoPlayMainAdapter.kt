/*
 * Binds each page of a video feed: for every position it installs a gesture layer, sets up the
 * item's MyVodPlayer, sizes and loads the thumbnail, and fills the overlay of author, text,
 * counters and action buttons. Items are read by position from the list constructor argument, not
 * from the mData handed to the base adapter. The fragment's vodRequestEvent picks one of two
 * branches: for a local video, the overlay panels are hidden and only the player and thumbnail are
 * set; otherwise the whole overlay is bound. Clicks and touches go to listener objects built from
 * this adapter and the bound DataInfoBean. initView writes isCenterCrop onto the bean, and the
 * thumbnail loading later in the same call reads it back.
 */
package galvirex.hzy.app.video

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

import galvirex.hzy.app.R

/**
 * The fragment supplies vodRequestEvent, mContext, getImgInfo, initAdSpan and GestureListener.
 * eventType tags the spans built by AppUtil.putStrMultiAte, with "topic" appended for topic spans.
 * maxWidth is the width given to the expandable content text.
 */
class VideoPlayMainAdapter(
        val fragment: VideoPlayFragment,
        private val list: ArrayList<DataInfoBean>,
        val baseActivity: BaseActivity,
        val eventType: String,
        private val maxWidth: Int,
        layoutRes: Int, mData: MutableList<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutRes, mData) {


    /**
     * initView only binds MainViewHolder instances, so returning any other holder type here would
     * leave every item unbound.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Lint is suppressed because several texts are built by joining values with literal suffixes.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // The bean comes from list, so list must hold an entry for every position the base
            // adapter asks to bind.
            val dataInfoBean = list[position]
            // view_temp is made clickable so it keeps receiving the touch stream that its listener
            // passes on to the gesture detector.
            holder.itemView.findViewById<View>(R.id.view_temp).isClickable = true
            // Only the last margin argument is non-zero: 50dp converted to pixels.
            viewSetLayoutParamsMarginRelative(holder.itemView.findViewById(R.id.view_temp), 0, 0, 0, AppUtil.dp2px(50F))
            // A new detector is built on every bind, so a recycled view reacts with the bean it
            // now shows rather than the one it held before.
            val gestureDetector = GestureDetector(baseActivity,
                    VideoPlayFragment.GestureListener(holder.itemView.findViewById(R.id.root_view),
                            fragment, dataInfoBean, holder.itemView.findViewById(R.id.dianzan_text_part)))
            holder.itemView.findViewById<View>(R.id.view_temp).setOnTouchListener(GestureTouchListener(gestureDetector))

            fragment.vodRequestEvent?.isLocalVod()

            // The head icon is only refreshed while the note layout is visible; a hidden layout
            // keeps whatever image it last had.
            if (holder.itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).visibility == View.VISIBLE) {
                holder.itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout).setImageUrl(dataInfoBean.userInfo.headIcon)
            }
            // Touches on the player's progress bar go to VideoPlayTouchListener with this item's
            // bean.
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).progressBar.setOnTouchListener(VideoPlayTouchListener(this, dataInfoBean))

            // Passing 0 for both width and height makes the fullscreen button and the top
            // container take up no space.
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).fullscreenButton.let { viewSetLayoutParamsWh(it, 0, 0) }
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).topContainer.let { viewSetLayoutParamsWh(it, 0, 0) }
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).total.setPadding(0, 0, StringUtil.dp2px(14F), 0);
            // The play flag and a state listener holding this item's view and bean are set again
            // on every bind.
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setIsVideoPlay(true)
            holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setVodStateListener(VideoPlayVodStateListener(holder.itemView, this, dataInfoBean))
            //------宽高--------------------------------------------
            if (dataInfoBean.imgWidth == 0 || dataInfoBean.imgHeight == 0) {
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.let { viewSetLayoutParamsWh(it, 0, -1) }
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                dataInfoBean.isCenterCrop = false
            } else {
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.let { viewSetLayoutParamsWh(it, -1, -1) }
                // Only images taller than 1.6 times their width are cropped. 1080x1920 gives 1.78,
                // so CENTER_CROP; 1080x1440 gives 1.33, so FIT_CENTER; 720x1152 gives exactly 1.6,
                // which is not greater, so FIT_CENTER.
                if (dataInfoBean.imgHeight.toFloat() / dataInfoBean.imgWidth > 1.6f) {
                    // The choice is stored on the bean because setImageURLRound later in this call
                    // takes isCenterCrop as its crop flag.
                    dataInfoBean.isCenterCrop = true
                    holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    dataInfoBean.isCenterCrop = false
                    holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }


            //-----播放---------------------------------------------
            if (fragment.vodRequestEvent?.isLocalVod() == true) {
                // The local branch hides the like-and-comment column and the author panel; the
                // other branch sets both back to VISIBLE, since a recycled view may arrive hidden.
                holder.itemView.findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.GONE
                // The same url goes to both setUrlReal and setUp, with setUp also given an empty
                // string and 2.
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(dataInfoBean.url)
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUp(dataInfoBean.url, "", 2)
                val imgUrl = if (dataInfoBean.url.isNullOrEmpty()) {
                    dataInfoBean.url
                } else {
                    if (dataInfoBean.url.startsWith("http", true)) {
                        dataInfoBean.url + getOssVodThumb()
                    } else {
                        dataInfoBean.url
                    }
                }
                // getImgInfo receives the bean, the url and the target view before the image load
                // starts.
                fragment.getImgInfo(dataInfoBean, imgUrl, holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView)
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.setImageURLRound(imgUrl, 0, dataInfoBean.isCenterCrop, 0, 0, R.drawable.default_placeholder_black);
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.VISIBLE
                // The view is selected whenever isPraise is any non-zero value.
                holder.itemView.findViewById<TextViewApp>(R.id.dianzan_text_part).isSelected = dataInfoBean.isPraise != 0
                holder.itemView.findViewById<TextViewApp>(R.id.dianzan_text_part).setOnClickListener(LikeClickListener(holder.itemView, this, dataInfoBean))
                holder.itemView.findViewById<TextViewApp>(R.id.pinglun_text_part).setOnClickListener(CommentClickListener(this, dataInfoBean))
                // fenxiang_text_part is hidden here, but it still gets a listener, and its text is
                // set further down.
                holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_text_part).visibility = View.GONE
                holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_text_part).setOnClickListener(ShareClickListener(this, dataInfoBean))
                // A non-zero popularizeId switches the author area to the promotion: its logo and
                // name, three PopularizeWebClickListener variants, hidden VIP badges, and the
                // sy_lj image on the INVISIBLE guanzhu button.
                if (dataInfoBean.popularizeId != 0) {
                    //-----person-------------------------------------
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person).setOnClickListener(PopularizeWebClickListener(this, dataInfoBean))
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(dataInfoBean.popularizeLogo)
                    // INVISIBLE keeps the button's space in the layout, unlike GONE.
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.INVISIBLE
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setImageResource(R.drawable.sy_lj)
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setOnClickListener(PopularizeWebClickListener2(this, dataInfoBean))
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).text = dataInfoBean.popularizeName
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener(PopularizeWebClickListener3(this, dataInfoBean))
                } else {
                    //-----person-------------------------------------
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person).setOnClickListener(UserInfoClickListener(this, dataInfoBean))
                    holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(dataInfoBean.userInfo.headIcon)
                    // The VIP avatar is shown only when vipStatus is non-zero and vipUrl is
                    // non-empty; otherwise it is GONE.
                    if (dataInfoBean.userInfo.vipStatus != 0) {
                        holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = if (dataInfoBean.userInfo.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip).setCircleImageUrl(dataInfoBean.userInfo.vipUrl)
                    } else {
                        holder.itemView.findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE
                    holder.itemView.findViewById<ImageButton>(if (dataInfoBean.userInfo.userId == getUserId(fragment.mContext)) R.id.guanzhu_img_person else R.id.guanzhu_img_person).visibility = View.INVISIBLE
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setImageResource(R.drawable.vod_person_care_selector)
                    // The button is selected when either the item's isCare or the author's isCare
                    // is non-zero.
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).isSelected = dataInfoBean.isCare != 0 || dataInfoBean.userInfo.isCare != 0
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.INVISIBLE
                    // CareClickListener gets the item view as well as the bean and this adapter.
                    holder.itemView.findViewById<ImageButton>(R.id.guanzhu_img_person).setOnClickListener(CareClickListener(holder.itemView, this, dataInfoBean))
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).text = dataInfoBean.userInfo.nickname
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener(UserInfoClickListener(this, dataInfoBean))
                }

                // createTime is shown through toSumTime here, and as a formatted date in
                // time_text_dongtai below.
                holder.itemView.findViewById<TextViewApp>(R.id.time_text_vod).text = dataInfoBean.createTime.toSumTime()

                //描述详情
                holder.itemView.findViewById<LinearLayout>(R.id.chakanxq_layout).setOnClickListener(FastClickCheckListener)

                // The width is set, and the limit of two lines applied, before any text is
                // assigned.
                holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).initWidth(maxWidth)
                holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).maxLines = 2
                // content is used first, then title, then an empty string. For example, content
                // null and title "abc" give "abc".
                val contentStr = if (dataInfoBean.content.isNullOrEmpty()) {
                    if (dataInfoBean.title.isNullOrEmpty()) {
                        ""
                    } else {
                        dataInfoBean.title
                    }
                } else {
                    dataInfoBean.content
                }
                holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).text = contentStr
                // The view is hidden when neither content nor title has text.
                holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).visibility = if (contentStr.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The view count is followed by a literal suffix; createTime on the next line is
                // formatted as yyyy-MM-dd HH:mm with a suffix.
                holder.itemView.findViewById<TextViewApp>(R.id.view_text_dongtai).text = "${dataInfoBean.viewNum}次浏览"
                holder.itemView.findViewById<TextViewApp>(R.id.time_text_dongtai).text = toCustomFormat(dataInfoBean.createTime, getSimpleDateFormat("yyyy-MM-dd HH:mm")) + "发布"
                // This must run after the text is assigned, because putStrMultiAte takes the
                // view's current text. The two arrays are parallel: index i holds "@nickname" and
                // that person's userId, and the spans are coloured main_color.
                if (dataInfoBean.atInfo.isNotEmpty()) {
                    val temList = ArrayList<String>()
                    val topicList = ArrayList<Int>()
                    dataInfoBean.atInfo.forEach {
                        temList.add("@" + it.userInfo.nickname)
                        topicList.add(it.userInfo.userId)
                    }
                    //替换
                    holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).text = AppUtil.putStrMultiAte(
                            holder.itemView.findViewById(R.id.content_text_dongtai),
                            baseActivity,
                            temList.toTypedArray(),
                            topicList.toTypedArray(),
                            holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).text,
                            eventType, R.color.main_color)
                }

                //广告
                if (dataInfoBean.popularizeId != 0) {
                    // The ad span goes onto the same view after the mention spans have been
                    // applied.
                    fragment.initAdSpan(holder.itemView.findViewById(R.id.content_text_dongtai))
                }

                // isExpand is kept on the bean, so re-binding restores the expanded or collapsed
                // state. Both setExpandText and setCloseText receive the view's current text,
                // which by now includes any spans.
                holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).setmButtonClickListener(ExpandTextClickListener(this, dataInfoBean))
                if (dataInfoBean.isExpand) {
                    holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).setExpandText(holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).text)
                } else {
                    holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).setCloseText(holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).text)
                }
                // The content view's touches are handled by ContentTouchListener with this item's
                // bean.
                holder.itemView.findViewById<ExpandTextView>(R.id.content_text_dongtai).setOnTouchListener(ContentTouchListener(this, dataInfoBean))
                //滚动
                holder.itemView.findViewById<MarqueeText>(R.id.music_text_dongtai).text = dataInfoBean.userInfo.nickname + "创作的原声"
                // FastClickCheckListener2 is also shared and gets nothing per item.
                holder.itemView.findViewById<MarqueeText>(R.id.music_text_dongtai).setOnClickListener(FastClickCheckListener2)
                holder.itemView.findViewById<LinearLayout>(if (dataInfoBean.topicList.isEmpty() && dataInfoBean.praiseList.isEmpty()) R.id.topic_like_text_layout else R.id.topic_like_text_layout).visibility = View.GONE

                // With one liker the text is "A"; with two, "A,B"; with three or more, "A,B" plus
                // 等. The " 赞过" suffix is then added, so [A,B,C] gives "A,B等 赞过". Only the first
                // liker's head icon is shown.
                if (dataInfoBean.praiseList.isNotEmpty()) {
                    holder.itemView.findViewById<LinearLayout>(R.id.like_text_layout).visibility = View.VISIBLE
                    val first: PersonInfoBean = dataInfoBean.praiseList[0]
                    holder.itemView.findViewById<HeaderWithViewLayout>(R.id.user_head_icon_like).setHeadIcon(first.headIcon)
                    var nameStr = first.nickname
                    if (dataInfoBean.praiseList.size > 1) {
                        val second: PersonInfoBean = dataInfoBean.praiseList[1]
                        nameStr = "$nameStr," + second.nickname + "" + (if (dataInfoBean.praiseList.size > 2) "等" else "")
                    }
                    holder.itemView.findViewById<TextViewApp>(R.id.like_name_text).text = "$nameStr 赞过"

                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.like_text_layout).visibility = View.GONE
                }
                // For topics x and y, tempStr becomes "#x #y ", tempList becomes ["#x","#y"], and
                // topicList holds the matching ids. eventType + "topic" keeps these spans apart
                // from the mention spans, and they are coloured white.
                if (dataInfoBean.topicList.isNotEmpty()) {
                    holder.itemView.findViewById<MarqueeText>(R.id.topic_text_dongtai).visibility = View.VISIBLE
                    //组装
                    val tempList = ArrayList<String>()
                    val topicList = ArrayList<Int>()
                    var tempStr = ""
                    dataInfoBean.topicList.forEach {
                        tempStr = tempStr + "#" + it.topicName + " "
                        tempList.add("#" + it.topicName)
                        topicList.add(it.topicId)
                    }
                    holder.itemView.findViewById<MarqueeText>(R.id.topic_text_dongtai).text = AppUtil.putStrMultiAte(
                            holder.itemView.findViewById(R.id.topic_text_dongtai), baseActivity,
                            tempList.toTypedArray(),
                            topicList.toTypedArray(),
                            tempStr, eventType + "topic", R.color.white)
                } else {
                    holder.itemView.findViewById<MarqueeText>(R.id.topic_text_dongtai).visibility = View.GONE
                }
                //底部点赞相关
                holder.itemView.findViewById<TextViewApp>(R.id.dianzan_text_part).text = dataInfoBean.praiseNum
                holder.itemView.findViewById<TextViewApp>(R.id.pinglun_text_part).text = dataInfoBean.commentNum
                holder.itemView.findViewById<TextViewApp>(R.id.collect_text_part).text = dataInfoBean.collectNum
                // The collect view is selected when isCollect is non-zero, and its listener gets
                // the item view.
                holder.itemView.findViewById<TextViewApp>(R.id.collect_text_part).isSelected = dataInfoBean.isCollect != 0
                holder.itemView.findViewById<TextViewApp>(R.id.collect_text_part).setOnClickListener(CollectClickListener(holder.itemView, this, dataInfoBean))
                // A count of exactly "0" is replaced by a label; any other string is shown as it
                // is.
                holder.itemView.findViewById<TextViewApp>(R.id.fenxiang_text_part).text = if (dataInfoBean.forwardNum == "0") "转发" else dataInfoBean.forwardNum
                //距离
                val distance = if (dataInfoBean.distance >= 0.01) {
                    "距您" + AppUtil.formatPrice(dataInfoBean.distance) + "公里"
                } else {
                    ""
                }
                // The address line is hidden only when city, address and distance are all empty.
                if (dataInfoBean.localCity.isNullOrEmpty() && dataInfoBean.address.isNullOrEmpty() && distance.isEmpty()) {
                    holder.itemView.findViewById<TextViewApp>(R.id.address_text_dongtai).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextViewApp>(R.id.address_text_dongtai).visibility = View.VISIBLE
                    // City and address are joined with no separator, and a null part counts as "".
                    // City "A" with address null and an empty distance gives "A" followed by two
                    // spaces.
                    val addressStr = "" + (dataInfoBean.localCity ?: "") + "" + (dataInfoBean.address ?: "")
                    holder.itemView.findViewById<TextViewApp>(R.id.address_text_dongtai).text = if (addressStr.isEmpty()) distance else "$addressStr  $distance"
                }

                // The chat, call and tuji buttons each get a listener holding this bean; the tuji
                // listener also gets the item view.
                holder.itemView.findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener(ChatClickListener(this, dataInfoBean))
                holder.itemView.findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener(CallClickListener(this, dataInfoBean))
                holder.itemView.findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener(TujiInfoClickListener(holder.itemView, this, dataInfoBean))
                // The download button shows only when the video url is non-empty.
                holder.itemView.findViewById<TextViewApp>(R.id.download_vod_text).visibility = if (dataInfoBean.url.isNullOrEmpty()) View.GONE else View.VISIBLE
                holder.itemView.findViewById<TextViewApp>(R.id.download_vod_text).setOnClickListener(TujiDownloadClickListener(this, dataInfoBean))
                // The privacy tip shows only on type 5 items whose author is the current user. Its
                // text depends on whether isPrivate is 0.
                holder.itemView.findViewById<TextViewApp>(R.id.simi_tip_text).visibility = if (dataInfoBean.type == 5 && (getUserId(fragment.mContext) == dataInfoBean.userInfo.userId)) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TextViewApp>(R.id.simi_tip_text).text = if (dataInfoBean.isPrivate == 0) "公开:所有人可见" else "私密:仅自己可见"
                // The product link shows only for items whose type is not 5 and whose batchUnit,
                // batchNum and items are all non-empty.
                holder.itemView.findViewById<TextViewApp>(R.id.product_text_dongtai).visibility = if (dataInfoBean.type != 5 && !dataInfoBean.batchUnit.isNullOrEmpty() && !dataInfoBean.batchNum.isNullOrEmpty() && !dataInfoBean.items.isNullOrEmpty()) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TextViewApp>(R.id.product_text_dongtai).setOnClickListener(ShangpinInfoClickListener(this, dataInfoBean))
                //--------------------加载数据---------------------------
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(dataInfoBean.url)
                // This setup matches the local branch, but here the thumbnail suffix is appended
                // without checking for an http prefix.
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).setUp(dataInfoBean.url, "", 2)
                val videoImgUrl =  dataInfoBean.url + getOssVodThumb()
                // getImgInfo runs before the image load, the same as in the local branch.
                fragment.getImgInfo(dataInfoBean, videoImgUrl, holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView)
                holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.setImageURLRound(videoImgUrl, 0, dataInfoBean.isCenterCrop, 0, 0, R.drawable.default_placeholder_black);
            }

        }
    }
}
