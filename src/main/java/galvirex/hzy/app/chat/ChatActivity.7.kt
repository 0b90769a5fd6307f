package galvirex.hzy.app.chat

import android.text.TextUtils
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.chat.ChatComparator
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var messageChatType = EMMessage.ChatType.Chat
    internal var isGroup = false//是否群聊
    internal var isKefu = false//是否客服聊天
    internal var toUserHeadIcon = ""
    internal var toUserName = ""
    internal var conversationId: String = ""


    private var messageList = ArrayList<EMMessage>()
    internal var mAdapter: ChatRecyclerAdapter? = null
    internal val mList = ArrayList<MessageBean>()
    internal var isAddKefuTipMsg = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        // Only results requested by this screen are handled; the event type is compared with this
        // context's hash code as a string.
        if (event.eventType == mContext.hashCode().toString()) {
            LogUtil.show("===event.path, event.thumbPath, event.duration====${event.path}=====${event.thumbPath}=========${event.duration}=", "chat")
            requestSendVideo(event.path, null, event.duration)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            requestSendImg(event.path)
        }
    }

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
        for (i in 0 until event.messageList.size) {
            // The event may carry messages for several conversations; only those for the open one
            // are converted here.
            if (event.messageList[i].conversationId() == conversationId) {
                dealMessage(event.messageList[i], list, true)
            }
        }
        // Incoming messages are sorted with ChatComparator before being merged, so the batch
        // reaches the list in comparator order.
        Collections.sort(list, ChatComparator())
        requestMessageUserinfo(list, false, isReceiver = true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: IsReadedEvent) {
        if (event.messageList.isEmpty()) {
            return
        }
        for (i in 0 until event.messageList.size) {
            if (event.messageList[i].conversationId() == conversationId) {
                for (i in 0 until mList.size) {
                    // Marks every message in the list as read once any read receipt arrives for
                    // this conversation; individual messages are not matched.
                    mList[i].acked = true
                }
                notifyDataSetChanged()
            }
        }
    }

    private fun error(): List<MessageBean> {
        throw Exception()
    }

    private fun requestMessageUserinfo(info: List<MessageBean>, isFirst: Boolean, isReceiver: Boolean = false) {
        // An empty batch ends both the refresh and the load-more spinners, because either action
        // may have produced it.
        if (info.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            if (mList.isEmpty()) {
                if (!isKefu && !isGroup) {
                    val bean = MessageBean()
                    bean.lastTime = System.currentTimeMillis()
                    bean.lastMessage = "可以开始聊天了！"
                    // A "-999" sender marks this local hint row. It is added only for a one-to-one
                    // chat with no messages, and it is never sent.
                    bean.fromId = "-999"
                    mList.add(bean)
                    notifyDataSetChanged()
                } else if (isKefu) {
                    // The flag ensures the greeting is added once per screen, even if several
                    // empty loads reach this branch.
                    if (!isAddKefuTipMsg) {
                        toUserName = "客服中心"
                        toUserHeadIcon = "https://img.example/kefu/head_icon.png"
                        isAddKefuTipMsg = true
                        val bean = MessageBean()
                        bean.fromId = conversationId
                        bean.fromHeadIcon = "https://img.example/kefu/head_icon.png"
                        bean.fromName = "客服中心"
                        // The greeting is stored encoded, the same way as outgoing text (see
                        // requestSendText), so it can be read back like a real message.
                        bean.lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                        bean.lastTime = System.currentTimeMillis()
                        mList.add(0, bean)
                        notifyDataSetChanged()
                    }
                }
            }
            showEmptyContentView()
            return
        }
        // User details for a non-empty batch are resolved off the main thread; initRequestData
        // runs immediately afterwards without waiting for that task.
        ExecutorObj.newExecutorService().execute(MessageUserinfoTask(this, info, isReceiver, isFirst))
        initRequestData(info)
    }

    //*==========================================环信消息===start====================================
    private fun requestSendText(content: String) {
        if (!isAllowSendMessage()) {
            return
        }
        // Text containing a banned word is rejected before anything is built or shown in the list.
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            showToast(mContext, "含有违禁词，请重新输入")
            return
        }
        showEmptyContentView()
        // The body is sent encoded with StringUtil.encode, and lastMessage stores the same
        // encoding for the local row.
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(content), conversationId)
        val bean = MessageExtBean()
        //ext扩展信息，跟消息一起发送到对方
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
        val userId = findViewById<MsgEditText>(R.id.chat_edit).userIdString
        val userName = findViewById<MsgEditText>(R.id.chat_edit).userNameString
        val listAte = arrayListOf<MessageExtBean.AteInfoBean>()
        if (isGroup) {
            if (!userId.isNullOrEmpty() && !userName.isNullOrEmpty()) {
                // The mentioned IDs and names are parallel comma-separated lists. Each ID must
                // parse as an Int, and the name list needs at least as many entries as the ID
                // list. For example, "12,34" with "A,B" gives two entries: (12, A) and (34, B).
                val arr = userId.split(",")
                val arrName = userName.split(",")
                arr.forEachIndexed { index, s ->
                    val info = MessageExtBean.AteInfoBean()
                    info.userId = s.toInt()
                    info.userName = arrName[index]
                    listAte.add(info)
                }
                // The mention list is stored in the extension as a JSON string and is set only
                // when both the ID and name strings are non-empty.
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
        val size = mList.size
        // The callback receives the list size before the new bean is appended, which is the index
        // that bean will occupy in mList.
        message.setMessageStatusCallback(SendTextCallback(this, size))

        val bean1 = MessageBean()
        bean1.emMessage = message
        bean1.fromId = getUserId(mContext).toString()
        bean1.fromHeadIcon = getUrl(this)
        bean1.fromName = getName(this)
        bean1.lastMessage = StringUtil.encode(content)
        bean1.lastTime = message.msgTime
        bean1.listAte = listAte
        mList.add(bean1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            // Scrolls to the adapter's last position, which may include header rows, so the new
            // message comes into view.
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        findViewById<MsgEditText>(R.id.chat_edit).setText("")
        // The local row is already in the list at this point, and SendTextCallback reports the
        // send status afterwards.
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    class SendHongbaoEvent {
        //0红包，1转账信息
        var type = 0

        //info信息内容
        var info: RedPacketInfo? = null

        //操作标识，页面hashcode
        var evenType = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        // Only red-packet and transfer requests raised by this page are sent. Any type other than
        // 0 or 1, or a null info, is ignored.
        if (event.evenType == mContext.hashCode().toString()) {
            if (event.info != null) {
                if (event.type == 0) {
                    // Type 0 sends as msgType 2, a new red packet; type 1 sends as msgType 5, a
                    // transfer.
                    requestSendHongbao(event.info!!, 2, "[红包信息]")
                } else if (event.type == 1) {
                    requestSendZhuanzhang(event.info!!, 5, "[转账信息]")
                }
            }
        }
    }

    internal fun requestSendHongbao(info: RedPacketInfo, msgType: Int, text: String) {
        if (!isAllowSendMessage()) {
            return
        }
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(text), conversationId)
        val bean = MessageExtBean()
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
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
        // Captured before any append, so for a new red packet (msgType 2) this is the index of the
        // bean added below.
        val size = mList.size
        message.setMessageStatusCallback(SendHongbaoCallback(this, size, message, msgType, info))
        // 2：新红包消息，其余类型只更新红包状态（4 表示删除）
        if (msgType == 2) {
            val bean1 = MessageBean()
            bean1.emMessage = message
            bean1.fromId = getUserId(mContext).toString()
            bean1.fromHeadIcon = getUrl(this)
            bean1.fromName = getName(this)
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
            // Any msgType other than 2 adds no row here and only updates the local packet status;
            // msgType 4 passes true.
            requestUpdateHongbaoStatus(info, msgType == 4)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

}
