package galvirex.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutTextWithContent

import galvirex.hzy.app.R

/**
 * 群资料：群名称填进“群聊名称”一栏；不影响页面的加载状态（成员列表决定）
 */
class RequestGroupInfoHttpObserver(
    private val activity: ChatGroupSettingActivity,
    baseActivity: BaseActivity
) : HttpObserver<PersonInfoBean>(baseActivity) {

    override fun next(t: BaseResponse<PersonInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)
        // Null data stops here after the common handling, and the name row keeps its previous
        // content.
        val info = t.data ?: return
        // A null or empty name falls back to nickname, which itself may be null.
        val name = if (info.name.isNullOrEmpty()) info.nickname else info.name
        activity.findViewById<LayoutTextWithContent>(R.id.qunliaomincheng).setContentStr(name)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1, false)
    }
}
