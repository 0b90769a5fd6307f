/*
 * Applies updated transfer info from the server to a chat message and its list rows. A worker task
 * from ExecutorObj loads the SDK message by info.msgId, writes the returned data into the
 * transferInfo of its ext JSON and saves it. When isDelete is set it then deletes the message. It
 * sets the same data on the matching MessageBean in both mList and messageListTemp, and finally
 * refreshes the adapter on the UI thread. Errors are ignored.
 */
package galvirex.hzy.app.chat

import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.ExecutorObj

class UpdateZhuanzhangStatusObserver(
    private val activity: ChatActivity,
    private val info: RedPacketInfo,
    private val isDelete: Boolean,
    baseActivity: BaseActivity
) : HttpObserver<RedPacketInfo>
    (baseActivity) {

    override fun next(t: BaseResponse<RedPacketInfo>) {
        t.data?.apply {
            val taskQueue = ExecutorObj.newExecutorService()
            taskQueue.execute {
                // If no message matches the id, the task ends with nothing saved and no list
                // touched.
                val chatMsg: EMMessage = activity.getChatMessage(info.msgId) ?: return@execute
                // Inside apply, this is the response data, so it gets the request's msgId before
                // being serialized and stored.
                msgId = info.msgId
                val transferInfo = activity.toJsonRedPacketExt(this)
                val json = activity.getMessageExtJson(chatMsg)
                val attr = activity.getMessageExt(json)
                // If the ext JSON cannot be parsed, the transfer info is not written, but the
                // message is still saved below.
                if (attr != null) {
                    attr.transferInfo = transferInfo
                    val extJson = activity.toJsonMessageExt(attr)
                    activity.messageSetAttr(chatMsg, extJson)
                }
                activity.updateChatMessage(chatMsg)

                if (isDelete) activity.deleteMessage(info.msgId)
                run {
                    // The scan runs from newest to oldest and stops at the first match, so only
                    // one row per list is updated.
                    for (i in activity.mList.size - 1 downTo 0) {
                        val msg: MessageBean = activity.mList[i] as MessageBean
                        if (msg.msgId == info.msgId) {
                            msg.transferInfo = this
                            break
                        }
                    }
                }

                run {
                    for (i in activity.messageListTemp.size - 1 downTo 0) {
                        val msg: MessageBean = activity.messageListTemp[i] as MessageBean
                        if (msg.msgId == info.msgId) {
                            msg.transferInfo = this
                            break
                        }
                    }
                }

                // The list entries are changed on the worker thread, and the adapter is refreshed
                // afterwards on the UI thread.
                this@UpdateZhuanzhangStatusObserver.mContext.runOnUiThread {
                    activity.notifyDataSetChanged()
                }
            }
        }
    }

    override fun error(errorInfo: String?) {

    }
}
