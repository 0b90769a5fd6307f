package galvirex.hzy.app.fabu

import hzy.app.networklibrary.util.ExecutorObj

/**
 * Delayed callback that redraws the whole list after a delete request finishes.
 */
class RequestDeleteDelayCallBack(requestDelete: RequestDeleteObserver) : ExecutorObj.DelayCallBack {
    /**
     * Holds the observer only to reach its fragment when the delay ends.
     */
    private val requestDelete: RequestDeleteObserver
    init{
        this.requestDelete = requestDelete
    }
    override fun callBack() {
        // Does nothing if the adapter is null at call time.
        requestDelete.fragment.mAdapter?.notifyDataSetChanged()
    }
}
