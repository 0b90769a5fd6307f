package galvirex.hzy.app.chat

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ChatRecyclerData
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import java.util.ArrayList
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    companion object {
        const val KEFU_PHOTO =
            "https://files.example/android/image/kefu_photo.png"

        private var conversationId_obj = ""
    }

    private lateinit var mFragment: EmojiFragment

    var widthText: Int = 0

    /***
     * 聊天相关
     */
    private var audioModeManager: AudioModeManager? = null

    private var executorObjInstance: ExecutorObjInstance? = null

    private var executorObjInstanceChexian: ExecutorObjInstance? = null

    private var isFirstResume = true

    private var isShowKeyBoard = false

    private var isLimitChat: Int = 0

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    private var city: String = ""

    private var chexianInfo: DataInfoBean? = null
    private var chexianType: Int = 0

    /**
     * Speakerphone is switched on here and off in onPause, so it is only forced on while this
     * screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        //扬声器
        audioModeManager?.setSpeakerPhoneOn(true)
        cancelNotify()
        // The first resume comes right after creation, so only the chexian view is shown. Later
        // resumes, such as returning from another screen, refresh the stranger status and
        // conversation info, which may have changed meanwhile.
        if (!isFirstResume) {
            requestIsMoshengren()
            requestConversationInfo()
        } else {
            showChexianInfoView()
        }
        // The flag is cleared after the branch so that the first resume still takes the else path.
        isFirstResume = false

    }

    var toUserHeadIcon: String = ""
    var toUserName: String = ""
    private var conversationId: String = ""
    private var conversationType = "c_"
    private var messageChatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    private var chatRecyclerData: ChatRecyclerData? = null
    private var manager: MediaManager? = null
    val mList = ArrayList<MessageBean>()
    private var mAdapter: ChatRecyclerAdapter? = null
    private var allMsgCount: Int = 0//总共多少条消息
    private val pageSize: Int = 10
    private var messageListTemp: ArrayList<MessageBean> = ArrayList<MessageBean>()
    private var isGroup: Boolean = false//是否是群聊
    private var isKefu: Boolean = false//是否是从客服进入
    var isAddKefuTipMsg: Boolean = false//是否增加了客服的提示消息


    /**
     * Returns null both for null or empty input and when parsing fails. Callers must treat null as
     * "no addresses", not as an error.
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

    private var messageList = ArrayList<EMMessage>()

    //获得键盘高度
    override fun onKeyboardHeightChanged(isShow: Boolean, keyboardHeight: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======" + keyboardHeight + "=isShow==" + isShow, "height")
        isShowKeyBoard = isShow
        // While the keyboard is up, the action panel is resized to the keyboard height and kept
        // INVISIBLE rather than GONE. It then holds its space, so switching from keyboard to emoji
        // panel does not make the layout jump.
        if (isShow) {
            //弹出键盘的事件
            StringUtil.setKeyboardHeight(keyboardHeight)
            setHeightEmoji()
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
            findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
            isShowFasongText()
        } else {
            // When the keyboard hides and no panel was opened (GONE or INVISIBLE), the reserved
            // space is collapsed and the panel toggles are reset.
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
        if (!findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) {
            // The animation runs only when the send button is not already visible, so typing more
            // characters does not replay it.
            if (findViewById<TextViewApp>(R.id.fasong_sixin).visibility != View.VISIBLE) {
                findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.VISIBLE
                // The add button fades out while the send button grows from 0 to widthText. If
                // widthText is still 0, the send button stays zero width.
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

    fun setHeightEmoji() {
        // A stored height of 0 means no keyboard has been measured yet. The panel then keeps its
        // current layout height.
        val Income = StringUtil.getKeyBoardHeight()
        if (Income != 0) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
            val fl_layoutParams = findViewById<FrameLayout>(R.id.flAction).layoutParams
            fl_layoutParams.height = Income
            findViewById<FrameLayout>(R.id.flAction).layoutParams = fl_layoutParams
        }
    }

    /**
     * This is the same as setHeightEmoji, but it uses GONE so the panel takes no space when the
     * screen first opens.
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

    override fun onPause() {
        super.onPause()
        // The input is hidden before pausing, so onKeyboardHeightChanged may not fire. The panel
        // state is therefore reset here directly.
        AppUtil.hideInput(this)
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
        }
        // Voice playback is paused so that it does not continue while the screen is in the
        // background.
        manager?.pause()
        if (findViewById<FrameLayout>(R.id.flAction).visibility == View.INVISIBLE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
        }
        cancelNotify()
        //扬声器
        audioModeManager?.setSpeakerPhoneOn(false)
    }


}
