/*
 * Handles the server reply to deleting one row of a list fragment. On success it shows the reply
 * message, removes the row at the index given at construction from both the list and its adapter,
 * shows the empty view when nothing remains, then schedules a follow-up callback; failures go to
 * the shared error handler.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

class RequestDeleteObserver(internal val fragment: ChexianQiangdanListFragment, private val position: Int,
                            activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // The list is changed before the adapter is notified, so the adapter sees the new size.
        fragment.mList.removeAt(position)//删除数据源
        fragment.mAdapter?.notifyItemRemoved(position)
        if (fragment.mList.isEmpty()) {
            fragment.showEmptyNoDataView()//如果数据被删除完了，显示空布局
        }

        // Runs the follow-up 500 ms later, handing it this observer so it can reach the fragment.
        ExecutorObj.delayInvoke(mContext, 500, RequestDeleteDelayCallBack(this))


    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }


}
