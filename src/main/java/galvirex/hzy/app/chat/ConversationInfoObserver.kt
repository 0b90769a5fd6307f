/*
 * Handles the chat partner's profile response. An alias stored in the local conversation's ext
 * field replaces the server nickname. The name, head icon and report state then go into the
 * activity and its header, and the profile is cached in the local person table on a background
 * executor. Errors are ignored, so the header keeps whatever title it already had.
 */
package galvirex.hzy.app.chat

import android.text.TextUtils
import android.view.View
import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.view.LayoutHeader
import galvirex.hzy.app.R

internal class ConversationInfoObserver(private val activity: ChatActivity, baseActivity: BaseActivity) : HttpObserver<PersonInfoBean>(baseActivity) {
    override fun error(errorInfo: String?) {

    }

    override fun next(t: BaseResponse<PersonInfoBean>) {
        val data = t.data
        if (data != null) {
            val conversation = EMClient.getInstance().chatManager().getConversation(activity.conversationId)
            // The alias wins only when the conversation exists locally and its ext field gives a
            // bean with a non-empty alias; otherwise the server nickname stays.
            if (conversation != null && !TextUtils.isEmpty(conversation.getExtField())) {
                val bean = activity.getConversationExt(conversation.getExtField())
                if (bean != null) {
                    if (!bean.getNameAlias().isNullOrEmpty()) {
                        data.nickname = bean.getNameAlias()
                    }
                }
            }
            activity.toUserName = data.nickname
            activity.findViewById<LayoutHeader>(R.id.layout_header).setTitle(activity.toUserName)
            activity.toUserHeadIcon = data.headIcon
            // Any non-zero isReport value shows the red warning subtitle, and zero hides it.
            if (data.isReport != 0) {
                activity.findViewById<LayoutHeader>(R.id.layout_header).getTitleBot().visibility = View.VISIBLE
                activity.findViewById<LayoutHeader>(R.id.layout_header).getTitleBot().setTextColor(activity.resources.getColor(R.color.red_f0))
                activity.findViewById<LayoutHeader>(R.id.layout_header).getTitleBot().text = "账户异常，被举报!"
            } else {
                activity.findViewById<LayoutHeader>(R.id.layout_header).getTitleBot().visibility = View.GONE
            }

            // The cached row is keyed by conversationId and stores the alias-adjusted nickname, so
            // MessageUserInfoLoader finds it for messages whose fromId equals that id.
            ExecutorObj.newExecutorService().execute {

                val info1 = PersonInfoLitePal()
                info1.userId = activity.conversationId
                info1.headIcon = data.headIcon
                info1.nickname = data.nickname
                info1.vipStatus = data.vipStatus
                info1.saveOrUpdate()

            }
        }
    }
}
