package galvirex.hzy.app.chat

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /** 是否是群聊 */
    internal var isGroup = false
    /** 会话id */
    internal var conversationId: String = ""
    internal var toUserHeadIcon = ""
    internal var toUserName = ""

    internal var executorObjInstance: ExecutorObjInstance? = null
    /** 线程池 */
    private var executorObjInstanceChexian: ExecutorObjInstance? = null
    internal var mAdapter: ChatRecyclerAdapter? = null
    internal val mList: ArrayList<MessageBean> = ArrayList()

    private var audioModeManager: AudioModeManager? = null
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var manager: MediaManager? = null
    private var messageChatType: EMMessage.ChatType = EMMessage.ChatType.Chat


    override fun onDestroy() {
        super.onDestroy()
        // Resources are released after the superclass teardown; the speaker is turned off before
        // the audio listener is unregistered.
        executorObjInstance?.destroy()

        manager?.release()
        keyboardHeightProvider?.close()
        audioModeManager?.setSpeakerPhoneOn(false)
        audioModeManager?.unregister()
        executorObjInstanceChexian?.destroy()
    }

    /** 是否首次onResume */
    private var isFirstResume = true
    /** 车险信息 */
    private var chexianInfo: DataInfoBean? = null
    /** 车险类型 */
    private var chexianType = 0

    class ChexianInfoEvent {
        var chexianInfo: DataInfoBean? = null
        var chexianType = 0
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChexianInfoEvent) {
        // Only the first value seen before the first resume is kept; later sticky deliveries are
        // ignored once the flag is cleared.
        if (isFirstResume) {
            chexianInfo = event.chexianInfo
            chexianType = event.chexianType
        }
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared on every start, so a payload is read only by the subscriber
        // registered before this point and is not replayed to later screens.
        EventBusUtil.removeAllSticky()
    }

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
        // Nothing is shown or sent when sending is not allowed.
        if (!isAllowSendMessage()) {
            return
        }
        showEmptyContentView()
        // Text is encoded before sending, and the same encoded text is stored as the local row's
        // last message.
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
        // The type code picks which extension field carries the JSON; codes 9 to 12 and any other
        // value set no field, so the message goes out as plain text only.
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
        // The position is captured before the add below, so it equals the index the new row will
        // occupy; the status callbacks refresh that row, assuming no rows are inserted or removed
        // before it in the meantime.
        val size = mList.size
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                // Status callbacks arrive off the main thread, so the adapter update is posted to
                // the UI thread.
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
        bean1.fromId = mContext.getUserId().toString()
        bean1.fromHeadIcon = this.getUrl()
        bean1.fromName = this.getName()
        bean1.lastMessage = StringUtil.encode(text)
        bean1.lastTime = message.getMsgTime()
        // Must use the same code-to-field mapping as the extension above so the local row shows
        // the same card the receiver will decode.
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
        mList.add(bean1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            // Scrolls to the last item, which is the row just added.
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

    private fun requestConversationInfo() {
        //读取缓存
        ExecutorObj.newExecutorService().execute {
            // Runs on a background thread and writes the name and icon without synchronisation;
            // the network reply below can overwrite them in either order.
            val user = LitePal.where("userId=?", conversationId).findFirst(PersonInfoLitePal::class.java)
            if (user != null) {
                toUserHeadIcon = user.headIcon
                toUserName = user.nickname
            }
        }
        if (!isGroup) {
            // conversationId must be numeric for one-to-one chats, otherwise toInt throws.
            mContext.subscription.add(HttpClient.create().userInfo(conversationId.toInt())
                    .observeOn(AndroidSchedulers.mainThread())                                        //在主线程中执行
                    .subscribe(object : HttpObserver<PersonInfoBean>(mContext) {
                        override fun next(t: BaseResponse<PersonInfoBean>) {
                            val userInfoBean: PersonInfoBean? = t.data
                            if (userInfoBean != null) {
                                toUserName = userInfoBean.name
                                toUserHeadIcon = userInfoBean.headIcon
                                findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)
                            }
                        }

                        override fun error(errorInfo: String?) {
                        }
                    }))
        } else {
            // Called before the group name arrives so the member count shows early; it is called
            // again after the name is set so the title reads "name(count)", for example
            // "Team(12)".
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

    private fun requestGroupMemberSize() {
        // 从本地群组缓存读取成员数并显示在标题上
        ExecutorObj.newExecutorService().execute {
            // Reads the locally cached group only; when the group is not cached the title is left
            // unchanged.
            val group = EMClient.getInstance().groupManager().getGroup(conversationId)
            if (group != null) {
                val memberCount = group.memberCount
                runOnUiThread {
                    findViewById<LayoutHeader>(R.id.layout_header).setTitle("$toUserName($memberCount)")
                }
            }
        }
    }

    private fun cancelNotify() {
        val nm = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification for this conversation is cancelled using the id's hashCode, so posted
        // notifications must use the same id.
        nm.cancel(conversationId.hashCode())
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        if (conversation != null) {
            conversation.markAllMessagesAsRead()
            if (isGroup) {
                // Group conversations record a viewed flag in the extension field; an empty field
                // gets a fresh bean, otherwise the stored one is updated so its other values are
                // kept.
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
                    // When the stored field cannot be parsed, the bean is null and it is written
                    // back as Gson's serialisation of null.
                    conversation.extField = Gson().toJson(conversationExt)
                }
            }
        }
        // Posted on every call, even when the conversation does not exist, so listeners can
        // refresh unread counts.
        EventBus.getDefault().post(MessageEvent())
    }

}
