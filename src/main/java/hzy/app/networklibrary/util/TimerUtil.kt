package hzy.app.networklibrary.util

import android.app.Activity
import java.util.Timer
import java.util.TimerTask

/**
 * 定时器：延时delay后每period毫秒在主线程回调一次periodTime，cancelTime停止
 */
class TimerUtil(private val listener: TimerListener) {

    private var timer: Timer? = null

    interface TimerListener {
        fun periodTime()
    }

    fun startTimer(activity: Activity, delay: Long, period: Long) {
        // Any running timer is stopped first, so only one schedule ever fires.
        cancelTime()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // Ticks after the activity is gone are dropped.
                    if (!activity.isFinishing) {
                        // TimerTask runs on the timer's own thread, hence the hop to the UI
                        // thread.
                        activity.runOnUiThread { listener.periodTime() }
                    }
                }
            }, delay, period)
        }
    }

    fun cancelTime() {
        timer?.cancel()
        timer = null
    }
}
