/*
 * Permission callback that opens ChatActivity. When permission is granted, it posts any chexian
 * info as a sticky ChexianInfoEvent, so a subscriber that registers later can still receive it. It
 * then stores the conversation id in the static conversationId_obj and starts ChatActivity with
 * the name, id and type as extras. Both denial paths show the same dialog with
 * duxie_quxian_jujue_tip_text.
 */
package galvirex.hzy.app.chat

import android.content.Intent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.PermissionUtil
import galvirex.hzy.app.R

class NewInstancePermission internal constructor(
    private val chexianInfo: DataInfoBean?,
    private val chexianType: Int,
    private val conversationId: String?,
    private val mContext: BaseActivity,
    private val toUserName: String?,
    private val conversationType: String?
) : BasePermission() {
    override fun grantPermission(name: String) {
        // No event is posted when chexianInfo is null, and chexianType is then unused.
        if (chexianInfo != null) {
            val event = ChatActivity.ChexianInfoEvent()
            event.chexianInfo = chexianInfo
            event.chexianType = chexianType
            EventBusUtil.postSticky(event)
        }
        // A null id becomes "" both here and in the extra. conversationType is passed as is and
        // may be null.
        ChatActivity.conversationId_obj = conversationId ?: ""
        mContext.startActivity(
            Intent(mContext, ChatActivity::class.java).putExtra("nameTitle", toUserName ?: "")
                .putExtra("conversationId", conversationId ?: "")
                .putExtra("conversationType", conversationType)
        )
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
    }

    /**
     * This denial shows the same dialog as the plain denial. Nothing is requested again here.
     */
    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
    }

}
