/*
 * Applies a successful delete reply to CheguanyewuListFragment. The row at the stored position
 * leaves both the fragment's list and the adapter, and the empty view appears once nothing
 * remains. A failed reply only runs the shared error handling.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

/**
 * <p>
 * 功能描述 车管业务删除操作请求
 */
class CheguanyewuDeleteObserver(private val fragment: CheguanyewuListFragment, private val position: Int,
                                activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // Position is the row's index when the delete was confirmed.
        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)
        if (fragment.mList.isEmpty()) fragment.showEmptyNoDataView()
        // Rows after the removed one keep click listeners bound with their old positions until
        // they are rebound, so this full refresh 500 ms later rebinds every row.
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                fragment.mAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
