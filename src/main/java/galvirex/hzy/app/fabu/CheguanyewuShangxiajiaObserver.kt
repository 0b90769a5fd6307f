/*
 * Applies a successful listing-toggle reply to CheguanyewuListFragment. After the shared success
 * handling it toasts the server message, flips the item's isPush and rebinds every row so the
 * button's text and icon follow the new state. A failed reply only runs the shared error handling.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.showToastCenterText

/**
 * <p>
 * 功能描述 车管业务 上下架操作请求
 */
class CheguanyewuShangxiajiaObserver(
    private val fragment: CheguanyewuListFragment,
    private val info: DataInfoBean,
    activity: BaseActivity
) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // Zero becomes 1 and any nonzero value becomes 0, so a stored 2 flips to 0.
        info.isPush = if (info.isPush == 0) 1 else 0
        fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
