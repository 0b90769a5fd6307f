/*
 * Handles the result of the upload request. On success it runs the shared success handling, shows
 * the server's message and opens a list screen. On failure it passes the error to the shared error
 * handling.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

import galvirex.hzy.app.fabu.ViewPagerListActivity

internal class RequestFabubaojiaObserver(private val activity: BaojiaInfoActivity, private val info: DataInfoBean, baseActivity: BaseActivity) : HttpObserver<String>(baseActivity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)
        mContext.showToastCenterText(t.msg)
        // Passes the activity's baoxianInfoId and the info's objectType along with fixed
        // arguments.
        ViewPagerListActivity.newInstance(
            mContext, 6, 1,"输入被保险人或者车牌号",
            activity.baoxianInfoId, info.objectType
        )
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
