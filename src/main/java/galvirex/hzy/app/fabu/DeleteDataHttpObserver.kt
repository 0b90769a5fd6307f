package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

/** Delete of a car-sale/rental post: drops the row, shows the empty view when none are left. */
class DeleteDataHttpObserver(val fragment: MaichezucheListFragment, private val position: Int, activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // The bounds check skips the removal when position no longer indexes mList, for example if
        // the list shrank before this response arrived. The empty check and the refresh still run.
        if (position in fragment.mList.indices) {
            fragment.mList.removeAt(position)
            fragment.mAdapter?.notifyItemRemoved(position)
        }
        // This runs even when nothing was removed, so an empty list always ends with the empty
        // view.
        if (fragment.mList.isEmpty()) {
            fragment.showEmptyNoDataView()
        }
        // full refresh after the removal animation, so the rows' positions are current again
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                fragment.mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * On failure the list is left as it was.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
