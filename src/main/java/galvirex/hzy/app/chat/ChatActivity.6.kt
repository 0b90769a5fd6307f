package galvirex.hzy.app.chat

import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import java.util.ArrayList
import galvirex.hzy.app.base.AppBaseActivity

class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * This is also the conversation used for the read receipts sent in dealMessage.
     */
    var conversationId = ""//当前会话ID
    var messageListTemp: ArrayList<MessageBean>? = null

    /**
     * 获取消息自定义字段
     */
    fun getMessageExtJson(message: EMMessage?): String {
        // The key must match the one written in messageSetAttr. A missing attribute yields an
        // empty string, never null.
        return message?.getStringAttribute("isMsgExt", "") ?: ""
    }

    /**
     * 获取聊天个人信息
     */
    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        // Input without a brace is rejected before Gson runs. Malformed JSON is caught and returns
        // null, so callers only ever test for null.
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
        // The insurance, car and other service payloads all share the DataInfoBean shape and this
        // same parser.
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
        // A null or empty id returns null without querying the chat client.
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
        // This overwrites the whole ext JSON, so callers must pass the full merged ext and not
        // only a changed field.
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
        val bean = MessageBean()
        bean.isAcked = emMessage.isAcked//接收回执状态
        bean.msgId = emMessage.msgId
        bean.emMessage = emMessage
        bean.lastTime = emMessage.msgTime
        bean.fromId = emMessage.from
        // Read receipts go out while messages are being converted, so every unacked message from
        // another user gets acknowledged as soon as it is listed. Messages sent by the current
        // user are never acked here.
        if (bean.fromId != "${mContext.getUserId()}" && !bean.isAcked) {
            EMClient.getInstance().chatManager().ackMessageRead(conversationId, bean.msgId)//发送已读回执
        }
        bean.readedVoice = if (emMessage.isListened) 1 else 0
        // A null type is handled as text.
        when (emMessage.type ?: EMMessage.Type.TXT) {
            EMMessage.Type.TXT -> {
                if (emMessage.body is EMTextMessageBody) {
                    bean.lastMessage = (emMessage.body as EMTextMessageBody).getMessage();
                }
            }
            EMMessage.Type.IMAGE -> {
                if (emMessage.body is EMImageMessageBody) {
                    val body = emMessage.body as EMImageMessageBody
                    bean.imagePath = body.remoteUrl
                    // The remote URL is preferred, and the local path is used while no remote URL
                    // exists.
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
            // File messages are dropped before the ext is read or the bean is logged.
            EMMessage.Type.FILE -> {
                // 文件消息不加入列表
                return
            }
            // Command messages are only logged by action and never shown in the list.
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
        // Messages without the ext attribute are listed as they are, with no sender name, icon or
        // msgType from ext.
        val json = getMessageExtJson(emMessage)
        if (json.isEmpty()) {
            listMessage.add(bean)
            return
        }
        // A non-empty ext string that fails to parse gives a null ext, and then the bean is never
        // added to the list.
        val ext = getMessageExt(json)
        if (ext != null) {
            bean.fromHeadIcon = ext.userHeadIcon
            bean.fromName = ext.userName
            bean.msgType = ext.msgType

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

            val redPacketInfo = getMessageRedPacketInfoExt(ext.redPacketInfo)
            // The red packet is attached only when msgType is 2, and transfer info only when
            // msgType is 5. Copying msgId into the info lets the status callback find and rewrite
            // this same message later.
            if (redPacketInfo != null && bean.msgType == 2) {
                redPacketInfo.msgId = bean.msgId
                bean.redPacketInfo = redPacketInfo

                requestUpdateHongbaoStatus(redPacketInfo)//更新红包

            }

            val transferInfo = getMessageRedPacketInfoExt(ext.transferInfo)
            if (transferInfo != null && bean.msgType == 5) {
                transferInfo.msgId = bean.msgId
                bean.transferInfo = transferInfo
                requestUpdateZhuanzhangStatus(transferInfo)//更新转账
            }

            // Types 4 and 7 are never added to the list. They only trigger a status refresh with
            // isDelete set, which stores status -1 on the red packet or transfer that the message
            // carries.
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
                if (bean.fromId != "${mContext.getUserId()}") {
                    if ((redPacketInfo != null && mContext.getUserId() == redPacketInfo.userId) ||
                        (transferInfo != null && mContext.getUserId() == transferInfo.userId)
                    ) {
                        listMessage.add(bean)
                    }
                }

            } else {
                listMessage.add(bean)
            }

        }
    }

    /**
     * 更新转账状态
     */
    private fun requestUpdateZhuanzhangStatus(info: RedPacketInfo?, isDelete: Boolean = false) {
        if (info == null) {
            return
        }
        // The callback finds the message again by this id, so without one the request is pointless
        // and is skipped.
        val msgId = info.getMsgId()
        if (msgId.isNullOrEmpty()) {
            return
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getZhuanzhangInfo(
                info.id
            ), mContext, this,
            object : HttpObserver(mContext) {
                override fun success(msg: String, data: Any) {
                    val dataInfo = info
                    // The server status replaces the local one only when the response is a
                    // RedPacketInfo. Otherwise the status carried in the message is written back
                    // unchanged.
                    if (data is RedPacketInfo) {
                        dataInfo.setStatus(data.status);
                    }
                    // The message is fetched again when the response arrives. If it no longer
                    // exists, nothing is written.
                    val message: EMMessage? = getChatMessage(msgId)
                    if (message != null) {
                        // In delete mode, -1 overrides whatever status the server returned.
                        if (isDelete) {
                            dataInfo.setStatus(-1)
                        }
                        val json = toJsonRedPacketExt(dataInfo)
                        // The current ext is re-read from the message and only transferInfo is
                        // replaced, so all other ext fields keep their values. If the ext cannot
                        // be parsed, the attribute is left alone, but updateChatMessage still
                        // runs.
                        var ext = getMessageExt(getMessageExtJson(message))
                        ext?.transferInfo = json
                        if (ext != null)
                            messageSetAttr(message, toJsonMessageExt(ext))
                        updateChatMessage(message)
                    }
                }

                override fun failed(errMsg: String) {

                }
            })

    }

    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        // The base class refresh is followed by loading user info for the messages held in
        // messageListTemp. That list may still be null here.
        requestMessageUserinfo(messageListTemp, isFirst)
    }

}
