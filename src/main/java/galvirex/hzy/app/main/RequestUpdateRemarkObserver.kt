/*
 * Handles the server reply to a remark update. On success it runs the shared response handling,
 * shows the server message, stores the new text in the bean and refreshes the remark row on
 * screen. On error it hands the message to the shared error handling.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutTextWithContent

import galvirex.hzy.app.R

class RequestUpdateRemarkObserver(
    private val activity: ChexianQiangdanInfoActivity,
    private val info: DataInfoBean,
    private val content: String,
    context: BaseActivity
) : HttpObserver<String>(context) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)
        mContext.showToastCenterText(t.msg)
        // The bean changes only after the server accepts the update, so a failed request leaves
        // the old memorandum in place and on screen.
        info.memorandum = content
        activity.findViewById<LayoutTextWithContent>(R.id.beizhu_text).setContentStr(info.memorandum)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
