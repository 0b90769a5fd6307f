/*
 * Handles the reply to a request that toggles a listed item's isPush flag. On success it runs the
 * shared success handling for the fragment, shows the server message, flips the flag locally and
 * redraws the list. On failure it runs the shared error handling.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RequestShangxiajiaObserver(private val fragment: ChanpinshenghuoListFragment, private val info: DataInfoBean, mContext: BaseActivity) : HttpObserver<String>(mContext) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null, 1)
        mContext.showToastCenterText(t.msg)
        // Zero becomes 1 and any other value becomes 0, so 2 would also become 0.
        info.isPush = if (info.isPush == 0) 1 else 0
        // Redraws the rows so the flipped flag shows without reloading the list.
        fragment.mAdapter?.notifyDataSetChanged()
    }


    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView, errorInfo, null, 1, false)
    }

}
