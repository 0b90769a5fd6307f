package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Callback for toggling a row between listed and unlisted; info is the row bean itself, so edits
 * show up in the list.
 */
class ChexianQiangdanShangxiajiaObserver(private val fragment: ChexianQiangdanListFragment, private val info: DataInfoBean,
                                 activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        // This runs only on success, so isPush is flipped only after the server accepts the
        // change.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        // toggle the pushed (listed) state
        info.isPush = if (info.isPush == 0) 1 else 0
        // The row's index is not known here, so the whole list is refreshed.
        fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String?) {
        // On failure isPush is not touched, so the row keeps its current state.
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
