/*
 * Adds the people in list to the group whose id is activity.conversationId, then sends a group
 * text message announcing who joined. The message carries a JSON extension built from the group's
 * locally stored avatar and name. If the send succeeds, the loading dialog is hidden, the member
 * list is reloaded through requestData and the sent message is posted as a MessageEvent. If the
 * send fails or anything throws, the dialog is hidden and a failure toast is shown; all UI work
 * goes through runOnUiThread, so run is expected off the main thread.
 */
package galvirex.hzy.app.chat

import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.showToast
import org.litepal.LitePal

internal class InviteMembersTask(private val activity: ChatGroupSettingActivity,
                                 private val list: ArrayList<PersonInfoBean>, private val isOwner: Boolean) : Runnable {

    override fun run() {
        try {
            var nameStr = ""
            // Each slot receives the userId at the same index in list, as a string, so the array
            // has exactly list.size ids.
            val memberIdArray = arrayOfNulls<String>(list.size)
            for ((i, bean) in list.withIndex()) {

                val id = bean.userId
                memberIdArray[i] = id.toString()
                // This builds a comma-separated list of nicknames, with a null nickname adding
                // nothing between the commas: nicknames "A", null and "C" give "A,,C".
                if (nameStr.isEmpty()) {
                    nameStr = bean.nickname ?: ""
                } else {
                    nameStr += "," + (bean.nickname ?: "")
                }
            }

            // An owner adds the members directly, while anyone else only sends an invitation with
            // an empty reason; if either call throws, no notice message is sent and control goes
            // to the catch block.
            if (isOwner) {
                EMClient.getInstance().groupManager().addUsersToGroup(activity.conversationId, memberIdArray)

            } else {
                EMClient.getInstance().groupManager().inviteUser(activity.conversationId, memberIdArray, "")
            }

            val message = EMMessage.createTxtSendMessage(
                    StringUtil.encode(activity.mContext.getName() + " 邀请 " + nameStr + "加入群聊"),
                    activity.conversationId)
            //添加扩展
            val bean = MessageExtBean()
            // The group record is looked up in the local person table by matching userId to the
            // conversation id; if no row is found, the extension keeps no group icon or name.
            val groupEntity = LitePal.where("userId=?", activity.conversationId)
                    .findFirst(PersonInfoLitePal::class.java)
            if (groupEntity != null) {
                bean.groupHeadIcon = groupEntity.headIcon
                bean.groupName = groupEntity.nickname
            }
            bean.msgType = 1
            val messageExt = Gson().toJson(bean)
            // The extension travels as a JSON string under the "isMsgExt" attribute, so readers
            // must parse it back into MessageExtBean.
            message.setAttribute("isMsgExt", messageExt)
            // The chat type must be set before sendMessage, or the notice would not be sent as a
            // group message.
            message.setChatType(EMMessage.ChatType.GroupChat)
            //发送消息
            message.setMessageStatusCallback(object : EMCallBack {
                //回调
                override fun onSuccess() {
                    LogUtil.show("isOwner:" + isOwner + "邀请新成员成功", "环信")
                    activity.mContext.runOnUiThread {
                        activity.mContext.showDialogLoading(false)
                        //回调成功更新列表
                        activity.requestData()
                        //刷新聊天列表
                        val messageEvent = MessageEvent()
                        // The sent notice is put into the event so that subscribers refreshing the
                        // chat list receive the new message itself.
                        messageEvent.messageList.add(message)
                        EventBusUtil.post(messageEvent)
                    }
                }

                override fun onError(code: Int, error: String?) {
                    LogUtil.show("isOwner:" + isOwner + "邀请新成员失败", "环信")
                    activity.mContext.runOnUiThread {
                        activity.mContext.showDialogLoading(false)
                        activity.mContext.showToast("邀请新成员失败")
                    }
                }

                override fun onProgress(progress: Int, status: String?) {

                }
            })
            EMClient.getInstance().chatManager().sendMessage(message)
        } catch (e: Exception) {
            LogUtil.show("邀请新成员异常", "环信")
            e.printStackTrace()
            activity.mContext.runOnUiThread {
                activity.mContext.showDialogLoading(false)
                activity.mContext.showToast("邀请新成员失败")
            }
        }

    }
}
