package galvirex.hzy.app.chat

import android.view.View
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    var isGroup = false
    /**
     * Zero turns off the stranger message limit, and any other value turns it on.
     */
    private var isLimitChat = 0

    var mAdapter: ChatRecyclerAdapter? = null
    var toUserHeadIcon = ""
    var toUserName = ""

    //会话id
    var conversationId = ""

    /**
     * This defaults to one-to-one chat and is copied onto every outgoing message; it must agree
     * with isGroup.
     */
    private var messageChatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    val mList = ArrayList<MessageBean>()


    //转账
    fun requestSendZhuanzhang(info: RedPacketInfo, msgType: Int, text: String) {
        // Every send path runs the permission check first. It may append a notice row to mList, so
        // it must come before any index is taken from mList.size.
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(
            StringUtil.encode(text),
            conversationId
        )
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
        // Group messages carry the group's name and icon; one-to-one messages carry the
        // recipient's name and icon in the toUser fields.
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        bean.msgType = msgType
        // The transfer info travels as a JSON string in the extension, while the local row keeps
        // the object itself.
        bean.transferInfo = Gson().toJson(info)
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        message.messageSetAttr(messageExt)
        message.chatType = messageChatType
        // The callback receives mList.size taken before the add below, which is the index this
        // message's row will occupy, so it can update that row. Any insert into mList between here
        // and the add would shift that index.
        message.messageStatusCallback = SendZhuanzhangCallback(this@ChatActivity, mList.size, message)

        // Only msgType 5 adds a local row and scrolls. Other types send the message without a row
        // and update the existing transfer's status, passing true when msgType is 7.
        if (msgType == 5) {
            val data = MessageBean()
            data.emMessage = message
            data.fromId = getUserId(getMContext()).toString()
            data.fromHeadIcon = getUrl(this)
            data.fromName = getName(this)
            // The row text uses the same encoding as the sent body, so local and received rows
            // show the same content.
            data.lastMessage = StringUtil.encode(text)
            data.lastTime = message.msgTime
            data.msgType = msgType
            data.transferInfo = info
            mList.add(data)
            notifyDataSetChanged()

            //显示底部
            if (mAdapter != null)
                // The last adapter position is itemCount - 1. This is skipped while mAdapter is
                // null, so the row is still added even without a scroll.
                findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        } else requestUpdateZhuanzhangStatus(info, msgType == 7)

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //转发名片
    private fun requestSendMingpian(info: PersonInfoBean) {
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(
            StringUtil.encode("[名片信息]"),
            conversationId
        )
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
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
        message.messageSetAttr(messageExt)
        message.chatType = messageChatType
        // As with transfers, the index passed is mList.size before the add, so it points at the
        // row added just below.
        message.messageStatusCallback = SendMingpianCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.lastMessage = StringUtil.encode("[名片信息]")
        data.lastTime = message.msgTime
        data.personInfoBean = info
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null)
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        // Sending happens after the row is added, so a status callback that fires early can still
        // find the row at its index.
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //发送位置
    private fun requestSendLocation(latitude: Double, longitude: Double, address: String) {
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message = EMMessage.createLocationSendMessage(
            latitude, longitude, address,
            conversationId
        )
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        message.messageSetAttr(messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendLocationCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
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
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message =
            EMMessage.createVoiceSendMessage(
                voicePath, voiceSeconds,
                conversationId
            )
        // The image, voice and video send paths stop with a toast when the created message is
        // null, before any row is added or any callback is bound.
        if (message == null) {
            showToast(getMContext(), "发送失败")
            return
        }
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        message.messageSetAttr(messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendVoiceCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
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
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message =
            EMMessage.createImageSendMessage(
                imgPath, isYuantu,
                conversationId
            )
        if (message == null) {
            showToast(getMContext(), "发送失败")
            return
        }
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        message.messageSetAttr(messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendImgCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.imagePath = imgPath
        data.lastTime = message.msgTime
        mList.add(data)
        notifyDataSetChanged()
        if (mAdapter != null)
            findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(mAdapter!!.itemCount - 1)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    //发送视频
    private fun requestSendVideo(videoPath: String, imgPath: String, videoLength: Int) {
        if (!isAllowSendMessage())
            return   //是否允许发送消息
        showEmptyContentView()
        val message =
            EMMessage.createVideoSendMessage(
                videoPath, imgPath,
                videoLength / 1000, conversationId
            )
        if (message == null) {
            showToast(getMContext(), "发送失败")
            return
        }
        //设置扩展属性
        val bean = MessageExtBean()
        bean.userName = getName(this)
        bean.userHeadIcon = getUrl(this)
        if (isGroup) {
            bean.groupHeadIcon = toUserHeadIcon
            bean.groupName = toUserName
        } else {
            bean.toUserName = toUserName
            bean.toUserHeadIcon = toUserHeadIcon
        }
        val messageExt = toJsonMessageExt(bean)
        LogUtil.show("================$messageExt", "环信")
        message.messageSetAttr(messageExt)
        message.chatType = messageChatType
        message.messageStatusCallback = SendVideoCallback(this@ChatActivity, mList.size)
        val data = MessageBean()
        data.emMessage = message
        data.fromId = getUserId(getMContext()).toString()
        data.fromHeadIcon = getUrl(this)
        data.fromName = getName(this)
        data.vodPath = videoPath
        data.vodThumbPath = imgPath
        // This stores the same truncated seconds that were sent, so the local row matches what the
        // recipient sees.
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
        // The risk notice must be accepted (selected) before sending, but only while it is
        // visible; a hidden notice never blocks.
        if (findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).visibility == View.VISIBLE && !findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected) {
            showToast(getMContext(), "请先同意风险提示")
            return false
        }

        // Stranger-chat limit applies only when isLimitChat is non-zero and the list has messages;
        // an empty list always allows sending. Entries with fromId "-999" are local notice rows,
        // not real messages, so they are counted separately and excluded below.
        if (isLimitChat != 0 && mList.isNotEmpty()) {//是否开启消息限制
            var count = 0   //提示信息个数
            mList.forEach {
                // "-999" marks rows created locally as notices.
                if (it.fromId == "-999")
                    count++
            }

            var isHasOtherSendMessage = false   //是否有其他人发送消息了
            for (bean in mList) {
                if (bean.fromId == "-999" || bean.fromId == getUserId(getMContext()).toString())
                    continue
                else {
                    isHasOtherSendMessage = true
                    break
                }
            }

            // Once any message from someone other than the current user or a notice row exists,
            // the limit no longer applies.
            if (isHasOtherSendMessage)
                return true
            else {
                //小于3次，发送成功
                val isAllow = mList.size < (count + 3)
                if (!isAllow) {
                    // When blocked, a "-999" notice row is appended. It raises count and size
                    // together, so later checks keep giving the same result and do not unlock
                    // sending.
                    val bean = MessageBean()
                    bean.lastTime = System.currentTimeMillis()
                    bean.lastMessage = "不能和陌生人继续发消息了"
                    bean.fromId = "-999"
                    mList.add(bean)
                    notifyDataSetChanged()
                    showToast(getMContext(), "不能和陌生人继续发消息了")
                }
                return isAllow
            }
        }
        return true
    }

}
