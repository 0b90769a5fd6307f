/*
 * Handles the server reply to deleting the entry at position. On success it removes that entry
 * from the fragment's list and animates its removal. It shows the empty view when no entries are
 * left, and schedules a full list refresh 500 ms later.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 描述：删除
 */
class ChexianqudaoDeleteObserver(val fragment: ChexianqudaoListFragment, val position: Int, activity: BaseActivity) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment as BaseView, null, 1)
        mContext.showToastCenterText(t.msg)

        // position must still index the deleted entry in mList, because it was captured when the
        // request was built.
        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)
        if (fragment.mList.isEmpty()) {
            fragment.showEmptyNoDataView()
        }
        // The delayed full refresh rebinds the remaining rows after the removal, so their bound
        // positions match the shortened list.
        ExecutorObj.delayInvoke(mContext, 500, ChexianqudaoDeleteDelayCallBack(this))
    }

    /**
     * On failure the list is left unchanged and the shared error handler reports it.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView, errorInfo, null, 1)
    }
}
