package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.view.TextViewApp
import java.io.File

/**
 * The chat list's adapter: picks each message's row type (left for received, right for sent), binds
 * it, and hands clicks to the screen through listener as BaseParams (1 sender, 2 location,
 * 3 picture, 4 video, 5/6 red packet, 7/8 transfer, 9 info card).
 */
class InitDataAdapter(
    val chatRecyclerData: ChatRecyclerData,
    val messageList: ArrayList<MessageBean>,
    val mContext: BaseActivity,
    val listener: ChatRecyclerData.ChatDataListener,
    val isGroup: Boolean,
    val eventType: String,
    val conversationId: String,
    val mediaManager: MediaManager?,
    val displayW: Int,
    val radius: Int,
    layoutResourceTip: Int,
    layoutResourceLeftText: Int,
    layoutResourceRightText: Int,
    layoutResourceLeftPhoto: Int,
    layoutResourceRightPhoto: Int,
    layoutResourceLeftVoice: Int,
    layoutResourceRightVoice: Int,
    layoutResourceLeftVod: Int,
    layoutResourceRightVod: Int,
    layoutResourceLeftLocation: Int,
    layoutResourceRightLocation: Int,
    layoutResourceLeftMingpian: Int,
    layoutResourceRightMingpian: Int,
    layoutResourceLeftZixun: Int,
    layoutResourceRightZixun: Int,
    layoutResourceLeftGift: Int,
    layoutResourceRightGift: Int,
    layoutResourceLeftHongbao: Int,
    layoutResourceRightHongbao: Int,
    layoutResourceLeftZhuanzhang: Int,
    layoutResourceRightZhuanzhang: Int,
    layoutResourceHongbaoLingquTip: Int,
    layoutResourceLeftChexian: Int,
    layoutResourceRightChexian: Int,
    list: List<MessageBean>
) : ChatRecyclerAdapter(
    layoutResourceTip, layoutResourceLeftText, layoutResourceRightText,
    layoutResourceLeftPhoto, layoutResourceRightPhoto, layoutResourceLeftVoice, layoutResourceRightVoice,
    layoutResourceLeftVod, layoutResourceRightVod, layoutResourceLeftLocation, layoutResourceRightLocation,
    layoutResourceLeftMingpian, layoutResourceRightMingpian, layoutResourceLeftZixun, layoutResourceRightZixun,
    layoutResourceLeftGift, layoutResourceRightGift, layoutResourceLeftHongbao, layoutResourceRightHongbao,
    layoutResourceLeftZhuanzhang, layoutResourceRightZhuanzhang, layoutResourceHongbaoLingquTip,
    layoutResourceLeftChexian, layoutResourceRightChexian, list
) {

    companion object {
        /** Rows further apart than this show their time. */
        private const val TIME_GAP = 5 * 60 * 1000L
    }

    /** The info card a message carries (insurance, car, job... in the order they are checked). */
    private fun chexianInfoOf(info: MessageBean): DataInfoBean? {
        return listOf(
            info.chexianInfo, info.chexianQiangdanInfo, info.qitaBaoxianInfo, info.maichezucheInfo,
            info.sijiqiuzhiInfo, info.gucheInfo, info.cheguanyewuInfo, info.weixiujyInfo,
            info.shixinryInfo, info.chanpinshInfo
        ).firstOrNull { it.id != 0 }
    }

    private fun isLeft(info: MessageBean): Boolean {
        // A message is "left" (received) when its sender is not the signed-in user. Tips are
        // handled before this is asked.
        return info.fromId != getUserId(mContext).toString()
    }

    override fun getItemViewType(position: Int): Int {
        val info = list[position]
        if (info.fromId == ChatRecyclerData.FROM_TIP_ID) {
            return ITEM_TYPE_TIP
        }
        // Types 3 and 6 are always shown as a centered tip, even when the current user sent them.
        if (info.msgType == 3 || info.msgType == 6) {
            return ITEM_TYPE_HONGBAO_LINGQU_TIP
        }
        val left = isLeft(info)
        // The order matters: a message that matches several tests gets the first one. For example,
        // a message with both a voice path and an image path is a voice row.
        val leftType = when {
            info.msgType == 2 -> ITEM_TYPE_LEFT_HONGBAO
            info.msgType == 5 -> ITEM_TYPE_LEFT_ZHUANZHANG
            !info.voicePath.isNullOrEmpty() || !info.remoteVoicePath.isNullOrEmpty() || info.voiceSeconds > 0 -> ITEM_TYPE_LEFT_VOICE
            !info.vodPath.isNullOrEmpty() || !info.remoteVodPath.isNullOrEmpty() || info.vodSeconds > 0 -> ITEM_TYPE_LEFT_VOD
            !info.imagePath.isNullOrEmpty() -> ITEM_TYPE_LEFT_PHOTO
            !info.address.isNullOrEmpty() -> ITEM_TYPE_LEFT_LOCATION // only location messages carry an address (a place found without coordinates is at 0.0)
            info.personInfoBean.userId != 0 -> ITEM_TYPE_LEFT_MINGPIAN
            info.dataInfoBean.id != 0 -> ITEM_TYPE_LEFT_ZIXUN
            info.giftInfoBean.id != 0 -> ITEM_TYPE_LEFT_GIFT
            chexianInfoOf(info) != null -> ITEM_TYPE_LEFT_CHEXIAN
            else -> ITEM_TYPE_LEFT_TEXT
        }
        // Each right type is its left type plus one (ITEM_TYPE_LEFT_X + 1 == ITEM_TYPE_RIGHT_X).
        return if (left) leftType else leftType + 1
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against a bind after the list has shrunk.
        if (position < 0 || position >= list.size) return
        val info = list[position]
        val view = holder.itemView
        val left = isLeft(info)
        // time
        view.findViewById<TextViewApp>(R.id.time_text)?.let {
            // The first row always shows its time. Any other row shows it only when more than
            // TIME_GAP after the row above. Example: 10:00 and 10:04 hides the second time, while
            // 10:00 and 10:06 shows it.
            val showTime = position == 0 || info.lastTime - list[position - 1].lastTime > TIME_GAP
            // A missing time (0 or less) is never shown, even on the first row.
            it.visibility = if (showTime && info.lastTime > 0) View.VISIBLE else View.GONE
            it.text = info.lastTime.toSumTime2()
        }
        val type = getItemViewType(position)
        // Tip rows have no avatar, name, status or content, so binding stops here.
        if (type == ITEM_TYPE_TIP || type == ITEM_TYPE_HONGBAO_LINGQU_TIP) {
            view.findViewById<TextViewApp>(R.id.tip_text).text = StringUtil.decode(info.lastMessage)
            return
        }
        // sender
        view.findViewById<ImageView>(R.id.header_icon)?.let {
            it.setCircleImageUrl(info.fromHeadIcon)
            it.setOnClickListener { _ ->
                if (!AppUtil.isFastClick()) {
                    val params = BaseParams(1)
                    params.valueDataList.add(info)
                    listener.clickItem(params)
                }
            }
        }
        view.findViewById<TextViewApp>(R.id.name_text)?.let {
            // Names are shown only for received rows in a group. In a one-to-one chat, the sender
            // is known.
            it.visibility = if (isGroup && left) View.VISIBLE else View.GONE
            it.text = info.fromName ?: ""
        }
        // send status of own messages
        if (!left) {
            info.imgResources = R.drawable.chat_ic_msg_status
            chatRecyclerData.dealMessageStatus(mContext, view.findViewById(R.id.status_img), info, position)
        }
        val contentLayout = view.findViewById<View>(R.id.content_layout)
        chatRecyclerData.dealLongClickListener(mContext, conversationId, contentLayout, info, messageList, holder, left)
        // Rows are recycled, so the previous row's click listener is cleared first. Only some
        // types set a new one below.
        contentLayout.setOnClickListener(null)
        // Right types are left types plus one, so both sides share one branch.
        when (if (left) type else type - 1) {
            ITEM_TYPE_LEFT_TEXT -> {
                view.findViewById<TextViewApp>(R.id.content_text).text =
                    EmojiUtils.getSmiledText(mContext, StringUtil.decode(info.lastMessage))
            }
            ITEM_TYPE_LEFT_PHOTO -> {
                setImageURL(view.findViewById(R.id.photo_img), info.imagePath)
                contentLayout.setOnClickListener { clickItem(3, info) }
            }
            ITEM_TYPE_LEFT_VOICE -> initVoice(view, info, left)
            ITEM_TYPE_LEFT_VOD -> {
                setImageURL(view.findViewById(R.id.vod_thumb_img), info.vodThumbPath)
                view.findViewById<TextViewApp>(R.id.vod_seconds_text).text =
                    String.format("%02d:%02d", info.vodSeconds / 60, info.vodSeconds % 60)
                contentLayout.setOnClickListener(InitViewRetryListener(this, info, position))
            }
            ITEM_TYPE_LEFT_LOCATION -> {
                // The address JSON is parsed once per bean and cached in addressEvent.
                if (info.addressEvent == null) {
                    info.addressEvent = try {
                        Gson().fromJson(info.address, SearchAddressEvent::class.java)
                    } catch (e: Exception) {
                        // If the address is not valid JSON, it stays null, and the raw address
                        // string is shown as the name.
                        null
                    }
                }
                val event = info.addressEvent
                view.findViewById<TextViewApp>(R.id.address_name_text).text = event?.addressName ?: info.address
                view.findViewById<TextViewApp>(R.id.address_text).text = event?.address ?: ""
                contentLayout.setOnClickListener { clickItem(2, info) }
            }
            ITEM_TYPE_LEFT_MINGPIAN -> {
                view.findViewById<ImageView>(R.id.mingpian_img).setCircleImageUrl(info.personInfoBean.headIcon)
                view.findViewById<TextViewApp>(R.id.mingpian_name_text).text = info.personInfoBean.nickname ?: ""
                view.findViewById<TextViewApp>(R.id.mingpian_tip_text).setText(R.string.chat_mingpian_tip)
            }
            ITEM_TYPE_LEFT_ZIXUN -> {
                val data = info.dataInfoBean
                // Falls back to url when the item has no photo.
                setImageURL(view.findViewById(R.id.zixun_img), if (data.photo.isNullOrEmpty()) data.url else data.photo)
                view.findViewById<TextViewApp>(R.id.zixun_content_text).text =
                    EmojiUtils.getSmiledText(mContext, StringUtil.decode(data.content ?: info.lastMessage))
                contentLayout.setOnClickListener { clickItem(4, data) }
            }
            ITEM_TYPE_LEFT_GIFT -> {
                setImageURL(view.findViewById(R.id.gift_img), info.giftInfoBean.icon)
                view.findViewById<TextViewApp>(R.id.gift_name_text).text = info.giftInfoBean.name ?: ""
            }
            ITEM_TYPE_LEFT_HONGBAO -> {
                view.findViewById<TextViewApp>(R.id.hongbao_text).text = StringUtil.decode(info.lastMessage)
                view.findViewById<TextViewApp>(R.id.hongbao_status_text).setText(
                    if (info.redPacketInfo?.status == 1) R.string.chat_hongbao_status_1 else R.string.chat_hongbao_status_0
                )
                contentLayout.setOnClickListener { clickItem(if (left) 5 else 6, info) }
            }
            ITEM_TYPE_LEFT_ZHUANZHANG -> {
                val transfer = info.transferInfo
                view.findViewById<TextViewApp>(R.id.zhuanzhang_money_text).text =
                    mContext.getString(R.string.chat_zhuanzhang_money, AppUtil.formatPrice(transfer?.money ?: 0.0))
                view.findViewById<TextViewApp>(R.id.zhuanzhang_status_text).setText(
                    when (transfer?.status) {
                        1 -> R.string.chat_zhuanzhang_status_1
                        -1 -> R.string.chat_zhuanzhang_status_deleted
                        else -> R.string.chat_zhuanzhang_status_0
                    }
                )
                // Only the receiver takes a transfer; the sender's tap refreshes its status.
                contentLayout.setOnClickListener { clickItem(if (left) 7 else 8, info) }
            }
            ITEM_TYPE_LEFT_CHEXIAN -> {
                val data = chexianInfoOf(info) ?: DataInfoBean()
                view.findViewById<TextViewApp>(R.id.chexian_tip_text).text = StringUtil.decode(info.lastMessage)
                // Prefers url over photo. Only the first picture of the list is shown, and the
                // image is hidden when there is none.
                val photoList = AppUtil.getPhotoRealList(if (data.url.isNullOrEmpty()) data.photo else data.url)
                val img = view.findViewById<ImageView>(R.id.chexian_img)
                img.visibility = if (photoList.isEmpty()) View.GONE else View.VISIBLE
                if (photoList.isNotEmpty()) setImageURL(img, photoList[0])
                // Shows the first non-empty of these fields, or nothing.
                view.findViewById<TextViewApp>(R.id.chexian_content_text).text = listOf(
                    data.productName, data.businessName, data.content, data.businessIntro, data.intro, data.name
                ).firstOrNull { !it.isNullOrEmpty() } ?: ""
                contentLayout.setOnClickListener(InitViewItemClickListener(this, info, position, holder))
            }
        }
    }

    // Every content click goes through here: it is throttled, and the value is wrapped as the only
    // item of BaseParams.
    private fun clickItem(requestType: Int, value: Any?) {
        if (AppUtil.isFastClick()) return
        val params = BaseParams(requestType)
        params.valueDataList.add(value)
        listener.clickItem(params)
    }

    /** Voice rows: tap plays (or stops) the voice; the icon shows which one is playing. */
    private fun initVoice(view: View, info: MessageBean, left: Boolean) {
        val animView = view.findViewById<View>(R.id.voice_anim_view)
        // Plays the local file when it is still on disk. Otherwise it plays the remote path.
        val path = if (!info.voicePath.isNullOrEmpty() && File(info.voicePath).exists()) info.voicePath else info.remoteVoicePath
        animView.tag = path
        // A recycled row compares its path with the one now playing, so only the playing row shows
        // the playing icon.
        val playing = mediaManager != null && mediaManager.isPlaying() && mediaManager.playingPath == path
        animView.setBackgroundResource(
            if (playing) R.drawable.chat_voice_playing else if (left) R.drawable.v_anim3_left else R.drawable.v_anim3
        )
        view.findViewById<TextViewApp>(R.id.voice_seconds_text).text =
            mContext.getString(R.string.chat_voice_seconds, info.voiceSeconds)
        view.findViewById<View>(R.id.unread_dot)?.visibility =
            if (left && info.isReadedVoice() == 0) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.content_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val manager = mediaManager ?: return@setOnClickListener
            // Read before stopping, because stop() ends the playing state this test relies on.
            val wasPlaying = manager.isPlaying() && manager.playingPath == path
            chatRecyclerData.stopPlay()
            manager.stop()
            // Tapping the playing row only stops it. Tapping any other row stops the current voice
            // and plays this one.
            if (wasPlaying) {
                notifyDataSetChanged()
                return@setOnClickListener
            }
            if (left) {
                chatRecyclerData.mLastAnimViewLeft = animView
            } else {
                chatRecyclerData.mLastAnimViewRight = animView
            }
            // Marks the voice as heard in the bean and in the stored message, so the unread dot
            // stays off after a reload.
            info.setReadedVoice(1)
            info.emMessage?.let {
                it.isListened = true
                chatRecyclerData.updateChatMessage(it)
            }
            manager.playSound(path)
            // Redraws all rows, so the icon that was playing goes back to still.
            notifyDataSetChanged()
        }
    }
}
