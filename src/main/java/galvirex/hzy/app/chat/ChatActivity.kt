package galvirex.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessage.ChatType
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.WebViewActivity
import galvirex.hzy.app.main.ChanpinshenghInfoActivity
import galvirex.hzy.app.main.CheguanyewuInfoActivity
import galvirex.hzy.app.main.ChexianInfoActivity
import galvirex.hzy.app.main.ChexianQiangdanInfoActivity
import galvirex.hzy.app.main.ChezhaohuoInfoActivity
import galvirex.hzy.app.main.MaichezucheInfoActivity
import galvirex.hzy.app.main.QitabaoxInfoActivity
import galvirex.hzy.app.main.ShixinryInfoActivity
import galvirex.hzy.app.main.SijizhaopinInfoActivity
import galvirex.hzy.app.main.WeixiujiuyInfoActivity
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.sort.ContactListFragment
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.video.VideoPlayFragmentActivity
import galvirex.hzy.app.video.VodCameraActivity
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.ChatComparator
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ChatRecyclerData
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import rx.android.schedulers.AndroidSchedulers

/**
 * Implements KeyboardHeightObserver so that keyboard show and hide reports from
 * keyboardHeightProvider drive the flAction panel. Views are looked up with findViewById each time
 * they are used, so every handler reads the current visibility and selection flags from the layout
 * itself rather than from cached copies.
 */
class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    /**
     * Assigned near the end of initView. The add, emoji and action button listeners that call
     * setTabView on it are registered earlier, but they only run on clicks that happen after
     * initView has returned, by which point the fragment has been added.
     */
    internal lateinit var mFragment: EmojiFragment

    /**
     * Target width for the send button's expand animation in isShowFasongText, which animates
     * fasong_sixin from 0 to this value while add_img fades out; a value of 0 leaves the button at
     * zero width.
     */
    var widthText: Int = 0

    /***
     * 聊天相关
     */
    private var audioModeManager: AudioModeManager? = null

    /**
     * Created in initView and destroyed in onDestroy.
     */
    internal var executorObjInstance: ExecutorObjInstance? = null

    /**
     * Owns the delayed hide of the info card that showChexianInfoView schedules. The close button
     * destroys it, and so does the consult button when fengxian_zhixiao_text is selected;
     * onDestroy destroys it too.
     */
    private var executorObjInstanceChexian: ExecutorObjInstance? = null

    /**
     * True until the end of the first onResume. While it is true, eventInfo(ChexianInfoEvent)
     * accepts the card, and onResume draws the card instead of refreshing the conversation info.
     */
    private var isFirstResume = true

    private var isShowKeyBoard = false

    /**
     * When non-zero, isAllowSendMessage caps the messages that may go out before anyone else has
     * written in the conversation; 0 leaves sending uncapped.
     */
    private var isLimitChat: Int = 0

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * City handed to the address search. initView fills it from getCityLocation when it is empty,
     * and each SearchAddressEvent replaces it with the city that was picked.
     */
    private var city: String = ""

    /**
     * Card data and its kind, filled from the sticky ChexianInfoEvent. The kind selects the layout
     * branch in showChexianInfoView and the ext field in requestSendChexianInfo; 0 to 8 and 13
     * have branches.
     */
    private var chexianInfo: DataInfoBean? = null
    private var chexianType: Int = 0

    /**
     * Routes audio to the speaker each time the screen comes back, and clears any notification and
     * unread state for this conversation.
     */
    override fun onResume() {
        super.onResume()
        //扬声器
        audioModeManager?.setSpeakerPhoneOn(true)
        cancelNotify()
        // The first resume follows initView, which already requested the conversation info through
        // initData. So only later resumes refresh the peer or group details, and only the first
        // one shows the card.
        if (!isFirstResume) {
            requestIsMoshengren()
            requestConversationInfo()
        } else {
            showChexianInfoView()
        }
        isFirstResume = false

    }

    /**
     * Peer or group avatar and name. They are written into every outgoing MessageExtBean and are
     * refreshed from the LitePal cache, the server, a MessageEvent alias or the isKefu greeting.
     */
    var toUserHeadIcon: String = ""
    @JvmField
    var toUserName: String = ""

    /**
     * Peer user id for single chats or group id for group chats. It is the SDK conversation key,
     * the basis of the notification id in cancelNotify, and it is parsed with toInt for the
     * single-chat userInfo request.
     */
    @JvmField
    var conversationId: String = ""
    /**
     * "gc_" means a group conversation; onCreate derives isGroup and messageChatType from this
     * value, and any other value is treated as a single chat.
     */
    private var conversationType = "c_"
    private var messageChatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    /**
     * Built in initView; it wires the recycler view to mList and keeps the last animated voice
     * views that the speaker listener replays.
     */
    private var chatRecyclerData: ChatRecyclerData? = null
    /**
     * Plays voice messages. It is created with a CompletionListener that stops the play animation
     * when playback ends, paused in onPause and released in onDestroy.
     */
    private var manager: MediaManager? = null
    /**
     * Rows shown by the adapter. Send paths append to it and read mList.size just before the
     * append, so the captured size is the index the new row will take.
     */
    val mList = ArrayList<MessageBean>()
    var mAdapter: ChatRecyclerAdapter? = null
    /**
     * Filled from the conversation in getData; isLastPage compares it against the rows already
     * shown plus the new page.
     */
    internal var allMsgCount: Int = 0//总共多少条消息
    /**
     * Size of one history page; on the first load, getData tops up the in-memory messages until it
     * has at most this many.
     */
    private val pageSize: Int = 20
    /**
     * Page converted by getData and sorted with ChatComparator. dealData then hands it to
     * requestMessageUserinfo, so getData must run before dealData.
     */
    var messageListTemp: ArrayList<MessageBean> = ArrayList<MessageBean>()
    var isGroup: Boolean = false//是否是群聊
    /**
     * Set in onCreate from the conversation id; it selects the one-time greeting row in
     * requestMessageUserinfo instead of the plain start tip.
     */
    internal var isKefu: Boolean = false//是否是从客服进入
    /**
     * Keeps the isKefu greeting from being inserted more than once when several empty pages come
     * back.
     */
    var isAddKefuTipMsg: Boolean = false//是否增加了客服的提示消息
    internal var isMoShengren = false  //是否是陌生人
    /**
     * Makes initRequestData send its user info request only for the first non-empty batch.
     */
    private var isFirstRequestData = true


    /**
     * Returns null for a null or empty string and for JSON that Gson cannot parse; parse errors
     * are logged, not rethrown.
     */
    private fun getTujingInfoFromJson(infoJson: String?): ArrayList<TujingAddressInfo>? {
        var infoList: ArrayList<TujingAddressInfo>? = null
        if (infoJson.isNullOrEmpty())
            return infoList
        try {
            val gson = Gson()
            infoList = gson.fromJson(infoJson, object : TypeToken<ArrayList<TujingAddressInfo>>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e?.printStackTrace()
        }
        return infoList
    }

    /**
     * Raw EMMessage page. getData clears it on every call before filling it, so it never carries
     * messages from an earlier page.
     */
    private var messageList = ArrayList<EMMessage>()

    //获得键盘高度
    override fun onKeyboardHeightChanged(isShow: Boolean, keyboardHeight: Int) {
        // When the keyboard shows, its height is saved through StringUtil and flAction takes that
        // height while INVISIBLE. With SOFT_INPUT_ADJUST_NOTHING the window does not resize, so
        // that invisible panel is what lifts the input bar above the keyboard.
        LogUtil.show("=====onKeyboardHeightChanged===height=======" + keyboardHeight + "=isShow==" + isShow, "height")
        isShowKeyBoard = isShow
        if (isShow) {
            //弹出键盘的事件
            StringUtil.setKeyboardHeight(keyboardHeight)
            // The three mode buttons are deselected because typing replaces the emoji, action and
            // voice modes, and isShowFasongText then switches the bar back to the text field.
            setHeightEmoji()
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
            findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            isShowFasongText()
        } else {
            // When the keyboard hides, the placeholder panel (INVISIBLE) collapses to GONE so the
            // input bar drops back down; a panel that is VISIBLE for emoji or actions stays open.
            if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                findViewById<ImageButton>(R.id.add_img).isSelected = false
            }
        }
    }

    /**
     * 是否显示发送
     */
    fun isShowFasongText() {
        findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE
        findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE
        // The send button is animated in only when there is text and it is not already visible, so
        // repeated calls do not restart the 200 ms fade of add_img and the widening of
        // fasong_sixin.
        if (!findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) {
            if (findViewById<TextViewApp>(R.id.fasong_sixin).visibility != View.VISIBLE) {
                findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.VISIBLE
                ViewAnimator.animate(findViewById<ImageButton>(R.id.add_img))
                    .alpha(1f, 0f)
                    .andAnimate(findViewById<TextViewApp>(R.id.fasong_sixin))
                    .width(0f, widthText.toFloat())
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .start()
            }
        }
    }

    /**
     * Gives flAction the saved keyboard height and makes it INVISIBLE, so the panel holds the
     * keyboard's space without drawing anything.
     */
    fun setHeightEmoji() {
        val Income = StringUtil.getKeyBoardHeight()
        // A height of 0 means no keyboard has been measured yet, and the panel keeps its layout
        // height.
        if (Income != 0) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            val fl_layoutParams = findViewById<FrameLayout>(R.id.flAction).layoutParams
            fl_layoutParams.height = Income
            findViewById<FrameLayout>(R.id.flAction).layoutParams = fl_layoutParams
        }
    }

    /**
     * Same sizing as setHeightEmoji but leaves the panel GONE; initView calls it so that a height
     * saved earlier applies before the panel is first opened.
     */
    private fun setHeightEmojiInit() {
        val Income = StringUtil.getKeyBoardHeight()
        if (Income != 0) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            val fl_layoutParams = findViewById<FrameLayout>(R.id.flAction).layoutParams
            fl_layoutParams.height = Income
            findViewById<FrameLayout>(R.id.flAction).layoutParams = fl_layoutParams
        }
    }

    /**
     * Hides the keyboard and collapses the panel unless it is VISIBLE, pauses voice playback, and
     * routes audio off the speaker while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
        }
        manager?.pause()
        // The keyboard placeholder (INVISIBLE) is dropped to GONE because the keyboard is being
        // hidden here and no height report may follow.
        if (findViewById<FrameLayout>(R.id.flAction).visibility == View.INVISIBLE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
        }
        cancelNotify()
        //扬声器
        audioModeManager?.setSpeakerPhoneOn(false)
    }



    /**
     * 根据类型显示顶部的信息卡片
     */
    private fun showChexianInfoView() {
        // Does nothing when no card arrived. When fengxian_zhixiao_text is selected, a hide is
        // scheduled for 6000 ms later on executorObjInstanceChexian; then the photo, text and tip
        // label are filled according to chexianType.
        chexianInfo?.let { info ->
            if (findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected) {
                // 6秒后自动隐藏
                executorObjInstanceChexian?.delayInvoke(mContext, 6000L, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        hideChexianInfoView()
                    }
                })
            }
            // Corner radius for the rounded thumbnail, 6 dp converted to pixels.
            val dp2px = AppUtil.dp2px(6f)
            findViewById<FrameLayout>(R.id.root_layout_chexian_info).visibility = View.VISIBLE
            // Kinds without a branch below keep this tip text and whatever photo and text the card
            // views already hold.
            var tipStr = "[信息]"
            when (chexianType) {
                0 -> {
                    // Kind 0 photo choice: info.url plus the getOssVodThumb suffix; otherwise
                    // productIntroPhoto, and priceListPhoto when that is null or empty. The first
                    // entry of getPhotoRealList is shown.
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (info.productIntroPhoto.isNullOrEmpty()) info.priceListPhoto else info.productIntroPhoto
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    var kindStr = ""
                    // Joins the item names with commas. For example, names A, null and B give
                    // "A,,B", because a null name becomes an empty entry.
                    info.canInsuranceItemsList.forEach {
                        kindStr = if (kindStr.isEmpty()) {
                            it.name ?: ""
                        } else {
                            kindStr + ',' + (it.name ?: "")
                        }
                    }
                    val content = if (kindStr.isEmpty()) {
                        info.content ?: ""
                    } else {
                        kindStr + '\n' + (info.content ?: "")
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[购买车险]"
                }
                1 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (info.productIntroPhoto.isNullOrEmpty()) info.priceListPhoto else info.productIntroPhoto
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    // Kind 1 shows insuranceName on the first line and productName on the second,
                    // or productName alone when the name is empty.
                    val insuranceName = info.insuranceName ?: ""
                    val content = if (insuranceName.isEmpty()) {
                        info.productName ?: ""
                    } else {
                        insuranceName + '\n' + (info.productName ?: "")
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[其他保险]"
                }
                2 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        when {
                            // Kind 2 falls back through the vehicle atlases in a fixed order and
                            // uses the first one that is not empty; if none is set, the photo is
                            // hidden.
                            !info.vehicleFactoryConfigurationAtlas.isNullOrEmpty() -> info.vehicleFactoryConfigurationAtlas
                            !info.vehicleAppearanceAtlas.isNullOrEmpty() -> info.vehicleAppearanceAtlas
                            !info.vehicleEngineLicense.isNullOrEmpty() -> info.vehicleEngineLicense
                            !info.vehicleCentralControlAtlas.isNullOrEmpty() -> info.vehicleCentralControlAtlas
                            !info.vehicleFlawAtlas.isNullOrEmpty() -> info.vehicleFlawAtlas
                            else -> ""
                        }
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    // Type label for kind 2: info.type 0, 1 and 2 get labels, and any other value
                    // hides the label.
                    val typeStr = when (info.type) {
                        0 -> "二手车"
                        1 -> "新车"
                        2 -> "租车"
                        else -> ""
                    }
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).text = typeStr
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility =
                        if (typeStr.isEmpty()) View.GONE else View.VISIBLE
                    // The photo frame is shown whenever the label is visible, even when the
                    // thumbnail itself was hidden above, so the label keeps its frame.
                    if (findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility == View.VISIBLE) {
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                    }
                    val makeModel = info.makeModelVehicle ?: ""
                    // Type 2 is priced per day and other types in 万. For example, makeModel "X"
                    // with type 0 gives "X  " followed by formatPrice(price) and 万元.
                    val titleStr = if (makeModel.isEmpty()) {
                        if (info.type == 2) {
                            "${AppUtil.formatPrice(info.price)}元/天"
                        } else {
                            "${AppUtil.formatPrice(info.price)}万元"
                        }
                    } else {
                        if (info.type == 2) {
                            "$makeModel  ${AppUtil.formatPrice(info.price)}元/天"
                        } else {
                            "$makeModel  ${AppUtil.formatPrice(info.price)}万元"
                        }
                    }
                    val content: String
                    // Type 1 adds transmission and emissions lines under the title; other types
                    // add the licensing time and mileage lines. titleStr is never empty, so the
                    // title line always comes first.
                    if (info.type == 1) {
                        val gearStr = if (titleStr.isEmpty()) {
                            "变速箱：${info.transmissionCase ?: ""}"
                        } else {
                            "$titleStr\n变速箱：${info.transmissionCase ?: ""}"
                        }
                        content = if (gearStr.isNotEmpty()) {
                            "$gearStr\n排放量：${info.emissions ?: ""}"
                        } else {
                            "排放量：${info.emissions ?: ""}"
                        }
                    } else {
                        val timeStr = if (titleStr.isEmpty()) {
                            "上牌时间：" + AppUtil.getTimeStr(info.licensingTime)
                        } else {
                            titleStr + "\n上牌时间：" + AppUtil.getTimeStr(info.licensingTime)
                        }
                        content = if (timeStr.isNotEmpty()) {
                            "$timeStr\n表显里程：${info.displayMileage}公里"
                        } else {
                            "表显里程：${info.displayMileage}公里"
                        }
                    }
                    // 价格部分高亮
                    val priceStr = if (info.type == 2) {
                        "${AppUtil.formatPrice(info.price)}元/天"
                    } else {
                        "${AppUtil.formatPrice(info.price)}万元"
                    }
                    // putStrSearch colours priceStr inside content with orange_f9653e; priceStr is
                    // built with the same unit rules as the title, so it matches the price text
                    // there.
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text =
                        AppUtil.putStrSearch(mContext, priceStr, content, R.color.orange_f9653e)
                    tipStr = "[买车租车]"
                }
                3 -> {
                    findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    // 一万及以上按万显示，否则按千显示
                    val minDivide = if (info.salaryMin.toDouble() >= 10000) 10000 else 1000
                    val minUnit = if (info.salaryMin.toDouble() >= 10000) "万" else "千"
                    val minStr = AppUtil.formatPrice(info.salaryMin.toDouble() / minDivide) + minUnit
                    val maxDivide = if (info.salaryMax.toDouble() >= 10000) 10000 else 1000
                    val maxUnit = if (info.salaryMax.toDouble() >= 10000) "万" else "千"
                    val maxStr = AppUtil.formatPrice(info.salaryMax.toDouble() / maxDivide) + maxUnit
                    val salaryStr: String
                    val salarySearch: String
                    // A salaryMax of "-1" switches to the open-ended 以上 form; maxStr is still
                    // computed but is not used in that case.
                    if (info.salaryMax == "-1") {
                        salaryStr = "月薪${minStr}以上"
                        salarySearch = "月薪${minStr}以上"
                    } else {
                        salaryStr = "月薪$minStr - $maxStr"
                        salarySearch = "月薪$minStr - $maxStr"
                    }
                    // salaryStr always starts with 月薪, so the else branch always runs and content
                    // is the salary line plus intro.
                    val content = if (salaryStr.isEmpty()) {
                        info.intro ?: ""
                    } else {
                        salaryStr + '\n' + (info.intro ?: "")
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text =
                        AppUtil.putStrSearch(mContext, salarySearch, content, R.color.orange_f9653e)
                    tipStr = "[司机求职]"
                }
                4 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.peopleCarsAtlas.isNullOrEmpty()) info.peopleCarsAtlas else ""
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    // vehicleAgency is checked before isAlongWayNode, so a card with both flags
                    // set shows 整车; with neither flag set the label is hidden.
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).text =
                        if (info.vehicleAgency != 0) "整车" else if (info.isAlongWayNode != 0) "顺风车" else ""
                    findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility =
                        if (!findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).text.isNullOrEmpty()) View.VISIBLE else View.GONE
                    if (findViewById<TextViewApp>(R.id.type_tip_text_chexian_info).visibility == View.VISIBLE) {
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                    }
                    var routeStr = ""
                    // Each node of alongWayNodeJson becomes one line of area followed by address,
                    // and the first line is prefixed with 途经：. For example, two nodes give
                    // "途经：A1\nB2", then a line with 业务： and businessIntro. A node list that is
                    // missing or cannot be parsed leaves only businessIntro.
                    val tujingList = getTujingInfoFromJson(info.alongWayNodeJson)
                    if (!tujingList.isNullOrEmpty()) {
                        var nodeStr = ""
                        for (node in tujingList) {
                            nodeStr = if (nodeStr.isEmpty()) {
                                "${node.area ?: ""}${node.address ?: ""}"
                            } else {
                                "$nodeStr\n${node.area ?: ""}${node.address ?: ""}"
                            }
                        }
                        routeStr = "途经：$nodeStr"
                    }
                    val content = if (routeStr.isEmpty()) {
                        info.businessIntro ?: ""
                    } else {
                        routeStr + "\n业务：" + info.businessIntro
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[我要雇车]"
                }
                5 -> {
                    // Kind 5 photo: url plus the thumbnail suffix, otherwise businessIntroAtlas,
                    // then priceListPhoto; an empty result hides the photo.
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.businessIntroAtlas.isNullOrEmpty()) {
                            info.businessIntroAtlas
                        } else if (!info.priceListPhoto.isNullOrEmpty()) {
                            info.priceListPhoto
                        } else {
                            ""
                        }
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    val businessName = info.businessName ?: ""
                    // The name line is added only when businessName is not empty; otherwise
                    // businessIntro is shown on its own, and null becomes empty text.
                    val content = if (businessName.isEmpty()) {
                        info.businessIntro ?: ""
                    } else {
                        businessName + "\n" + info.businessIntro
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[车管业务]"
                }
                6 -> {
                    // Kind 6 shows the first enterpriseIntroAtlas photo when there is no url, and
                    // businessIntro as the only text.
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.enterpriseIntroAtlas.isNullOrEmpty()) info.enterpriseIntroAtlas else ""
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = info.businessIntro ?: ""
                    tipStr = "[维修救援]"
                }
                7 -> {
                    val photo = if (info.url.isNullOrEmpty()) {
                        if (!info.evidencePhoto.isNullOrEmpty()) info.evidencePhoto else ""
                    } else {
                        info.url + getOssVodThumb()
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    // nameStr always starts with 姓名：, so both isEmpty checks below take their else
                    // branches. The result is three lines: name, enterprise and reason.
                    val nameStr = "姓名：" + info.name
                    val enterpriseStr = if (nameStr.isEmpty()) {
                        "企业：" + info.enterpriseName
                    } else {
                        nameStr + "\n企业：" + info.enterpriseName
                    }
                    val content = if (enterpriseStr.isEmpty()) {
                        "原因：" + info.reason
                    } else {
                        enterpriseStr + "\n原因：" + info.reason
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    tipStr = "[失信人员]"
                }
                8 -> {
                    // When isGoodInfo is set, the photo comes from the first GuigeInfo's url and
                    // stays untouched if guigeList is empty. Otherwise it falls back to url and
                    // then to photo, like the other kinds.
                    if (info.isGoodInfo) {
                        var selectInfo: GuigeInfo? = null
                        if (info.guigeList.isNotEmpty()) {
                            selectInfo = info.guigeList[0]
                            val photoList = AppUtil.getPhotoRealList(selectInfo?.url)
                            if (photoList.isEmpty()) {
                                findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                                findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                            } else {
                                findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                                findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                            }
                        }
                        var content = info.content ?: ""
                        // Only info.type 5 skips the minimum-order and price lines. For other
                        // types, the first GuigeInfo adds a line of the form spec：price元/unit.
                        if (info.type != 5) {
                            content = if (content.isEmpty()) {
                                "起订量：${info.batchNum}${info.batchUnit}起订"
                            } else {
                                "$content\n起订量：${info.batchNum}${info.batchUnit}起订"
                            }
                            if (selectInfo != null) {
                                val price = if (selectInfo.price.isNullOrEmpty()) {
                                    "0"
                                } else {
                                    AppUtil.formatPrice(selectInfo.price.toDouble())
                                }
                                content = "$content\n${selectInfo.spec}：${price}元/${selectInfo.unit}"
                            }
                        }
                        findViewById<TextViewApp>(R.id.content_text_chexian_info).text = content
                    } else {
                        val photo = if (info.url.isNullOrEmpty()) {
                            if (!info.photo.isNullOrEmpty()) info.photo else ""
                        } else {
                            info.url + getOssVodThumb()
                        }
                        val photoList = AppUtil.getPhotoRealList(photo)
                        if (photoList.isEmpty()) {
                            findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                            findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                        }
                        findViewById<TextViewApp>(R.id.content_text_chexian_info).text = info.content ?: ""
                    }
                    // In kind 8 the tip text follows info.type rather than chexianType; type 0,
                    // type 1 and any unlisted type share the same tip.
                    tipStr = when (info.type) {
                        0, 1 -> "[美食购物]"
                        2 -> "[酒店民宿]"
                        3 -> "[便民信息]"
                        4 -> "[房屋地产]"
                        5 -> "[日常随拍]"
                        else -> "[美食购物]"
                    }
                }
                13 -> {
                    // Kind 13 photo: drivingFront, then drivingLicense, then insuredCertificate;
                    // this kind never uses info.url.
                    val photo = if (info.drivingFront.isNullOrEmpty()) {
                        if (info.drivingLicense.isNullOrEmpty()) info.insuredCertificate else info.drivingLicense
                    } else {
                        info.drivingFront
                    }
                    val photoList = AppUtil.getPhotoRealList(photo)
                    if (photoList.isEmpty()) {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.img_photo_chexian_info).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.img_photo_layout_chexian_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.img_photo_chexian_info).setImageURLRound(photoList[0], dp2px)
                    }
                    // userStr starts empty, so the plate line comes first and the insured line
                    // follows on a new line. The trailing newline puts the comma-joined insurance
                    // items on a third line.
                    var userStr = ""
                    userStr = if (userStr.isEmpty()) {
                        "车牌号：${info.carId ?: ""}"
                    } else {
                        "$userStr\n车牌号：${info.carId ?: ""}"
                    }
                    userStr = if (userStr.isEmpty()) {
                        "被保险人：${info.insuredUser ?: ""}"
                    } else {
                        "$userStr\n被保险人：${info.insuredUser ?: ""}"
                    }
                    if (userStr.isNotEmpty()) {
                        userStr += "\n"
                    }
                    var kindStr = ""
                    info.canInsuranceItemsList.forEach {
                        kindStr = if (kindStr.isEmpty()) {
                            it.name ?: ""
                        } else {
                            kindStr + ',' + (it.name ?: "")
                        }
                    }
                    findViewById<TextViewApp>(R.id.content_text_chexian_info).text = userStr + kindStr
                    tipStr = "[购买车险]"
                }
                else -> {
                }
            }
            // Closing the card also destroys executorObjInstanceChexian, which holds the pending
            // 6-second hide.
            findViewById<ImageView>(R.id.close_img_chexian_info).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                hideChexianInfoView()
                executorObjInstanceChexian?.destroy()
            }
            // Sends the card into the chat with the tip text chosen above. The card is hidden
            // afterwards only when fengxian_zhixiao_text is selected; otherwise it stays on
            // screen.
            findViewById<TextViewApp>(R.id.zixun_text_chexian_info).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                requestSendChexianInfo(info, chexianType, tipStr)
                if (findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected) {
                    hideChexianInfoView()
                    executorObjInstanceChexian?.destroy()
                }
            }
        }
    }



    /**
     * Tears down the executors, the voice player, the keyboard watcher and the audio mode
     * listener, and stops any voice row animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        executorObjInstance?.destroy()

        manager?.release()
        keyboardHeightProvider?.close()
        audioModeManager?.setSpeakerPhoneOn(false)
        audioModeManager?.unregister()
        executorObjInstanceChexian?.destroy()
        stopPlay()
    }


    /**
     * Sticky delivery means the event posted by newInstance after startActivity still reaches this
     * screen when it registers. Events arriving after the first onResume are ignored, so the card
     * cannot be replaced while the screen is open.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChexianInfoEvent) {
        if (isFirstResume) {
            chexianInfo = event.chexianInfo
            chexianType = event.chexianType
        }
    }

    /**
     * Calls EventBusUtil.removeAllSticky on every start; the ChexianInfoEvent has to be taken by
     * eventInfo(ChexianInfoEvent) before this point.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * The refresh layout is what the base class uses as the empty, loading and content container.
     */
    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /** 隐藏车险信息 */
    private fun hideChexianInfoView() {
        findViewById<FrameLayout>(R.id.root_layout_chexian_info).visibility = View.GONE
    }

    /**
     * 发送车险信息，chexianType决定写入消息的哪个扩展字段
     */
    private fun requestSendChexianInfo(info: DataInfoBean, chexianType: Int, text: String) {//发送数据
        // Builds a text message whose body is the encoded tip text. The card JSON rides in the ext
        // attribute, so only readers of that attribute see the card.
        if (!isAllowSendMessage()) {
            return
        }
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(text), conversationId.toString())
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserHeadIcon = toUserHeadIcon
            bean.toUserName = toUserName
        }
        // chexianType picks the single ext field that carries the Gson JSON of the card;
        // dealMessage reads each of these fields back into the matching MessageBean field.
        when (chexianType) {
            0 -> bean.chexianInfo = Gson().toJson(info)
            1 -> bean.qitaBaoxianInfo = Gson().toJson(info)
            2 -> bean.maichezucheInfo = Gson().toJson(info)
            3 -> bean.sijiqiuzhiInfo = Gson().toJson(info)
            4 -> bean.gucheInfo = Gson().toJson(info)
            5 -> bean.cheguanyewuInfo = Gson().toJson(info)
            6 -> bean.weixiujyInfo = Gson().toJson(info)
            7 -> bean.shixinryInfo = Gson().toJson(info)
            8 -> bean.chanpinshInfo = Gson().toJson(info)
            13 -> bean.chexianQiangdanInfo = Gson().toJson(info)
        }
        val json: String = toJsonMessageExt(bean)
        LogUtil.show("================${json}", "环信")
        messageSetAttr(message, json)
        message.chatType = messageChatType
        // Captured before the row is added, so it is the new row's index. For example, with 7 rows
        // the new one sits at index 7, and the callback redraws position 7 on success or error.
        val size = mList.size
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                runOnUiThread { mAdapter?.notifyItemChanged(size) }
            }

            override fun onError(code: Int, error: String?) {
                runOnUiThread { mAdapter?.notifyItemChanged(size) }
            }

            override fun onProgress(progress: Int, status: String?) {
            }
        })

        val bean1 = MessageBean()
        bean1.emMessage = message
        bean1.fromId = getUserId(mContext).toString()
        bean1.fromHeadIcon = this.getUrl()
        bean1.fromName = this.getName()
        bean1.lastMessage = StringUtil.encode(text)
        bean1.lastTime = message.getMsgTime()
        when (chexianType) {
            0 -> bean1.chexianInfo = info
            1 -> bean1.qitaBaoxianInfo = info
            2 -> bean1.maichezucheInfo = info
            3 -> bean1.sijiqiuzhiInfo = info
            4 -> bean1.gucheInfo = info
            5 -> bean1.cheguanyewuInfo = info
            6 -> bean1.weixiujyInfo = info
            7 -> bean1.shixinryInfo = info
            8 -> bean1.chanpinshInfo = info
            13 -> bean1.chexianQiangdanInfo = info
        }
        // The row is added and the list scrolled before sendMessage, so the row exists when the
        // status callback fires.
        mList.add(bean1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        //发送
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun requestIsMoshengren() {
        if (isGroup) {
        } else {
        }
    }

    /**
     * Fills the title data in three steps: the LitePal cache on a background thread, then the
     * server, then (for groups) the member count from the SDK.
     */
    private fun requestConversationInfo() {
        //读取缓存
        ExecutorObj.newExecutorService().execute {
            // Runs off the main thread and only updates the fields, not the header; a server
            // response that arrives later overwrites the same fields.
            val user = LitePal.where("userId=?", conversationId).findFirst(PersonInfoLitePal::class.java)
            if (user != null) {
                toUserHeadIcon = user.headIcon
                toUserName = user.nickname
            }
        }
        if (!isGroup) {
            // conversationId must parse as an Int for a single chat, or toInt throws before the
            // request is made.
            mContext.subscription.add(HttpClient.create().userInfo(conversationId.toInt())
                    .observeOn(AndroidSchedulers.mainThread())                                        //在主线程中执行
                    .subscribe(object : HttpObserver<PersonInfoBean>(mContext) {
                        override fun next(t: BaseResponse<PersonInfoBean>) {
                            val userInfoBean: PersonInfoBean? = t.data
                            if (userInfoBean != null) {
                                toUserName = userInfoBean.nickname
                                toUserHeadIcon = userInfoBean.headIcon
                                findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)
                            }
                        }

                        override fun error(errorInfo: String?) {
                        }
                    }))
        } else {
            // The count is requested once right away with whatever name is already known, and
            // again after the group name arrives, so the title ends up as name plus count.
            requestGroupMemberSize()
            mContext.subscription.add(HttpClient.create().groupInfo(conversationId)
                    .observeOn(AndroidSchedulers.mainThread())                                        //在主线程中执行
                    .subscribe(object : HttpObserver<PersonInfoBean>(mContext) {
                        override fun next(t: BaseResponse<PersonInfoBean>) {
                            val groupInfoBean: PersonInfoBean? = t.data
                            if (groupInfoBean != null) {
                                toUserName = groupInfoBean.name
                                findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)
                                requestGroupMemberSize()
                            }
                        }

                        override fun error(errorInfo: String?) {
                        }
                    }))
        }
    }

    /**
     * Reads the group from the SDK on a background thread and sets the title on the UI thread. For
     * example, toUserName "A" with 12 members gives "A(12)"; if the SDK has no group, nothing
     * changes.
     */
    private fun requestGroupMemberSize() {
        // 从本地群组缓存读取成员数并显示在标题上
        ExecutorObj.newExecutorService().execute {
            val group = EMClient.getInstance().groupManager().getGroup(conversationId)
            if (group != null) {
                val memberCount = group.memberCount
                runOnUiThread {
                    findViewById<LayoutHeader>(R.id.layout_header).setTitle("$toUserName($memberCount)")
                }
            }
        }
    }

    /**
     * Clears the notification, marks every SDK message of the conversation as read, and for groups
     * records in the conversation extField that the conversation was looked at; then it posts
     * MessageEvent.
     */
    private fun cancelNotify() {
        val nm = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is conversationId.hashCode(), so whoever posts chat notifications
        // must use the same id for them to be cleared here.
        nm.cancel(conversationId.hashCode())
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        if (conversation != null) {
            conversation.markAllMessagesAsRead()
            // Group extField holds a ConversationExtBean JSON. A new bean is made when the field
            // is empty; otherwise the parsed one is updated with looked true, ate false and the
            // current time.
            if (isGroup) {
                if (TextUtils.isEmpty(conversation.extField)) {
                    val bean = ConversationExtBean()
                    bean.looked = true
                    bean.ate = false
                    bean.lookedTime = System.currentTimeMillis()
                    conversation.extField = Gson().toJson(bean)
                } else {
                    val conversationExt: ConversationExtBean? = getConversationExt(conversation.extField)
                    if (conversationExt != null) {
                        conversationExt.looked = true
                        conversationExt.ate = false
                        conversationExt.lookedTime = System.currentTimeMillis()
                    }
                    conversation.extField = Gson().toJson(conversationExt)
                }
            }
        }
        EventBus.getDefault().post(MessageEvent())
    }


    /**
     * Sets up the executors, the card click, audio, status bar spacing, the keyboard watcher, the
     * input mode buttons, the recycler and its adapter callbacks, refresh, sending, the emoji
     * fragment, and finally the first data load.
     */
    override fun initView() {
        // Keeps a city already set, for example from an earlier SearchAddressEvent, and fills it
        // from the location only when it is empty.
        if (city.isEmpty())city=mContext.getCityLocation()

        executorObjInstanceChexian= ExecutorObjInstance()
        executorObjInstance= ExecutorObjInstance()

        findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).setOnClickListener(ZhixiaoClickListener(this))
        // Tapping the card opens its detail screen. The third argument is true when the card's
        // userId equals the current user, and isXufei equal to 1 selects ChexianXufeiInfoActivity
        // instead of ChexianInfoActivity.
        findViewById<FrameLayout>(R.id.root_layout_chexian_info).setOnClickListener{
            if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
            if (chexianInfo==null)return@setOnClickListener
            if (chexianInfo!!.userId == getUserId(mContext)){
                if (chexianInfo!!.isXufei==1){
                    ChexianXufeiInfoActivity.newInstance(mContext,chexianInfo!!.id,true)
                  }else{
                   ChexianInfoActivity.newInstance(mContext,chexianInfo!!.id,true)
                }
            }else{
                if (chexianInfo!!.isXufei==1){
                    ChexianXufeiInfoActivity.newInstance(mContext,chexianInfo!!.id,false)
                }else{
                    ChexianInfoActivity.newInstance(mContext,chexianInfo!!.id,false)
                }
            }
        }

        // CompletionListener holds this activity weakly, so the player's callback does not keep a
        // finished screen in memory.
        manager= MediaManager(CompletionListener(this))

        //初始化管理器
        audioModeManager = AudioModeManager(mContext)
        //注册监听
        audioModeManager?.register()
        // When the audio mode manager reports the speaker turned off during playback, the sound
        // named by the tag of the last animated left or right voice view is played again on the
        // new route.
        audioModeManager?.setOnSpeakerListener(object : AudioModeManager.onSpeakerListener {
            override fun onSpeakerChanged(isSpeakerOn: Boolean) {
                if (!isSpeakerOn){
                    val audioManager = manager
                    val getxRecyclerViewAdapter = chatRecyclerData
                    if (getxRecyclerViewAdapter!=null&&audioManager!=null){
                        if (audioManager.isPlaying()){
                            if (getxRecyclerViewAdapter.mLastAnimViewLeft!=null&&getxRecyclerViewAdapter.mLastAnimViewLeft!!.tag!=null){
                                audioManager.playSound(getxRecyclerViewAdapter.mLastAnimViewLeft!!.tag.toString())
                            }

                            if (getxRecyclerViewAdapter.mLastAnimViewRight!=null&&getxRecyclerViewAdapter.mLastAnimViewRight!!.tag!=null){
                                audioManager.playSound(getxRecyclerViewAdapter.mLastAnimViewRight!!.tag.toString())
                            }
                        }
                    }
                }
            }
        })

        // On SDK 19 and above the real status bar height is used as the top margin of view_temp;
        // below that the margin is 0.
        val statusBar = if (Build.VERSION.SDK_INT >= 19) {
            AppUtil.getStatusBarReal(mContext);
        } else {
            0
        }
        val view=findViewById<View>(R.id.view_temp)
        viewSetLayoutParamsMarginLinear(view!!,0, statusBar, 0, 0);

        // The status bar is made transparent and fitsSystemWindows is off, which is why
        // view_temp's margin above reserves the status bar space by hand.
        immersionBar()
            ?.statusBarDarkFont(mContext.isDefaultSelector(), 0.2f)
            ?.keyboardEnable(false,50)
            ?.fitsSystemWindows(false)
            ?.transparentStatusBar()
            ?.init()
        // The window is not resized for the keyboard; keyboard space is instead reserved by the
        // invisible flAction that onKeyboardHeightChanged sizes.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);//软键盘弹出时不调整布局
        // Applies a keyboard height saved earlier so that the first opening of the panel already
        // has the right size.
        setHeightEmojiInit()
        // Reports keyboard show and hide through onKeyboardHeightChanged; it is closed in
        // onDestroy.
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()
        //各种监听
        findViewById<ImageButton>(R.id.add_img).setOnClickListener{
                // The action button opens the picker directly when it is already selected;
                // otherwise it switches the panel to tab 0 and leaves voice and emoji modes.
                if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
                KeyboardUtil.hideSoftKeyboard(this@ChatActivity);
                KeyboardUtil.showBottomFlag = 0;
                findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE

                findViewById<ImageButton>(R.id.jianpan_emoji_img).setImageResource(if (mContext.isDefaultSelector()) R.drawable.circle_jianpan_black else R.drawable.circle_jianpan_white)

                // A second press on the already selected button goes straight to the image and
                // video picker.
                if (it.isSelected) {
                    //去相册选择
                    initBothSelector()
                } else {
                    findViewById<ImageButton>(R.id.yuyin_img).setSelected(false);
                    findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE;
                    findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE;
                    findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false);
                    findViewById<ImageButton>(R.id.add_img).setSelected(true);
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE;
                    mFragment.setTabView(0)
                    val transaction = supportFragmentManager.beginTransaction()
                    // commitAllowingStateLoss avoids an exception if this runs after the activity
                    // has saved its state.
                    transaction.show(mFragment).commitAllowingStateLoss()

                    findViewById<ImageButton>(R.id.jianpan_emoji_img).setImageResource(  if (mContext.isDefaultSelector())  R.drawable.circle_jianpan_black else  R.drawable.circle_jianpan_white);
                }
        }
        findViewById<ImageButton>(R.id.jianpan_emoji_img).setOnClickListener{
            // Toggles the emoji tab: when already selected it calls setTabView(-1) and, unless
            // voice mode is on, closes the panel back to plain text input; otherwise it opens tab
            // 1 and shows the selected emoji icon.
            if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
            KeyboardUtil.hideSoftKeyboard( this@ChatActivity);
            KeyboardUtil.showBottomFlag = 1;
            findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE;

            if (it.isSelected) {
                mFragment.setTabView(-1)
                (findViewById<ImageButton>(R.id.jianpan_emoji_img)).setImageResource(  if (mContext.isDefaultSelector())  R.drawable.circle_jianpan_black else  R.drawable.circle_jianpan_white);
                if (! findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
                    findViewById<ImageButton>(R.id.add_img).setSelected(false);
                    findViewById<ImageButton>( R.id.yuyin_img).setSelected(false);
                    findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;
                    findViewById<MsgEditText>(R.id.chat_edit).setVisibility(View.VISIBLE);
                    findViewById<AudioRecorderButton>(R.id.voice_text).setVisibility(View.GONE);
                }
            } else {
                findViewById<ImageButton>(R.id.yuyin_img).setSelected(false);
                findViewById<AudioRecorderButton>(R.id.voice_text).visibility = View.GONE;
                findViewById<MsgEditText>(R.id.chat_edit).visibility = View.VISIBLE;
                findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(true);
                findViewById<ImageButton>(R.id.add_img).setSelected(false);
                findViewById<FrameLayout>(R.id.flAction).visibility =View. VISIBLE;
                (findViewById<ImageButton>(R.id.jianpan_emoji_img)).setImageResource(if (mContext.isDefaultSelector())  R.drawable.ic_chat_jp_emoji_black_selected else  R.drawable.ic_chat_jp_emoji_white_selected);
                mFragment.setTabView(1)
            }
        }
        findViewById<ImageButton>(R.id.yuyin_img).setOnClickListener{

            // Toggles voice mode. Entering it swaps the text field for the record button,
            // deselects the other modes and closes the panel; leaving it restores the text field.
            if (KeyboardUtil.isFastDoubleClick())return@setOnClickListener
            KeyboardUtil.hideSoftKeyboard( this@ChatActivity);
            if (  findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
                findViewById<AudioRecorderButton>(R.id.voice_text).setVisibility( View.GONE);
                findViewById<MsgEditText>( R.id.chat_edit).setVisibility(View.VISIBLE);
                findViewById<ImageButton>( R.id.yuyin_img).setSelected(false);
                findViewById<ImageButton>(R.id.yuyin_img).setImageResource(if (mContext.isDefaultSelector())R.drawable.circle_yuyin_black else R.drawable.circle_yuyin_white );

                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;

            } else {
                findViewById<AudioRecorderButton>( R.id.voice_text).setVisibility( View.VISIBLE);
                findViewById<MsgEditText>( R.id.chat_edit).setVisibility(View.GONE);
                 findViewById<ImageButton>(R.id.yuyin_img).setImageResource(if (mContext.isDefaultSelector())R.drawable.ic_keyboard_black else R.drawable.ic_keyboard );

                findViewById<ImageButton>( R.id.yuyin_img).setSelected(true);
                findViewById<ImageButton>( R.id.add_img).setSelected(false);
                findViewById<ImageButton>( R.id.jianpan_emoji_img).setSelected(false);
                findViewById<FrameLayout>( R.id.flAction).visibility=View.GONE;

                // Entering voice mode resets the emoji button to the black keyboard icon.
                findViewById<ImageButton>( R.id.jianpan_emoji_img).setImageResource(   R.drawable.circle_jianpan_black  );
            }
        }


        findViewById<AudioRecorderButton>(R.id.voice_text).setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener{
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {

                // Recorded length is truncated to whole seconds, so 3.7 s is sent as 3; a null
                // file path sends nothing.
                val secondes= audioSeconds.toInt()
                LogUtil.show("===============录音完成===="+audioSeconds+"========"+secondes+"======="+audioFilePath,"record")
                if (audioFilePath != null) {
                    requestSendVoice(audioFilePath,secondes);
                }
            }

        })


        if (isGroup){
            findViewById<LayoutHeader>(  R.id.layout_header).setTitle( toUserName);
        }else{
            findViewById<LayoutHeader>(  R.id.layout_header).setTitle( toUserName);
        }


        // The more button opens group settings for groups and chat settings for single chats,
        // after collapsing the panel unless it is VISIBLE.
        findViewById<LayoutHeader>(  R.id.layout_header).getMoreImg().visibility=View.VISIBLE
        findViewById<LayoutHeader>(  R.id.layout_header).getMoreImg().setImageResource( if (mContext.isDefaultSelector())  R.drawable.ic_more_title else  R.drawable.ic_more_title_white)
        findViewById<LayoutHeader>(  R.id.layout_header).getMoreImg().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())return
                AppUtil.hideInput(this@ChatActivity)

            if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false;
        }
                if (isGroup){
                    ChatGroupSettingActivity.newInstance(mContext,conversationId)
                }else{
                    ChatSettingActivity.newInstance(mContext,conversationId)
                }

            }

        })



        chatRecyclerData = ChatRecyclerData();
        // requestType from the adapter selects the action: 1 profile, 2 map, 4 video, 5 and 6
        // hongbao, 7 and 8 zhuanzhang, 9 card details; 3 does nothing. Each branch first checks
        // that valueDataList[0] has the expected type.
        mAdapter=chatRecyclerData!!.initData(mContext, findViewById(R.id.recycler_view), mList, conversationId, object : ChatRecyclerData.ChatDataListener {
            override fun clickItem(datas: BaseParams) {

                if (datas.requestType == 1) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is  MessageBean) return;
                    val bean = dataInfo as MessageBean;
                    // Tapping one's own avatar does nothing; other senders open
                    // ChatSettingActivity with their fromId.
                    if (bean.fromId != getUserId(mContext).toString()) {
                        ChatSettingActivity.newInstance(mContext, bean.fromId)
                    }
                } else if (datas.requestType == 2) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is  MessageBean) return;
                    val bean = dataInfo as MessageBean;
                    ShowMapAddressActivity.newInstance(mContext,bean.latitude, bean.longitude, bean.addressEvent)
                } else if (datas.requestType == 3) {


                } else if (datas.requestType == 4) {
                    // A video row opens VideoPlayFragmentActivity as a one-item local list, with
                    // isLastPage set so that no further pages are requested.
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is DataInfoBean) return;

                    val dataInfoBean = dataInfo as DataInfoBean

                    val videoInfoList : ArrayList<Any>  = ArrayList()
                    videoInfoList.add(dataInfoBean)

                    val vodRequestParamsEvent= VideoPlayFragmentActivity.VodRequestParamsEvent()
                    vodRequestParamsEvent.listInfo=videoInfoList
                    vodRequestParamsEvent.entryType=-1
                    vodRequestParamsEvent.isLocalVod=true
                    vodRequestParamsEvent.userId=0
                    vodRequestParamsEvent.vodId=0
                    vodRequestParamsEvent.categoryId=0
                    vodRequestParamsEvent.positionInfo=0
                    vodRequestParamsEvent.eventType=""
                    vodRequestParamsEvent.pageNum=0
                    vodRequestParamsEvent.isLastPage=true

                    VideoPlayFragmentActivity.newInstance(mContext,-1,vodRequestParamsEvent)

                } else if (datas.requestType == 5) {
                    //领取红包
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean
                    if (chatBean.redPacketInfo != null) {
                        if (!isAllowSendMessage())return
                        // msgId is copied onto the info before the requests below because
                        // requestUpdateZhuanzhangStatus returns early when msgId is missing.
                        chatBean.redPacketInfo!!.msgId=chatBean.msgId


                        // Status 0 leads to requestGetHongbao and any other status to a status
                        // refresh through requestUpdateHongbaoStatus.
                        if (chatBean.redPacketInfo!!.status == 0) {

                            requestGetHongbao(chatBean.redPacketInfo!!);
                        } else {
                            requestUpdateHongbaoStatus(chatBean.redPacketInfo);

                        }
                    }
                } else if (datas.requestType == 6) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean
                    if (chatBean.redPacketInfo != null) {

                        if (!isAllowSendMessage())return
                        chatBean.redPacketInfo!!.msgId=chatBean.msgId
                        requestUpdateHongbaoStatus(chatBean.redPacketInfo);

                    }
                } else if (datas.requestType == 7) {
                    //领取转账
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean


                    // Only a zhuanzhang with status 0 starts requestGetZhuanzhang; other statuses
                    // do nothing on this tap.
                    if (chatBean.transferInfo != null) {
                        if (chatBean.transferInfo!!.status == 0) {

                            if (!isAllowSendMessage())return
                            chatBean.transferInfo!!.msgId=chatBean.msgId
                            requestGetZhuanzhang(chatBean.transferInfo!!)

                        }
                    }

                } else if (datas.requestType == 8) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;
                    val chatBean = dataInfo as MessageBean


                    if (chatBean.transferInfo != null) {

                        if (!isAllowSendMessage())return
                        chatBean.transferInfo!!.msgId=chatBean.msgId
                        requestUpdateZhuanzhangStatus(chatBean.transferInfo)
                    }

                } else if (datas.requestType == 9) {
                    if (datas.valueDataList.isEmpty()) return;
                    val dataInfo = datas.valueDataList[0];
                    if (dataInfo == null || dataInfo !is MessageBean) return;


                    val chatBean = dataInfo as MessageBean
                    // The first card field with a non-zero id, checked in this order, picks the
                    // detail screen; each field is dereferenced with !! before its id is read.
                    if(chatBean.chexianInfo!!.id!=0){
                        ChexianInfoActivity.newInstance(mContext,chatBean.chexianInfo!!.id)

                    }else   if(chatBean.chexianQiangdanInfo!!.id!=0){
                        ChexianQiangdanInfoActivity.newInstance(mContext,chatBean.chexianQiangdanInfo!!.id)

                    }else   if(chatBean.qitaBaoxianInfo!!.id!=0){
                        QitabaoxInfoActivity.newInstance(mContext,chatBean.qitaBaoxianInfo!!.id)
                    }else  if(chatBean.maichezucheInfo!!.id!=0){
                        MaichezucheInfoActivity.newInstance(mContext,chatBean.maichezucheInfo!!.id)

                    }else  if(chatBean.sijiqiuzhiInfo!!.id!=0){
                        SijizhaopinInfoActivity.newInstance(mContext,chatBean.sijiqiuzhiInfo!!.id)
                    }
                    else  if(chatBean.gucheInfo!!.id!=0){
                        ChezhaohuoInfoActivity.newInstance(mContext,chatBean.gucheInfo!!.id)

                    }else  if(chatBean.cheguanyewuInfo!!.id!=0){
                        CheguanyewuInfoActivity.newInstance(mContext,chatBean.cheguanyewuInfo!!.id)

                    }else  if(chatBean.weixiujyInfo!!.id!=0){
                        WeixiujiuyInfoActivity.newInstance(mContext,chatBean.weixiujyInfo!!.id)

                    }else  if(chatBean.shixinryInfo!!.id!=0){
                        ShixinryInfoActivity.newInstance(mContext,chatBean.shixinryInfo!!.id)

                    }
                    else  if(chatBean.chanpinshInfo!!.id!=0){
                        ChanpinshenghInfoActivity.newInstance(mContext,chatBean.chanpinshInfo!!.id)
                    }


                }
            }
        },  manager, isGroup)




        // Sets up the refresh layout around the recycler view with the two flags true and false.
        ViewUtil.initSrlRecycler(findViewById(R.id.srl), findViewById(R.id.recycler_view), true, false);
        // Pull to refresh and load-more both call requestChatList(false), which loads the next
        // older page through getData.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(p0: RefreshLayout) {
                requestChatList(false)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :OnLoadmoreListener{
            override fun onLoadmore(p0: RefreshLayout) {
               requestChatList(false)
            }

        })




        // Blank text only shows a toast; otherwise the full text of chat_edit is passed to
        // requestSendText, which clears the field after queuing the message.
        findViewById<TextViewApp>(R.id.fasong_sixin).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())return
                val s = findViewById<MsgEditText>(R.id.chat_edit).getText().toString();
                if (TextUtils.isEmpty(s)) {
                    showToast("发送内容不能为空");

                    return;
                }
               requestSendText(findViewById<MsgEditText>(R.id.chat_edit).text.toString())

            }

        })

                                                     //抬起手指时弹出软键盘
        findViewById<MsgEditText>(R.id.chat_edit).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // On finger up the decor view drops focus and the keyboard is requested; returning
                // false lets the EditText still handle the touch and place the cursor.
                if (event!!.getAction() == MotionEvent.ACTION_UP) {
                    this@ChatActivity.mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(this@ChatActivity.mContext, this@ChatActivity.findViewById(R.id.chat_edit));
                }
                return false
            }

        })
        // MessageTextWatcher receives this activity and watches every text change in chat_edit.
        findViewById<MsgEditText>(R.id.chat_edit).addTextChangedListener(MessageTextWatcher(this))


        // isGroup is passed so the fragment can set its action items for group or single chats.
        mFragment = EmojiFragment.newInstance(isGroup);


        mFragment.setOnEmojiClick(object :  EmojiFragment.OnEmojiClick{

            override fun emojiClick(emoji: String) {
                findViewById<MsgEditText>(R.id.chat_edit).editableText.insert(findViewById<MsgEditText>(R.id.chat_edit).selectionStart, emoji);
                findViewById<MsgEditText>(R.id.chat_edit).setSelection(findViewById<MsgEditText>(R.id.chat_edit).selectionStart);

            }

            override fun emojiClick(emoji: EmojiIconInfo) {
                val spanEmojiText = EmojiUtils.getSmiledText(mContext, emoji.emojiText)
                // Caps the text at 500 characters. For example, 495 characters plus a 6-character
                // emoji span is 501, so the emoji is refused with a toast.
                if (findViewById<MsgEditText>(R.id.chat_edit).text.length + spanEmojiText.length > 500) {
                    showToast("最多输入500字");

                    return;
                }
                findViewById<MsgEditText>(R.id.chat_edit).editableText.insert(findViewById<MsgEditText>(R.id.chat_edit).selectionStart, spanEmojiText);
                findViewById<MsgEditText>(R.id.chat_edit).setSelection(findViewById<MsgEditText>(R.id.chat_edit).selectionStart);
            }

            override fun emojiDelete() {
                // Sends a DEL key up and then a DEL key down to chat_edit; the key down is what
                // deletes like the backspace key.
                val event1 = KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL)
                val event2 = KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL)
                findViewById<MsgEditText>(R.id.chat_edit).onKeyUp(KeyEvent.KEYCODE_DEL,event1);
                findViewById<MsgEditText>(R.id.chat_edit).onKeyDown(KeyEvent.KEYCODE_DEL,event2);
            }

            override fun clickItem(type: Int) {

                // Every action item is checked by isAllowSendMessage first, so the risk tip and
                // the stranger cap also block the picker, camera, transfer and location screens.
                if (!isAllowSendMessage())return

                if (type == EmojiFragment.TYPE_TUPIAN) {
                    initBothSelector()
                } else if (type == EmojiFragment.TYPE_PAIZHAO) {
                    // The hashCode tag lets eventInfo(VideoEventBean) and
                    // eventInfo(TakePhotoEvent) accept only results meant for this screen.
                    VodCameraActivity.newInstance(mContext,mContext.hashCode().toString())
                } else if (type == EmojiFragment.TYPE_HONGBAO) {
                } else if (type == EmojiFragment.TYPE_ZHUANZ) {
                    ZhuanzActivity.newInstance(mContext,conversationId,toUserName,toUserHeadIcon,mContext.hashCode().toString())
                } else if (type == EmojiFragment.TYPE_WEIZHI) {
                    // When city is empty and the location reads 不限, the search starts in 北京;
                    // otherwise the location's city is used.
                    val cityValue=if (city.isEmpty()){

                        if (mContext.getCityLocation()=="不限") {
                            "北京"
                        }else{
                            mContext.getCityLocation()
                        }
                    }else{
                        city
                    }
                    SearchAddressActivity.newInstance(mContext,cityValue,mContext.hashCode().toString(),"请输入地址")
                }
            }

        })




        val transaction = supportFragmentManager.beginTransaction()
        // commitNow adds the fragment immediately rather than queuing it, so later show and
        // setTabView calls find it attached.
        transaction.add(R.id.fl_emoji, mFragment, EmojiFragment::class.java.name).commitNowAllowingStateLoss()


        findViewById<HeaderRecyclerView>(R.id.recycler_view).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Dragging the list ends any running refresh or load, hides the keyboard and
                // closes the panel, and returns false so the list still scrolls.
                if (event!!.getAction() == MotionEvent.ACTION_MOVE) {
                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()

                    AppUtil.hideInput(this@ChatActivity)

                    findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE;
                    findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                    findViewById<ImageButton>(R.id.add_img).isSelected = false;
                }
                return false
            }

        })
        // Kept last so every view, listener and the adapter exist before the first page loads.
        initData()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Only link clicks tagged with this screen's hashCode are handled: a non-zero objectId opens
     * that user, otherwise event.name is opened in a web view.
     */
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            if (event.objectId != 0) {
                UserInfoActivity.newInstance(mContext, event.objectId)
            } else {
                WebViewActivity.newInstance(mContext, event.name ?: "", "")
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun eventInfo(event: ChatRecyclerData.CollectMessageEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            val messageBean = event.info
            if (messageBean != null) {
                // Classifies the message in order: voice when remoteVoicePath is set or
                // voiceSeconds is positive, then video, then image, else text. These are passed to
                // requestCollect as types 1, 3, 2 and 0.
                if (messageBean.remoteVoicePath.isNullOrEmpty() && messageBean.voiceSeconds <= 0) {
                    if (messageBean.remoteVodPath.isNullOrEmpty() && messageBean.vodSeconds <= 0) {
                        if (messageBean.imagePath.isNullOrEmpty()) {
                            // text
                            requestCollect(
                                StringUtil.decode(messageBean.lastMessage),
                                null,
                                null,
                                messageBean.fromName,
                                messageBean.fromId.toInt(),
                                0
                            )
                        } else {
                            // image
                            requestCollect(
                                null,
                                messageBean.imagePath,
                                null,
                                messageBean.fromName,
                                messageBean.fromId.toInt(),
                                2
                            )
                        }
                    } else {
                        // video
                        requestCollect(
                            null,
                            messageBean.remoteVodPath,
                            messageBean.vodSeconds,
                            messageBean.fromName,
                            messageBean.fromId.toInt(),
                            3
                        )
                    }
                } else {
                    // voice
                    requestCollect(
                        null,
                        messageBean.remoteVoicePath,
                        messageBean.voiceSeconds,
                        messageBean.fromName,
                        messageBean.fromId.toInt(),
                        1
                    )
                }
            }
        }
    }


    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun eventInfo(event: ContactListFragment.SelectListEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            // Only selectType 2 is handled; the first picked person gets an empty ateValue and
            // each later one gets "@".
            if (event.selectType == 2) {
                event.list?.let {
                    if (!it.isEmpty()) {
                        it.forEachIndexed { index, personInfoBean ->
                            ateData(personInfoBean, if (index == 0) "" else "@")
                        }
                    }
                }
            }

        }
    }

    /**
     * Posts a PublishEvent of type 6 tagged with this screen's hashCode; eventInfo(PublishEvent)
     * turns it into an at span in chat_edit.
     */
    private fun ateData(info: PersonInfoBean, ate: String) {
        val p = PublishEvent()
        p.eventType = mContext.hashCode().toString()
        p.type = 6
        p.ateName = info.nickname
        p.ateId = info.userId
        p.ateValue = ate
        EventBus.getDefault().post(p)
    }



    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun eventInfo(event: PublishEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            when (event.type) {
                6 -> {
                    // addAtSpan takes the value, name and id; the id is kept by MsgEditText and
                    // read back as userIdString when sending.
                    findViewById<MsgEditText>(R.id.chat_edit).addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
                }
                7 -> {
                    requestSendMingpian(event.personInfoBean)
                }
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Appends a message sent elsewhere to this list, only when toId equals conversationId, and
     * only when emMessage is present.
     */
    fun eventInfo(event: RefreshChatEvent) {
        if (event.toId.equals(conversationId)) {
            val bean = MessageBean()
            if (event.emMessage != null) {
                bean?.emMessage = event.emMessage!!
                bean?.fromId = getUserId(mContext).toString()
                bean?.fromHeadIcon = this.getUrl()
                bean?.fromName = this.getName()
                bean?.lastMessage = event.lastMessage
                bean?.lastTime = event.emMessage!!.msgTime
                bean?.dataInfoBean = event.dataInfoBean
                mList.add(bean)
                notifyDataSetChanged()
                if (mAdapter != null) {
                    findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
                }

            }

        }
    }



    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }



    /**
     * The first back press closes an open panel, and only a press with the panel GONE leaves the
     * screen.
     */
    override fun onBackPressed() {
        val flAction = findViewById<FrameLayout>(R.id.flAction)
        if (flAction.visibility != View.GONE) {
            flAction.visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so that the conversation id, type and group flags
        // are set before anything the base onCreate starts.
        toUserName = intent.getStringExtra("nameTitle") ?: ""
        // newInstance puts a non-empty conversationId and a conversationType with a default, so
        // these !! hold for launches that go through it.
        conversationId = intent.getStringExtra("conversationId")!!
        conversationType = intent.getStringExtra("conversationType")!!
        // A conversationId of "-666" marks isKefu.
        isKefu = conversationId == "-666"
        messageChatType  =   if (conversationType == "gc_") ChatType.GroupChat else ChatType.Chat
        isGroup =  conversationType == "gc_"
        super.onCreate(savedInstanceState)


    }

    /**
     * Always posts the refresh through runOnUiThread, so it works from background threads; on the
     * main thread it runs at once.
     */
    internal fun notifyDataSetChanged() {
        mContext.runOnUiThread {
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }


    /**
     * Shows the loading state, then loads the title data and the first page.
     */
    private fun initData() {
        showEmptyLoading()
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }


    /**
     * Reloads the same things as initData, without the loading state.
     */
    override fun retry() {
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }


    private fun requestGetZhuanzhang(info: RedPacketInfo) {
        // Shows a loading dialog and calls lingZhuanzhang with the info id; ZhuanzhangObserver
        // receives the result together with the info.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().lingZhuanzhang(info.id),
            mContext,
            this,
            ZhuanzhangObserver(this, info, mContext)
        )
    }


    /**
     * A first load resets pageNum to 0; queryDB then drives getData and dealData.
     */
    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 0
        }
        queryDB(isFirst)
    }

    /**
     * Loads one page of history from the SDK conversation into messageListTemp, marks all messages
     * read, and enables pull to refresh only while older messages remain.
     */
    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        val con = EMClient.getInstance().chatManager()
            .getConversation(conversationId.toString())
        if (con != null) {
            allMsgCount = con.allMsgCount
            con.markAllMessagesAsRead()
            messageList.clear()
            if (isFirst) {
                messageList.addAll(con.allMessages ?: mutableListOf())
                val count = messageList.size
                // First page: the SDK's in-memory messages are topped up to pageSize from the
                // database. For example, 3 loaded out of 50 adds 17; 25 already loaded adds none
                // and all 25 are used.
                if (count < con.allMsgCount && count < pageSize) {
                    val msgId = if (messageList.isNotEmpty()) {
                        messageList[0].msgId
                    } else {
                        ""
                    }
                    messageList.addAll(con.loadMoreMsgFromDB(msgId, pageSize - count)?: mutableListOf())
                }
            } else {
                // Later pages ask the database for pageSize messages starting from the msgId of
                // the first in-memory message; with none in memory an empty id is passed.
                val list = con.allMessages ?: mutableListOf()
                val msgId = if (list.isEmpty()) {
                    ""
                } else {
                    list[0].msgId
                }
                messageList.addAll(con.loadMoreMsgFromDB(msgId, pageSize)?: mutableListOf())
            }
            messageListTemp.clear()
            messageList.forEach {
                dealMessage(it, messageListTemp!!)
            }
            messageListTemp.sortWith(ChatComparator())
            // Counts the rows already shown plus this page. For example, 20 shown plus 15 new
            // equals 35 of 35, so this is the last page and refresh is turned off.
            isLastPage = (mList.size + messageListTemp.size) == allMsgCount
        }
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(if (isLastPage) false else true)

    }

    /**
     * Returns null for empty text, text without "{" and JSON that fails to parse, so callers only
     * have to check for null.
     */
    internal fun getConversationExt(json: String?): ConversationExtBean? {
        if (!json.isNullOrEmpty()) {
            if (json.contains("{")) {
                try {
                    return Gson().fromJson(json, object : TypeToken<ConversationExtBean>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Requires both "[" and "{", that is a JSON array of objects, before parsing the at list.
     */
    private fun getMessageAteInfoExt(json: String?): ArrayList<MessageExtBean.AteInfoBean>? {
        if (!json.isNullOrEmpty()) {
            if (json.contains("[") && json.contains("{")) {
                try {
                    return Gson().fromJson(json, object : TypeToken<ArrayList<MessageExtBean.AteInfoBean>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Parses the whole "isMsgExt" value; dealMessage drops a message whose attribute is present
     * but yields null here.
     */
    internal fun getMessageExt(json: String?): MessageExtBean? {
        if (!json.isNullOrEmpty()) {
            if (json.contains("{")) {
                try {
                    return Gson().fromJson(json, MessageExtBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }



    /**
     * 获取消息自定义字段
     */
    fun getMessageExtJson(message: EMMessage?): String {
        // Reads the "isMsgExt" attribute, defaulting to an empty string, and maps a null message
        // to an empty string as well.
        return message?.getStringAttribute("isMsgExt", "") ?: ""
    }

    /**
     * 获取聊天个人信息
     */
    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        // These parsers share one pattern: null when the text is empty or lacks "{", otherwise
        // Gson parsing with errors printed and null returned.
        if (json.isNullOrEmpty() || !json.contains("{")) {
            return null
        }
        try {
            return Gson().fromJson(json, PersonInfoBean::class.java);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取聊天数据信息
     */
    private fun getMessageDataInfoExt(json: String?): DataInfoBean? {
        if (json.isNullOrEmpty() || !json.contains("{")) {
            return null
        }
        try {
            return Gson().fromJson(json, DataInfoBean::class.java);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取聊天礼品信息
     */
    private fun getMessageGiftInfoExt(json: String?): GiftListInfoBean.GiftListBean? {
        if (json.isNullOrEmpty() || !json.contains("{")) {
            return null
        }
        try {
            return Gson().fromJson(json, GiftListInfoBean.GiftListBean::class.java);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取聊天车险信息
     */
    private fun getMessageChexianInfoExt(json: String?): DataInfoBean? {
        // Every card field of the ext (chexian, qiangdan, qita, maiche, siji, guche, cheguan,
        // weixiu, shixin, chanpin) is parsed with this one DataInfoBean parser.
        if (json.isNullOrEmpty() || !json.contains("{")) {
            return null
        }
        try {
            return Gson().fromJson(json, DataInfoBean::class.java);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取聊天交易信息
     */
    private fun getMessageRedPacketInfoExt(json: String?): RedPacketInfo? {
        if (json.isNullOrEmpty() || !json.contains("{")) {
            return null
        }
        try {
            return Gson().fromJson(json, RedPacketInfo::class.java);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 对象转json
     */
    fun toJsonMessageExt(info: MessageExtBean?): String {
        // Gson output for the ext bean; the result is stored with messageSetAttr and read back by
        // getMessageExt.
        return Gson().toJson(info)
    }

    /**
     * 对象转json
     */
    fun toJsonRedPacketExt(info: RedPacketInfo?): String {
        return Gson().toJson(info)
    }

    /**
     * 根据消息Id获取消息实例
     */
    fun getChatMessage(msgId: String?): EMMessage? {
        // A null or empty id returns null without asking the SDK.
        if (msgId.isNullOrEmpty()) {
            return null
        }
        return EMClient.getInstance().chatManager().getMessage(msgId)
    }

    /**
     * 更新消息
     */
    fun updateChatMessage(emMessage: EMMessage?) {
        EMClient.getInstance().chatManager().updateMessage(emMessage)
    }

    /**
     *  设置消息扩展属性
     */
    fun messageSetAttr(emMessage: EMMessage, json: String) {
        // Writes the same "isMsgExt" key that getMessageExtJson reads.
        emMessage.setAttribute("isMsgExt", json)
    }

    /**
     *  转化消息bean
     */
    private fun dealMessage(
        emMessage: EMMessage,
        listMessage: ArrayList<MessageBean>,
        isReceiver: Boolean = false
    ) {
        // Converts one EMMessage into a MessageBean, sends a read ack when needed, and adds the
        // bean to listMessage unless the type or ext rules below drop it.
        val bean = MessageBean()
        bean.isAcked = emMessage.isAcked//接收回执状态
        bean.msgId = emMessage.msgId
        bean.emMessage = emMessage
        bean.lastTime = emMessage.msgTime
        bean.fromId = emMessage.from
        // A message from someone else that has no ack yet gets a read ack; the string form of
        // getUserId is compared with emMessage.from.
        if (bean.fromId != "${getUserId(mContext)}" && !bean.isAcked) {
            EMClient.getInstance().chatManager().ackMessageRead(conversationId, bean.msgId)//发送已读回执
        }
        // The listened flag becomes 1 or 0 so that voice rows can show whether they were played.
        bean.setReadedVoice(if (emMessage.isListened) 1 else 0)
        // A null type is treated as text.
        when (emMessage.type ?: EMMessage.Type.TXT) {
            EMMessage.Type.TXT -> {
                if (emMessage.body is EMTextMessageBody) {
                    bean.lastMessage = (emMessage.body as EMTextMessageBody).getMessage();
                }
            }
            EMMessage.Type.IMAGE -> {
                if (emMessage.body is EMImageMessageBody) {
                    val body = emMessage.body as EMImageMessageBody
                    // The remote image url is preferred; the local path covers images that have
                    // not been uploaded yet.
                    bean.imagePath = body.remoteUrl
                    if (bean.imagePath.isNullOrEmpty()) {
                        bean.imagePath = body.localUrl
                    }
                }
            }
            EMMessage.Type.VIDEO -> {
                if (emMessage.body is EMVideoMessageBody) {
                    val body = emMessage.body as EMVideoMessageBody
                    bean.vodPath = body.localUrl
                    bean.remoteVodPath = body.remoteUrl
                    bean.vodThumbPath = body.thumbnailUrl
                    bean.vodSeconds = body.duration

                }
            }
            EMMessage.Type.LOCATION -> {
                if (emMessage.body is EMLocationMessageBody) {
                    val body = emMessage.body as EMLocationMessageBody
                    bean.latitude = body.latitude
                    bean.longitude = body.longitude
                    bean.address = body.address

                }
            }
            EMMessage.Type.VOICE -> {
                if (emMessage.body is EMVoiceMessageBody) {
                    val body = emMessage.body as EMVoiceMessageBody
                    bean.voicePath = body.localUrl
                    bean.remoteVoicePath = body.remoteUrl
                    bean.voiceSeconds = body.length

                }
            }
            EMMessage.Type.FILE -> {
                // 文件消息不加入列表
                return
            }
            // Command messages are only logged and never become rows.
            EMMessage.Type.CMD -> {
                if (emMessage.body is EMCmdMessageBody) {
                    val body = emMessage.body as EMCmdMessageBody
                    val action =
                        body.action() //获取自定义action
                    LogUtil.show("=======action:$action=====", "CMD")
                }
                return
            }

        }
        LogUtil.show(
            "==isAcked==${emMessage.isAcked}" +
                    "========isUnread====${emMessage.isUnread}" +
                    "====msgId====${emMessage.msgId}" + "====content=====${
                StringUtil.decode(bean.lastMessage)
            }"
            ,
            "环信"
        )
        val json = getMessageExtJson(emMessage)
        // Messages without an ext attribute are added as they are, without sender name or avatar.
        if (json.isEmpty()) {
            listMessage.add(bean)
            return
        }
        // When the attribute is present but getMessageExt returns null, none of the branches below
        // run and the message is not added.
        val ext = getMessageExt(json)
        if (ext != null) {
            bean.fromHeadIcon = ext.userHeadIcon
            bean.fromName = ext.userName
            bean.msgType = ext.msgType

            // Each optional part (at list, card, data, gift, card fields) is copied only when its
            // JSON parses, so missing parts leave the bean's defaults.
            val atList = getMessageAteInfoExt(ext.ateInfo)
            if (atList != null) {
                bean.listAte = atList
            }
            val personInfo = getMessagePersonExt(ext.personInfo)
            if (personInfo != null) {
                bean.personInfoBean = personInfo
            }

            val dataInfo = getMessageDataInfoExt(ext.dataInfo)
            if (dataInfo != null) {
                bean.dataInfoBean = dataInfo
            }

            val giftInfo = getMessageGiftInfoExt(ext.giftInfo)
            if (giftInfo != null) {
                bean.giftInfoBean = giftInfo
            }

            val chexianInfo = getMessageChexianInfoExt(ext.chexianInfo)
            if (chexianInfo != null) {
                bean.chexianInfo = chexianInfo
            }

            val chexianQiangdanInfo = getMessageChexianInfoExt(ext.chexianQiangdanInfo)
            if (chexianQiangdanInfo != null) {
                bean.chexianQiangdanInfo = chexianQiangdanInfo
            }

            val qitaBaoxianInfo = getMessageChexianInfoExt(ext.qitaBaoxianInfo)
            if (qitaBaoxianInfo != null) {
                bean.qitaBaoxianInfo = qitaBaoxianInfo
            }

            val maichezucheInfo = getMessageChexianInfoExt(ext.maichezucheInfo)
            if (maichezucheInfo != null) {
                bean.maichezucheInfo = maichezucheInfo
            }

            val sijiqiuzhiInfo = getMessageChexianInfoExt(ext.sijiqiuzhiInfo)
            if (sijiqiuzhiInfo != null) {
                bean.sijiqiuzhiInfo = sijiqiuzhiInfo
            }

            val gucheInfo = getMessageChexianInfoExt(ext.gucheInfo)
            if (gucheInfo != null) {
                bean.gucheInfo = gucheInfo
            }

            val cheguanyewuInfo = getMessageChexianInfoExt(ext.cheguanyewuInfo)
            if (cheguanyewuInfo != null) {
                bean.cheguanyewuInfo = cheguanyewuInfo
            }

            val weixiujyInfo = getMessageChexianInfoExt(ext.weixiujyInfo)
            if (weixiujyInfo != null) {
                bean.weixiujyInfo = weixiujyInfo
            }

            val shixinryInfo = getMessageChexianInfoExt(ext.shixinryInfo)
            if (shixinryInfo != null) {
                bean.shixinryInfo = shixinryInfo
            }

            val chanpinshInfo = getMessageChexianInfoExt(ext.chanpinshInfo)
            if (chanpinshInfo != null) {
                bean.chanpinshInfo = chanpinshInfo
            }

            // msgType 2 carries a hongbao: the info gets this msgId, is attached to the row, and
            // its status is refreshed.
            val redPacketInfo = getMessageRedPacketInfoExt(ext.redPacketInfo)
            if (redPacketInfo != null && bean.msgType == 2) {
                redPacketInfo.msgId = bean.msgId
                bean.redPacketInfo = redPacketInfo

                requestUpdateHongbaoStatus(redPacketInfo)//更新红包

            }

            // msgType 5 does the same for a zhuanzhang, including the status refresh through the
            // server.
            val transferInfo = getMessageRedPacketInfoExt(ext.transferInfo)
            if (transferInfo != null && bean.msgType == 5) {
                transferInfo.msgId = bean.msgId
                bean.transferInfo = transferInfo
                requestUpdateZhuanzhangStatus(transferInfo)//更新转账
            }

            // Types 4 and 7 are never shown as rows; they only trigger a status update with
            // isDelete true for the hongbao or zhuanzhang.
            if (bean.msgType == 4 || bean.msgType == 7) {
                if (bean.msgType == 4) {
                    requestUpdateHongbaoStatus(
                        getMessageRedPacketInfoExt(ext.redPacketInfo),
                        true
                    )//更新红包
                } else {
                    requestUpdateZhuanzhangStatus(
                        getMessageRedPacketInfoExt(ext.transferInfo),
                        true
                    )//更新转账
                }
            } else if (bean.msgType == 3 || bean.msgType == 6) {
                // 他人发来的此类消息只在自己是红包或转账对应用户时显示
                if (bean.fromId != "${getUserId(mContext)}") {
                    // The current user's id must match the userId of the hongbao or zhuanzhang
                    // info; the sender's own messages of these types are never added.
                    if ((redPacketInfo != null && getUserId(mContext) == redPacketInfo.userId) ||
                        (transferInfo != null && getUserId(mContext) == transferInfo.userId)
                    ) {
                        listMessage.add(bean)
                    }
                }

            } else {
                // Every other msgType, including 2 and 5, becomes a visible row.
                listMessage.add(bean)
            }

        }
    }

    /**
     * 更新转账状态
     */
    private fun requestUpdateZhuanzhangStatus(info: RedPacketInfo?, isDelete: Boolean = false) {
        // Returns without a request when the info is null or has no msgId; otherwise it fetches
        // getZhuanzhangInfo(info.id), and UpdateZhuanzhangStatusObserver receives isDelete.
        if (info == null) {
            return
        }
        val msgId = info.getMsgId()
        if (msgId.isNullOrEmpty()) {
            return
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getZhuanzhangInfo(
                info.id
            ), mContext, this,
            UpdateZhuanzhangStatusObserver(this, info, isDelete, mContext)
        )

    }

    /**
     * Runs after getData has filled messageListTemp; the page then goes through
     * requestMessageUserinfo as a history page (isReceiver false).
     */
    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        requestMessageUserinfo(messageListTemp, isFirst)
    }


    /**
     * Video results tagged with this screen's hashCode are sent with no thumbnail path;
     * event.duration is divided by 1000 in requestSendVideo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        if (event.eventType == mContext.hashCode().toString()) {
            LogUtil.show("===event.path, event.thumbPath, event.duration====${event.path}=====${event.thumbPath}=========${event.duration}=", "chat")
            requestSendVideo(event.path, null, event.duration)
        }
    }

    /**
     * Camera photos tagged with this screen's hashCode are sent as images with the default
     * isYuantu of true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            requestSendImg(event.path)
        }
    }

    /**
     * A non-empty nameAlias renames the title; isDelete closes the screen. Otherwise the messages
     * of this conversation are converted, sorted and passed on as received messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (!TextUtils.isEmpty(event.nameAlias)) {
            toUserName = event.nameAlias
            findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)
        }
        if (event.isDelete) {
            finish()
            return
        }
        if (event.messageList.isEmpty()) {
            return
        }
        val list = ArrayList<MessageBean>()
        // Events can carry messages from other conversations, so each one is filtered by
        // conversationId before conversion.
        for (i in 0 until event.messageList.size) {
            if (event.messageList[i].conversationId() == conversationId) {
                dealMessage(event.messageList[i], list, true)
            }
        }
        Collections.sort(list, ChatComparator())
        requestMessageUserinfo(list, false, isReceiver = true)
    }

    /**
     * When any message in the event belongs to this conversation, every row is marked acked; the
     * list is redrawn once for each matching message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: IsReadedEvent) {
        if (event.messageList.isEmpty()) {
            return
        }
        for (i in 0 until event.messageList.size) {
            if (event.messageList[i].conversationId() == conversationId) {
                for (i in 0 until mList.size) {
                    mList[i].isAcked = true
                }
                notifyDataSetChanged()
            }
        }
    }

    private fun error(): List<MessageBean> {
        throw Exception()
    }

    /**
     * An empty batch ends refresh and load-more and, if the list is still empty, adds a start tip
     * or the one-time isKefu greeting. A non-empty batch goes to MessageUserInfoLoader on a
     * background thread and to initRequestData.
     */
    private fun requestMessageUserinfo(info: List<MessageBean>, isFirst: Boolean, isReceiver: Boolean = false) {
        if (info.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            if (mList.isEmpty()) {
                if (!isKefu && !isGroup) {
                    // fromId "-999" marks locally made tip rows; isAllowSendMessage counts them
                    // and skips them when looking for messages from others.
                    val bean = MessageBean()
                    bean.lastTime = System.currentTimeMillis()
                    bean.lastMessage = "可以开始聊天了！"
                    bean.fromId = "-999"
                    mList.add(bean)
                    notifyDataSetChanged()
                } else if (isKefu) {
                    // Group chats that are not isKefu get no tip row at all.
                    if (!isAddKefuTipMsg) {
                        toUserName = "客服中心"
                        toUserHeadIcon = "https://img.example/kefu/head_icon.png"
                        isAddKefuTipMsg = true
                        val bean = MessageBean()
                        bean.fromId = conversationId
                        bean.fromHeadIcon = "https://img.example/kefu/head_icon.png"
                        bean.fromName = "客服中心"
                        bean.lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                        bean.lastTime = System.currentTimeMillis()
                        // The greeting is put at index 0 so that it stays above any rows added
                        // later.
                        mList.add(0, bean)
                        notifyDataSetChanged()
                    }
                }
            }
            showEmptyContentView()
            return
        }
        ExecutorObj.newExecutorService().execute(MessageUserInfoLoader(this, info, isReceiver, isFirst))
        initRequestData(info)
    }

    //*==========================================环信消息===start====================================
    private fun requestSendText(content: String) {
        // Refuses text that MinganciUtil flags. Group messages carry an at list taken from
        // chat_edit; the row is added and the field cleared before sendMessage.
        if (!isAllowSendMessage()) {
            return
        }
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含有违禁词，请重新输入")
            return
        }
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(content), conversationId)
        val bean = MessageExtBean()
        //ext扩展信息，跟消息一起发送到对方
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        val userId = findViewById<MsgEditText>(R.id.chat_edit).userIdString
        val userName = findViewById<MsgEditText>(R.id.chat_edit).userNameString
        val listAte = arrayListOf<MessageExtBean.AteInfoBean>()
        if (isGroup) {
            if (!userId.isNullOrEmpty() && !userName.isNullOrEmpty()) {
                // userIdString and userNameString are comma lists matched by position. For
                // example, ids "12,34" and names "A,B" give two AteInfoBean entries (12, A) and
                // (34, B).
                val arr = userId.split(",")
                val arrName = userName.split(",")
                arr.forEachIndexed { index, s ->
                    val info = MessageExtBean.AteInfoBean()
                    info.userId = s.toInt()
                    info.userName = arrName[index]
                    listAte.add(info)
                }
                bean.ateInfo = Gson().toJson(listAte)
            }
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserHeadIcon = toUserHeadIcon
            bean.toUserName = toUserName
        }
        val content1 = toJsonMessageExt(bean)
        LogUtil.show("================$content1", "环信")
        messageSetAttr(message, content1)
        message.setChatType(messageChatType)
        // Index the new row will take, handed to SendTextCallback so that it can redraw that row
        // when the send finishes.
        val size = mList.size
        message.setMessageStatusCallback(SendTextCallback(this, size))

        val bean1 = MessageBean()
        bean1.emMessage = message
        bean1.fromId = getUserId(mContext).toString()
        bean1.fromHeadIcon = this.getUrl()
        bean1.fromName = this.getName()
        bean1.lastMessage = StringUtil.encode(content)
        bean1.lastTime = message.msgTime
        bean1.listAte = listAte
        mList.add(bean1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * Carries a hongbao (type 0) or zhuanzhang (type 1) result back to the chat. evenType must
     * equal the chat screen's hashCode string, as passed to ZhuanzActivity.
     */
    class SendHongbaoEvent {
        //0红包，1转账信息
        var type = 0

        //info信息内容
        var info: RedPacketInfo? = null

        //操作标识，页面hashcode
        var evenType = ""
    }

    /**
     * Type 0 sends a hongbao message with msgType 2 and type 1 a zhuanzhang message with msgType
     * 5; a null info is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        if (event.evenType == mContext.hashCode().toString()) {
            if (event.info != null) {
                if (event.type == 0) {
                    requestSendHongbao(event.info!!, 2, "[红包信息]")
                } else if (event.type == 1) {
                    requestSendZhuanzhang(event.info!!, 5, "[转账信息]")
                }
            }
        }
    }

    /**
     * Builds and sends a hongbao message whose RedPacketInfo JSON is stored in ext. Only msgType 2
     * adds a visible row; other types update the status locally but are still sent.
     */
    internal fun requestSendHongbao(info: RedPacketInfo, msgType: Int, text: String) {
        if (!isAllowSendMessage()) {
            return
        }
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(text), conversationId)
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserHeadIcon = toUserHeadIcon
            bean.toUserName = toUserName
        }
        bean.msgType = msgType
        bean.redPacketInfo = Gson().toJson(info)
        val content1 = toJsonMessageExt(bean)
        LogUtil.show("================$content1", "环信")
        messageSetAttr(message, content1)
        message.setChatType(messageChatType)
        val size = mList.size
        // SendHongbaoCallback gets the row index, the message, msgType and info, so it can act on
        // the result for this hongbao.
        message.setMessageStatusCallback(SendHongbaoCallback(this, size, message, msgType, info))
        // 2：新红包消息，其余类型只更新红包状态（4 表示删除）
        if (msgType == 2) {
            val bean1 = MessageBean()
            bean1.emMessage = message
            bean1.fromId = getUserId(mContext).toString()
            bean1.fromHeadIcon = this.getUrl()
            bean1.fromName = this.getName()
            bean1.lastMessage = StringUtil.encode(text)
            bean1.lastTime = message.msgTime
            bean1.msgType = msgType
            bean1.redPacketInfo = info
            mList.add(bean1)
            notifyDataSetChanged()
            if (mAdapter != null) {
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        } else {
            // For msgType 4 the update is made with isDelete true, matching the way dealMessage
            // treats type 4 on the other side.
            requestUpdateHongbaoStatus(info, msgType == 4)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }



    //转账
    fun requestSendZhuanzhang(info: RedPacketInfo, msgType: Int, text: String) {
        // Mirrors requestSendHongbao for zhuanzhang: msgType 5 adds a row, and other types refresh
        // the status, with isDelete true for 7.
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(
            StringUtil.encode(text),
            conversationId
        )
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        bean.msgType = msgType
        bean.transferInfo = Gson().toJson(info)
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        messageSetAttr(message, messageExt)
        message.chatType = messageChatType
        // mList.size is read before any row is added, so with msgType 5 it is the index of the row
        // added just below.
        message.messageStatusCallback = SendZhuanzhangCallback(this@ChatActivity, mList.size, message)

        if (msgType == 5) {
            val data = MessageBean()
            data.emMessage = message
            data.fromId = getUserId(mContext).toString()
            data.fromHeadIcon = this.getUrl()
            data.fromName = this.getName()
            data.lastMessage = StringUtil.encode(text)
            data.lastTime = message.msgTime
            data.msgType = msgType
            data.transferInfo = info
            mList.add(data)
            notifyDataSetChanged()

            //显示底部
            if (mAdapter != null)
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        } else requestUpdateZhuanzhangStatus(info, msgType == 7)

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //转发名片
    private fun requestSendMingpian(info: PersonInfoBean) {
        // Sends a contact card: the body is the encoded 名片 text, and the PersonInfoBean JSON goes
        // into the ext personInfo field that dealMessage reads back.
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(
            StringUtil.encode("[名片信息]"),
            conversationId
        )
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        bean.personInfo = Gson().toJson(info)
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        messageSetAttr(message, messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendMingpianCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(mContext).toString()
        data.fromHeadIcon = this.getUrl()
        data.fromName = this.getName()
        data.lastMessage = StringUtil.encode("[名片信息]")
        data.lastTime = message.msgTime
        data.personInfoBean = info
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null)
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //发送位置
    private fun requestSendLocation(latitude: Double, longitude: Double, address: String) {
        // Location messages carry coordinates and an address in the SDK body; the ext holds only
        // sender and peer details.
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        // The address passed in by the SearchAddressEvent handler is the Gson JSON of the whole
        // event, not a plain address line.
        val message = EMMessage.createLocationSendMessage(
            latitude, longitude, address,
            conversationId
        )
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        messageSetAttr(message, messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendLocationCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(mContext).toString()
        data.fromHeadIcon = this.getUrl()
        data.fromName = this.getName()
        data.latitude = latitude
        data.longitude = longitude
        data.address = address
        data.lastTime = message.msgTime
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null)
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //发送语音
    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        // A null message from the SDK leads to a failure toast before any row is added.
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message =
            EMMessage.createVoiceSendMessage(
                voicePath, voiceSeconds,
                conversationId
            )
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        messageSetAttr(message, messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendVoiceCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(mContext).toString()
        data.fromHeadIcon = this.getUrl()
        data.fromName = this.getName()
        data.voicePath = voicePath
        data.voiceSeconds = voiceSeconds
        data.lastTime = message.msgTime
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null)
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //发送图片
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        // isYuantu is passed to createImageSendMessage unchanged; both callers shown here use the
        // default of true.
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message =
            EMMessage.createImageSendMessage(
                imgPath, isYuantu,
                conversationId
            )
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        messageSetAttr(message, messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendImgCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(mContext).toString()
        data.fromHeadIcon = this.getUrl()
        data.fromName = this.getName()
        data.imagePath = imgPath
        data.lastTime = message.msgTime
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null)
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //发送视频
    private fun requestSendVideo(videoPath: String, imgPath: String?, videoLength: Int) {
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        // The length is divided by 1000 with integer division for both the SDK message and the
        // row. For example, 15500 becomes 15, so callers pass milliseconds.
        val message =
            EMMessage.createVideoSendMessage(
                videoPath, imgPath,
                videoLength / 1000, conversationId
            )
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = this.getName()
        bean.userHeadIcon = this.getUrl()
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        messageSetAttr(message, messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendVideoCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(mContext).toString()
        data.fromHeadIcon = this.getUrl()
        data.fromName = this.getName()
        data.vodPath = videoPath
        data.vodThumbPath = imgPath
        data.vodSeconds = videoLength / 1000
        data.lastTime = message.msgTime
        mList.add(data)
        LogUtil.show(
            "====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(
                data
            ), "环信"
        )
        notifyDataSetChanged()
        if (mAdapter != null)
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //检测风险提示是否同意
    private fun isAllowSendMessage(): Boolean {
        // Sending is refused while the risk tip is visible and not selected, and, when isLimitChat
        // is set, after too many messages without any reply.
        if (findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).visibility == View.VISIBLE && !findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected) {
            mContext.showToast("请先同意风险提示")
            return false
        }

        // A message from anyone other than the current user or a tip row lifts the cap for the
        // rest of the conversation.
        if (isLimitChat != 0 && mList.isNotEmpty()) {//是否开启消息限制
            var count = 0   //提示信息个数
            mList.forEach {
                if (it.fromId == "-999")
                    count++
            }

            var isHasOtherSendMessage = false   //是否有其他人发送消息了
            for (bean in mList) {
                if (bean.fromId == "-999" || bean.fromId == getUserId(mContext).toString())
                    continue
                else {
                    isHasOtherSendMessage = true
                    break
                }
            }

            if (isHasOtherSendMessage)
                return true
            else {
                //小于3次，发送成功
                val isAllow = mList.size < (count + 3)
                if (!isAllow) {
                    val bean = MessageBean()
                    bean.lastTime = System.currentTimeMillis()
                    bean.lastMessage = "不能和陌生人继续发消息了"
                    bean.fromId = "-999"
                    mList.add(bean)
                    notifyDataSetChanged()
                    mContext.showToast("不能和陌生人继续发消息了")
                }
                return isAllow
            }
        }
        return true
    }


    /**
     * conversationId_obj holds the id of the chat that was last launched, so that other code can
     * ask which conversation is open.
     */
    companion object {
        const val KEFU_PHOTO =
            "https://files.example/android/image/kefu_photo.png"

        internal var conversationId_obj: String = ""

        /**
         * Validates the id, requires login, then asks for storage permission. Only on grant is the
         * activity started with the extras onCreate needs, and the card is posted as a sticky
         * event.
         */
        fun newInstance(
            mContext: BaseActivity,
            toUserName: String?,
            conversationId: String?,
            conversationType: String = "c_",
            chexianInfo: DataInfoBean? = null,
            chexianType: Int = 0
        ) {
            // Empty ids and "0" stop here with a toast, which also ensures that onCreate's !! on
            // conversationId holds.
            if (conversationId.isNullOrEmpty() || conversationId == "0") {
                mContext.showToast("用户不存在")
                return
            }
            // Stops when isNoLoginToLogin returns false.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            StringUtil.requestPermissions(
                mContext as Activity,
                object : BasePermission() {
                    override fun grantPermission(name: String) {
                        val intent = Intent(mContext, ChatActivity::class.java)
                        // Set on grant, just before the activity starts, so getConversationId
                        // reports the chat being opened.
                        conversationId_obj = conversationId
                        intent.putExtra("nameTitle", toUserName)
                        intent.putExtra("conversationId", conversationId)
                        intent.putExtra("conversationType", conversationType)
                        intent.putExtra("chexianType", chexianType)
                        mContext.startActivity(intent)
                        // Posted sticky after startActivity so that the new screen, which does not
                        // exist yet, still receives it when it registers.
                        val event = ChexianInfoEvent()
                        event.chexianInfo = chexianInfo
                        event.chexianType = chexianType
                        EventBus.getDefault().postSticky(event)
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        /**
         * @return 当前会话用户id
         */
        fun getConversationId(): String {
            return conversationId_obj
        }
    }

    /**
     * Layout holding the header, refresh list, card, input bar, flAction panel and fl_emoji
     * container used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat
    }

    /**
     * Picks up addresses chosen for this screen; the picked city becomes the start city for the
     * next search, and the event JSON is sent as a location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (event.eventType != mContext.hashCode().toString()) return
        event.addressName
        val latitude = event.latitude
        val longitude = event.longitude
        event.address
        event.addressProvince
        this.city = event.addressCity ?: ""
        event.addressArea
        // The whole event is serialized, so the receiver's address text contains every event
        // field.
        val addressStr = Gson().toJson(event)
        requestSendLocation(latitude, longitude, addressStr)
    }

    // Always throws an Exception carrying the given message
    private fun error(message: String): Throwable {
        throw Exception(message)
    }

    fun deleteMessage(msgId: String?) {
    }

    private fun requestCollect(
        content: String?, url: String?,
        duration: Int?, targetUserName: String?, targetUserId: Int, type: Int
    ) {
    }

    /**
     * Holds the activity only through a WeakReference and stops the voice animation when playback
     * finishes; once the activity has been collected it does nothing.
     */
    private class CompletionListener(activity: ChatActivity) :
        MediaPlayer.OnCompletionListener {

        private var weakReference: WeakReference<ChatActivity>? = null

        init {
            this.weakReference = WeakReference(activity)
        }

        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            val chatAct = weakReference?.get() ?: return
            chatAct.stopPlay()
        }
    }

    private fun initVodSelector() {
        StringUtil.requestPermissions(
            mContext, object : BasePermission() {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext) // 进入相册 按照本公司定义的类型进行筛选
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
                        .previewImage(true) // 是否可预览图片 true or false
                        .previewVideo(true) // 是否预览视频 true or false
                        .minSelectNum(1)
                        .imageSpanCount(3) // 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE) // 多选 PictureConfig.MULTIPLE : 单选 PictureConfig.SINGLE
                        .isCamera(false) // 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    private fun initPictureSelector() {
        StringUtil.requestPermissions(
            mContext, object : BasePermission() {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext) // 进入相册 按照本公司定义的类型进行筛选
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
                        .maxSelectNum(9)
                        .previewImage(true) // 是否可预览图片 true or false
                        .previewVideo(true) // 是否预览视频 true or false
                        .minSelectNum(1).imageSpanCount(3) // 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE) // 多选 PictureConfig.MULTIPLE : 单选 PictureConfig.SINGLE
                        .isCamera(false) // 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * After storage permissions are granted it opens a gallery of images and videos with up to 9
     * picks and no camera, crop or compression. The result arrives in onActivityResult with
     * CHOOSE_REQUEST.
     */
    private fun initBothSelector() {
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission() {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext) // 进入相册 按照本公司定义的类型进行筛选
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
                        .maxSelectNum(9)
                        .previewImage(true) // 是否可预览图片 true or false
                        .previewVideo(true) // 是否预览视频 true or false
                        .minSelectNum(1).imageSpanCount(3) // 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE) // 多选 PictureConfig.MULTIPLE : 单选 PictureConfig.SINGLE
                        .isCamera(false) // 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Sends each picked item as its own message: images through requestSendImg, videos through
     * requestSendVideo with their measured local duration. The compressed path is used when an
     * item was compressed.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A null intent, for example when the picker was cancelled, sends nothing.
        if (intent == null) return
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            val result = PictureSelector.obtainMultipleResult(intent)
            result?.forEach { itemData ->
                if (itemData.pictureType.contains("image", true)) {
                    //set send img
                    val imgPath = if (itemData.isCompressed()) {
                        itemData.getCompressPath()
                    } else {
                        itemData.path
                    }
                    requestSendImg(imgPath)
                } else if (itemData.pictureType.contains("video", true)) {
                    val videoPath = if (itemData.isCompressed()) {
                        itemData.getCompressPath()
                    } else {
                        itemData.path
                    }

                    // The local duration is passed as measured; requestSendVideo divides it by
                    // 1000.
                    val videoLength = AppUtil.getLocalVideoDuration(videoPath)
                    requestSendVideo(videoPath, null, videoLength)
                }
            }
        }
    }

    private fun requestGetHongbao(info: RedPacketInfo?) {
    }

    private fun requestUpdateHongbaoStatus(info: RedPacketInfo?, isDelete: Boolean = false) {
    }

    /**
     * 消息处理
     */
    class RefreshChatEvent {
        /**
         * Message already created and sent elsewhere; the handler appends it only when it is not
         * null.
         */
        var emMessage: EMMessage? = null

        /**
         * Compared with conversationId, so events for other chats are ignored.
         */
        var toId: String? = null

        var lastMessage: String? = null

        var dataInfoBean: DataInfoBean? = null
    }

    /**
     * Sticky carrier from newInstance to eventInfo(ChexianInfoEvent); the kind values match those
     * used in showChexianInfoView.
     */
    class ChexianInfoEvent {
        var chexianInfo: DataInfoBean? = null
        var chexianType = 0
    }

    /**
     * Runs once per screen, on the first non-empty batch: it sends the batch's sender ids as a
     * JSON array and caches the returned users in AppDatabase.
     */
    private fun initRequestData(info: List<MessageBean>) {
        if (info.isEmpty()) return
        if (!isFirstRequestData) return
        isFirstRequestData = false
        val ids = arrayListOf<String>()
        // Ids are collected as they come, so a sender with several messages appears several times
        // in the request.
        info.forEach {
            ids.add(it.fromId)
        }
        val idsStr = Gson().toJson(ids)
        mContext.subscription.add(BaseRequestUtil.getHttpApi().getMessageUserInfo(idsStr)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    val list = t.data ?: return
                    // Database writes run on a background thread because the response is observed
                    // on the main thread.
                    ExecutorObj.newExecutorService().execute {
                        val personInfoDao = AppDatabase.getDatabase().getPersonInfoDao()
                        list.forEach { itemData ->
                            val dbData = personInfoDao.isHasItem(itemData.id)
                            if (dbData == null)
                                personInfoDao.insert(itemData)
                            else
                                personInfoDao.update(itemData)
                        }
                    }
                }

                override fun error(errorInfo: String?) {}
            }))
    }
}
