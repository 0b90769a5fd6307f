package hzy.app.networklibrary.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

/**
 * Activity 栈管理
 */
object AppManager {

    /**
     * Last added is on top. An activity added twice is held twice.
     */
    private val activityStack = Stack<Activity>()

    /**
     * 添加 Activity 到栈
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 从栈中移除（Activity 销毁时调用）
     */
    fun clearCurrentActivity(activity: Activity) {
        // Removes only the first occurrence.
        activityStack.remove(activity)
    }

    /**
     * 结束所有 Activity
     */
    fun finishAllActivity() {
        // A copy is walked because a finishing activity may remove itself from the stack.
        ArrayList(activityStack).forEach {
            if (!it.isFinishing) {
                it.finish()
            }
        }
        activityStack.clear()
    }

    /**
     * 结束除栈顶以外的所有 Activity
     */
    fun finishAllActivityExcludeCurrent() {
        // An empty stack is left as it is.
        if (activityStack.isEmpty()) return
        // The most recently added activity, not necessarily the one on screen.
        val current = activityStack.lastElement()
        ArrayList(activityStack).forEach {
            if (it != current && !it.isFinishing) {
                it.finish()
            }
        }
        // After this, the stack holds only the kept activity.
        activityStack.clear()
        activityStack.add(current)
    }

    /**
     * 该类名的 Activity 是否在前台（本应用任务栈顶）
     */
    fun isForeground(context: Context, className: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // From Android 5 this returns only the caller's own tasks, so it reports on this app only.
        val tasks = am.getRunningTasks(1)
        if (tasks.isNullOrEmpty()) return false
        return className == tasks[0].topActivity?.className
    }
}
