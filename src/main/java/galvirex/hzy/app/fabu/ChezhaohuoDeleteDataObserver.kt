package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

//删除数据
class ChezhaohuoDeleteDataObserver(val fragment: ChezhaohuoListFragment, private val position: Int , activity: BaseActivity) :
    HttpObserver<String>(activity) {
    /**
     * Runs after a successful delete. position must still index fragment.mList, because removeAt
     * throws for an index out of range.
     */
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext,fragment,null,1)

        //先删除，再通知更新
        fragment.mList.removeAt(position)
        // Notifying only the removed row lets RecyclerView animate that row away without rebinding
        // the whole list.
        fragment.mAdapter?.notifyItemRemoved(position)
        if(fragment.mList.isEmpty()){
            fragment.showEmptyNoDataView()
        }
        // Later rows keep stale positions after notifyItemRemoved; the delayed full refresh
        // rebinds them.
        ExecutorObj.delayInvoke(mContext,500L,DeleteDataDelayCallBack(this))
    }

    /**
     * On failure the list and adapter are left untouched.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null,1)
    }
}
