/*
 * Handles the server reply to toggling an item's private flag in a ChanpinshenghuoListFragment
 * list. On success it shows the server's message, flips the flag locally and redraws the list. On
 * failure it passes the error to the shared handler.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class PrivateDataObserver(val fragment: ChanpinshenghuoListFragment, private val info: DataInfoBean,
                          activity: BaseActivity
): HttpObserver<String>(activity){
    override fun next(t: BaseResponse<String>){
        fragment as BaseView
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // A value of 0 becomes 1. Any other value, including 1, becomes 0.
        info.isPrivate = if (info.isPrivate == 0) 1 else 0
        // No position is stored, so the whole list is redrawn to show the changed flag.
        fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String?){
        fragment as BaseView
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
