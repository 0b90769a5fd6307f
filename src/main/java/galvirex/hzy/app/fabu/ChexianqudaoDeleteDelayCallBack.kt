/*
 * Redraws every row of the observer's fragment adapter when the post-delete delay ends. It does
 * nothing if mAdapter is null.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.util.ExecutorObj

/**
 * 描述：删除成功后延迟刷新列表
 */
class ChexianqudaoDeleteDelayCallBack(private val observer: ChexianqudaoDeleteObserver) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        observer.fragment.mAdapter?.notifyDataSetChanged()
    }
}
