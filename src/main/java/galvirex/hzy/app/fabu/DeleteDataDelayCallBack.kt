/*
 * Delayed callback after a successful delete that redraws the observer fragment's list, and does
 * nothing when it has no adapter.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.util.ExecutorObj

//删除数据成功：延迟刷新
class DeleteDataDelayCallBack(private val observer: ChezhaohuoDeleteDataObserver) :ExecutorObj.DelayCallBack{

    override fun callBack() {
        observer.fragment.mAdapter?.notifyDataSetChanged()//刷新删除后的剩余数据
    }
}
