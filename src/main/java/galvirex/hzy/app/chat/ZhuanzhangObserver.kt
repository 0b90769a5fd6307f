/*
 * Handles the transfer request. On success it runs the shared success handling and sends the
 * transfer as a chat message. On failure only the shared error handling runs.
 */
package galvirex.hzy.app.chat

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.RedPacketInfo

/**
 * 转账
 */
internal class ZhuanzhangObserver(private val activity: ChatActivity, private val info: RedPacketInfo, baseActivity: BaseActivity) : HttpObserver<RedPacketInfo>(baseActivity) {
    override fun next(t: BaseResponse<RedPacketInfo>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity as BaseView, null, 1)
        // Sends the info given at construction, not the response data.
        activity.requestSendZhuanzhang(info, 7, "[收款信息]")
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity as BaseView, errorInfo, null, 1, false)
    }
}
