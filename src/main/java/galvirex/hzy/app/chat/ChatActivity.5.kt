package galvirex.hzy.app.chat

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessage.ChatType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.chat.ChatComparator
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ChatRecyclerData
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.WebViewActivity
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.sort.ContactListFragment

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var chatRecyclerData: ChatRecyclerData? = null
    private lateinit var messageList: ArrayList<EMMessage>
    internal lateinit var messageListTemp: ArrayList<MessageBean>
    internal val mList = ArrayList<MessageBean>()
    private val pageSize = 20
    internal var conversationId = ""
    private var conversationType = "c_" //会话类型  c_聊天会话  gc_群会话
    private var messageChatType =  ChatType.Chat  //会话类型  c_聊天会话  gc_群会话
    internal var toUserName : String? = ""
    internal var isMoShengren = false  //是否是陌生人
    internal var mAdapter: ChatRecyclerAdapter? = null
    internal var isKefu = false  //是否是客服
    internal var isGroup = false //是否是群聊
    internal var allMsgCount: Int = 0

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun eventInfo(event: ClickLinkTextViewEvent) {
        // Events carry the hash of the posting context, so only the screen that raised the event
        // reacts; other open chat screens ignore it.
        if (event.eventType == mContext.hashCode().toString()) {
            // A non-zero objectId is a user profile link; zero means a plain link, opened in the
            // web view with event.name as its target.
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
                // Type is chosen by checking voice first, then video, then image, falling back to
                // text; a message with both voice and image is collected as voice. Last argument
                // codes the kind: 0 text, 1 voice, 2 image, 3 video.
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
            if (event.selectType == 2) {
                event.list?.let {
                    if (!it.isEmpty()) {
                        // The first selected person gets no "@" prefix, presumably because the
                        // trigger character was already typed; later ones each get "@".
                        it.forEachIndexed { index, personInfoBean ->
                            ateData(personInfoBean, if (index == 0) "" else "@")
                        }
                    }
                }
            }

        }
    }

    private fun ateData(info: PersonInfoBean, ate: String) {
        // Posted back through the bus with this screen's hash so the type-6 branch below inserts
        // the mention span.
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
    fun eventInfo(event: RefreshChatEvent) {
        // Only messages addressed to the open conversation are appended.
        if (event.toId.equals(conversationId)) {
            val bean = MessageBean()
            if (event.emMessage != null) {
                bean?.emMessage = event.emMessage!!
                bean?.fromId = getUserId(mContext).toString()
                bean?.fromHeadIcon = getUrl(this)
                bean?.fromName = getName(this)
                bean?.lastMessage = event.lastMessage
                bean?.lastTime = event.emMessage!!.msgTime
                bean?.dataInfoBean = event.dataInfoBean
                // The new message is added to the end, so scrolling to the last adapter position
                // shows it.
                mList.add(bean)
                notifyDataSetChanged()
                if (mAdapter != null) {
                    // itemCount minus one is the last row; the adapter is skipped while not yet
                    // created.
                    findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
                }

            }

        }
    }


    /**
     * Posted after sending a message; toId selects the chat screen that should show it.
     */
    class RefreshChatEvent {
        var emMessage: EMMessage? = null
        var lastMessage: String? = ""
        var toId: String = ""
        var dataInfoBean: MessageExtBean? = null
    }

    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Voice playback is stopped when the screen is destroyed so audio does not outlive it.
        stopPlay()
    }

    override fun onBackPressed() {
        val flAction = findViewById<FrameLayout>(R.id.flAction)
        // Back first closes the emoji/extra panel and clears both toggle buttons; only a second
        // press leaves the screen.
        if (flAction.visibility != View.GONE) {
            flAction.visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate because the base class setup may already use
        // conversation id and type.
        toUserName = intent.getStringExtra("nameTitle")
        // conversationId and conversationType are required extras; a missing one throws here.
        conversationId = intent.getStringExtra("conversationId")!!
        conversationType = intent.getStringExtra("conversationType")!!
        // The id "-666" marks a customer-service conversation.
        isKefu = conversationId == "-666"
        // "gc_" marks a group conversation; any other type is treated as a one-to-one chat.
        messageChatType  =   if (conversationType == "gc_") ChatType.GroupChat else ChatType.Chat
        isGroup =  conversationType == "gc_"
        super.onCreate(savedInstanceState)


    }

    internal fun notifyDataSetChanged() {
        // Posted to the UI thread so callers from background loading can use it.
        mContext.runOnUiThread {
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }


    private fun initData() {
        showEmptyLoading()
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }


    /**
     * Retry repeats initData's requests without showing the empty-state loader again.
     */
    override fun retry() {
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }


    private fun requestGetZhuanzhang(info: RedPacketInfo) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().lingZhuanzhang(info.id),
            mContext,
            this,
            GetZhuanzhangObserver(info, mContext)
        )
    }


    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            // A first load resets paging to page zero before querying.
            setPageNum(0)
        }
        queryDB(isFirst)
    }

    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        val con = EMClient.getInstance().chatManager()
            .getConversation(conversationId.toString())
        if (con != null) {
            // Read before markAllMessagesAsRead and before loading, so the last-page check uses
            // the total count at load time.
            allMsgCount = con.allMsgCount
            con.markAllMessagesAsRead()
            messageList.clear()
            if (isFirst) {
                // The first load begins from messages already held in memory for this
                // conversation.
                messageList.addAll(con.allMessages ?: mutableListOf())
                val count = messageList.size
                // When the in-memory conversation holds fewer than a page and more exist in the
                // database, top up to pageSize from the database, starting before the oldest
                // loaded message. Example: 5 cached of 80 total loads 15 more, giving 20.
                if (count < con.allMsgCount && count < pageSize) {
                    // An empty id makes loadMoreMsgFromDB start from the newest stored message
                    // instead of before a given one.
                    val msgId = if (messageList.isNotEmpty()) {
                        messageList[0].msgId
                    } else {
                        ""
                    }
                    messageList.addAll(con.loadMoreMsgFromDB(msgId, pageSize - count)?: mutableListOf())
                }
            } else {
                // Paging older history anchors on the first (oldest) message the conversation
                // currently holds in memory, not on what mList shows.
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
            // Last page when shown plus newly loaded messages equal the server-side total; the
            // messages must not be counted twice, or this never matches and refresh stays enabled.
            setLastPage((mList.size + messageListTemp.size) == allMsgCount)
        }
        // Pull-to-refresh loads older history, so it is turned off once the last page is reached.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(if (isLastPage) false else true)

    }

    /**
     * Returns null for empty text, text without "{", or text that fails to parse, so callers must
     * handle null.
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
     * Needs both "[" and "{" since the extension is a list of objects; anything else yields null.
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
     * Same contract as getConversationExt: null on empty, non-object or unparsable input.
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

}
