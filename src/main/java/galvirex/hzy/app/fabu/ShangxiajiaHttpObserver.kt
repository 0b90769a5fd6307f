package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/** List/unlist of a car-sale/rental post: flips isPush on the row once the server agrees. */
class ShangxiajiaHttpObserver(val fragment: MaichezucheListFragment, private val info: DataInfoBean, activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        // The shared success handling runs first. The local flip below happens only on success, so
        // a failed request leaves the row unchanged.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // 0 becomes 1 and any other value becomes 0, matching the label rule in the list.
        info.isPush = if (info.isPush == 0) 1 else 0
        fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
