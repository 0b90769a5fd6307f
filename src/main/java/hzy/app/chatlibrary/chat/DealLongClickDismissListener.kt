/*
 * Handles the confirm buttons of a chat message's long-press dialog by acting on the state held in
 * the outer DealLongClickListener: context, message info, conversation id, message list, view
 * holder and adapter. Type 1 copies the decoded text to the clipboard. Type 3 deletes the message
 * from the Hyphenate conversation and then from the on-screen list. Type 4 saves the image or
 * video once storage permission is granted. The two-argument overload posts a collect event for
 * type 7, and every other type code does nothing.
 */
package hzy.app.chatlibrary.chat

import android.Manifest

import com.hyphenate.chat.EMClient

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil

class DealLongClickDismissListener(private val outer: DealLongClickListener) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(type: Int) {
        // Type codes come from the dialog, and a code with no branch here falls through without
        // any action.
        when (type) {
            // 复制
            1 -> AppUtil.copy(outer.mContext, StringUtil.decode(outer.info.lastMessage), outer.mContext.getString(R.string.yifuzhi_tip))
            // 删除
            3 -> {
                val currentConversation = EMClient.getInstance().chatManager().getConversation(outer.conversationId)
                // If either the conversation or the EM message is null, nothing is deleted and the
                // list is left untouched.
                if (currentConversation != null && outer.info.emMessage != null) {
                    val message = outer.info.emMessage
                    currentConversation.removeMessage(message.msgId)
                    // The holder is mapped to its index in outer.list; when this is null, the
                    // message is removed from the SDK conversation only.
                    val position = outer.chatRecyclerData.mAdapter?.getRealPosition(outer.holder)
                    if (position != null) {
                        // The item is removed from the list before notifyItemRemoved so that the
                        // adapter's count matches its data during the animation.
                        outer.list.removeAt(position)
                        outer.chatRecyclerData.mAdapter?.notifyItemRemoved(position)
                        // After 500 ms a full refresh rebinds every row, because every row below
                        // the removed one has moved up by one index.
                        ExecutorObj.delayInvoke(outer.mContext, 500, object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                outer.chatRecyclerData.mAdapter?.notifyDataSetChanged()
                            }
                        })
                    }
                }
            }
            // 保存
            4 -> {
                StringUtil.requestPermissions(outer.mContext, object : BasePermission() {
                    override fun grantPermission(name: String) {
                        // A null or empty image path means a video: the video is downloaded only
                        // when its remote URL is non-empty, for example imagePath "" with a remote
                        // URL; otherwise the image is saved to the gallery.
                        if (outer.info.imagePath?.isEmpty() != false) {
                            if (outer.info.remoteVodPath?.isNotEmpty() == true) {
                                DownloadUtil.downloadVod(outer.mContext, outer.info.remoteVodPath)
                            }
                        } else {
                            ImageDownloadUtil.saveImageToGallery(outer.mContext, outer.info.imagePath)
                        }
                    }

                    // Both denial callbacks show the same dialog, which points the user to the
                    // app's permission settings.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(outer.mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(outer.mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        // 收藏
        if (type == 7 && info is MessageBean) {
            val collectData = ChatRecyclerData.CollectMessageEvent()
            // The event is tagged with the posting context's hashCode string so subscribers can
            // match it to that screen.
            collectData.eventType = outer.mContext.hashCode().toString()
            collectData.info = info
            EventBusUtil.post(collectData)
        }
    }
}
