/*
 * Handles the reply to a request for one list item, flipping that item's isPush flag and redrawing
 * the fragment's list when the request succeeds.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class ShangxiajiaObserver(
    private val fragment: ChexianqudaoListFragment,
    private val info: DataInfoBean,
    activity: BaseActivity
) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // 0 becomes 1 and any other value becomes 0; the flag changes only in next, so a failed
        // request leaves it as it was.
        info.isPush = if (info.isPush == 0) 1 else 0
        fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
