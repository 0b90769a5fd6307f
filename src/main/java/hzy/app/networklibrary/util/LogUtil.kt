package hzy.app.networklibrary.util

import android.util.Log

/**
 * 日志：只在 DEBUG 打开时输出
 */
object LogUtil {

    /**调试开关：打开后输出日志，并可切换本地服务器地址*/
    var DEBUG = false

    private const val TAG = "LogUtil"

    fun show(msg: String?, tag: String = TAG) {
        if (DEBUG) {
            // Log.i throws on a null message, so null is printed as "null".
            Log.i(tag, msg ?: "null")
        }
    }

    /**
     * 以调用者的类名作为 tag
     */
    fun show(msg: String?, obj: Any) {
        show(msg, obj.javaClass.simpleName)
    }
}
