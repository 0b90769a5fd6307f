/*
 * Runs one delayed callback on the UI thread of a BaseActivity. Each delayInvoke cancels the
 * previous Timer, so only the latest request can fire, and destroy cancels any that is pending.
 */
package hzy.app.networklibrary.util

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish

import java.util.Timer
import java.util.TimerTask

class ExecutorObjInstance {

    private var timer: Timer? = null

    fun destroy(){
        timer?.cancel()
    }
    fun delayInvoke(mContext: BaseActivity, delayTime: Long, callBack: ExecutorObj.DelayCallBack) {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The callback is skipped if the activity no longer passes contextIsActAndNoFinish
                // when the delay ends.
                if (contextIsActAndNoFinish(mContext))
                mContext.runOnUiThread { callBack.callBack() }

            }
        }, delayTime)
    }
}
