/*
 * Handles the reply to a list or unlist request for one item. On success it shows the message,
 * flips the item's isPush flag locally and redraws the list. Errors go to the shared error
 * handler.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

//上架or下架
class ShangxiajiaDataObserver(val fragment: ChezhaohuoListFragment, private val info: DataInfoBean, activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext,fragment,null,1)

        mContext.showToastCenterText(t.msg)
        // 0 becomes 1 and any nonzero value becomes 0, so the row updates without reloading.
        info.isPush= if(info.isPush==0) 1 else 0
        fragment.mAdapter?.notifyDataSetChanged()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null,1)
    }
}
