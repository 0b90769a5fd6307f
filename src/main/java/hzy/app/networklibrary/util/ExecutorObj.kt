package hzy.app.networklibrary.util

import hzy.app.networklibrary.base.BaseActivity

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 全局线程池，以及一个全局的延时回调（同 ExecutorObjInstance，新的延时替换未执行的旧延时）
 */
object ExecutorObj {

    private var executorService: ExecutorService? = null

    private val delayInstance = ExecutorObjInstance()

    /**
     * 获取线程池，已关闭或未创建时新建
     */
    @Synchronized
    fun newExecutorService(): ExecutorService {
        val service = executorService
        // A shut-down pool cannot take tasks, so a new one replaces it; @Synchronized keeps two
        // callers from creating two pools.
        if (service != null && !service.isShutdown) return service
        return Executors.newFixedThreadPool(AppUtil.corePoolSize).also { executorService = it }
    }

    fun delayInvoke(mContext: BaseActivity, delayTime: Long, callBack: DelayCallBack) {
        delayInstance.delayInvoke(mContext, delayTime, callBack)
    }

    /**
     * 取消未执行的延时回调
     */
    fun destroy() {
        // Cancels only the pending delayed callback; the thread pool keeps running.
        delayInstance.destroy()
    }

    interface DelayCallBack {
        fun callBack()
    }
}
