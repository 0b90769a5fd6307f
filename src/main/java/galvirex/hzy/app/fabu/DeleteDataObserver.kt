/*
 * Handles the server reply to deleting one item from a ChanpinshenghuoListFragment list. On
 * success it removes the row, stops video if that item was playing, and shows the empty view once
 * nothing remains. It then refreshes the whole adapter half a second later. On failure it hands
 * the error to the shared handler.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

class DeleteDataObserver(val fragment: ChanpinshenghuoListFragment, private val position: Int, private val info: DataInfoBean,
                         activity: BaseActivity
): HttpObserver<String>(activity){
    override fun next(t: BaseResponse<String>){
        fragment as BaseView
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // The stored position must still be the item's index when the reply arrives. Otherwise a
        // different row is removed, or an IndexOutOfBoundsException is thrown.
        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)
        if (info.isPlayVideo){
            fragment.releaseVideo()
        }
        if (fragment.mList.isEmpty()){
            fragment.showEmptyNoDataView()
        }
        // The delayed full refresh rebinds every row, so click listeners built with a position
        // pick up the indices that shifted down by one.
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack{
            override fun callBack() {
                fragment.mAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun error(errorInfo: String?){
        fragment as BaseView
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
