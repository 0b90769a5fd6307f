/*
 * Converts durations, mostly given in milliseconds, into clock-style or Chinese-unit strings and
 * whole-unit counts. Each method splits the value into hours, minutes and seconds by integer
 * division and remainder. Each part below 10 is zero-padded to two digits. Leftover milliseconds
 * under a second are dropped everywhere, except where getMinuteByMs and getHoursByMs round up.
 */
package hzy.app.networklibrary.util

object FormatTimeUtil {

    /**
     * 传入时间 毫秒 转化 时分秒
     * 返回 00:00:00 格式
     */
    fun formatTimeMsToHmsEn(ms : Long) : String{

        // Example: 3_725_000 ms gives 3725 s, then 1 hour, 2 minutes and 5 seconds, so "01:02:05";
        // the hour field is always shown, and values over 99 hours print in full.
        var temp = ms / 1000        //秒数为单位

        val hour = temp / 3600
        temp %= 3600

        val minute = temp / 60
        temp %= 60
        var timeStr = ""
        timeStr =  when {
            hour > 9 -> "$timeStr${hour}:"                          //10个小时及以上
            hour <= 0 -> "${timeStr}00:"
            else -> "${timeStr}0${hour}:"
        }

        timeStr =  when {
            minute > 9 -> "$timeStr${minute}:"                      //10分钟及以上
            minute > 0 -> "${timeStr}0${minute}:"
            else -> "${timeStr}00:"
        }

        timeStr =  when {
            temp > 9 -> "$timeStr$temp"
            temp <= 0 -> "${timeStr}00"
            else -> "${timeStr}0$temp"
        }
        return timeStr
    }

    /**
     * 传入时间 毫秒 转化 时分秒
     * 返回 00:00:00 格式，不足1小时时省略小时
     */
    fun formatTimeMsToHmsmEn(ms : Long) : String{
        // Example: 3_725_000 ms gives "01:02:05", and 65_000 ms gives "01:05"; the hour field is
        // dropped when zero, but minutes always show.
        val totalSecond = ms / 1000
        val msR = ms % 1000         //毫秒数为单位

        val myMs = totalSecond % 60
        var temp = totalSecond / 60

        val minute = temp % 60
        temp = temp / 60

        val hour = temp
        var timeStr = ""
        timeStr =  when {
            hour > 9 -> "$timeStr${hour}:"                          //10个小时及以上
            hour > 0 -> "${timeStr}0${hour}:"
            else -> timeStr
        }

        timeStr =  when {
            minute > 9 -> "$timeStr${minute}:"                      //10分钟及以上
            minute > 0 -> "${timeStr}0${minute}:"
            else -> "${timeStr}00:"
        }

        timeStr = when {
            myMs > 9 -> "$timeStr$myMs"
            myMs <= 0 -> "${timeStr}00"
            else -> "${timeStr}0$myMs"
        }
        return timeStr
    }

    /**
     * 传入时间 秒 转化 分 秒
     * 返回 00:00 格式
     */
    fun formatTimeMinuteAndSecond(totalSeconds : Int) : String{

        // Hours are discarded by the % 60 on minutes, so 3725 s gives "02:05" rather than 62
        // minutes.
        val second = totalSeconds % 60
        val temp = totalSeconds / 60

        val minute = temp % 60
        var timeStr = ""
        timeStr =  when {
            minute > 9 -> "$timeStr${minute}:"                      //10分钟及以上
            minute > 0 -> "${timeStr}0${minute}:"
            else -> "${timeStr}00:"
        }

        timeStr = when {
            second > 9 -> "$timeStr$second"
            second <= 0 -> "${timeStr}00"
            else -> "${timeStr}0$second"
        }
        return timeStr
    }

    /**
     * 传入时间 毫秒 转化 时分秒
     * 返回 00时:00分:00秒 格式
     */
    fun formatTimeMsToHMSChina(ms : Long) : String{

        // Zero hour and minute parts are left out entirely, while seconds always appear: 65_000 ms
        // gives "01分:05秒", and 3_605_000 ms gives "01时:05秒".
        var temp = ms / 1000        //秒数为单位

        val second = temp % 60
        temp /= 60

        val minute = temp % 60
        temp /= 60

        val hour = temp
        var timeStr = ""
        timeStr =  when {
            hour > 9 -> "$timeStr"+"${hour}时:"         //10个小时及以上
            hour > 0 -> "${timeStr}0${hour}时:"
            else -> timeStr
        }

        timeStr =  when {
            minute > 9 -> "$timeStr"+"${minute}分:"     //10分钟及以上
            minute > 0 -> "${timeStr}0${minute}分:"
            else -> timeStr
        }

        timeStr =  when {
            second > 9 -> "$timeStr"+"${second}秒"
            second <= 0 -> timeStr + "00秒"
            else -> "${timeStr}0${second}秒"
        }
        return timeStr
    }

    /**
     * 只获取毫秒数中 的 是具体的 秒数
     * 返回 0~59
     */
    fun getSecondByMs(ms : Long) : String = ((ms / 1000) % 60).toString()

    /**
     * 只获取毫秒数中 的 是具体的 分钟数
     * 返回 不小于0
     */
    fun getMinuteByMs(ms : Long) : String {
        // Total minutes, rounded up by any leftover second: 3_661_000 ms is 1 h 1 min 1 s, which
        // gives 61 + 1 = "62".
        var minute:Long = 0
        var temp = ms / 1000

        val second = temp % 60
        temp /= 60

        val temp_minute = temp % 60
        temp /= 60 // 得到小时数

        minute += temp_minute

        if (temp > 0 ) {//存在有小时数
            minute += temp * 60
        }

        if (second > 0 ) { //存在有秒数 直接分钟+1
            minute += 1
        }
        return minute.toString()
    }

    /**
     * 只获取毫秒数中 的 是具体的 小时数
     * 返回 不小于0
     */
    fun getHoursByMs(ms : Long) : Long {
        val diff: Long = ms

        /*
         * 1000 秒毫秒差， 1000 * 60 分钟毫秒差；
         * 1000 * 60 * 60 小时毫秒差，1000 * 60 * 60 * 24 天毫秒差。
         **/
        val days = diff / (1000 * 60 * 60 * 24)
        // The whole-unit breakdown is used only for the log line and for the round-up check.
        val hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes = (diff
                - days * (1000 * 60 * 60 * 24)
                - hours * (1000 * 60 * 60))/ (1000 * 60)
        val seconds = (diff
                - days * (1000 * 60 * 60 * 24)
                - hours * (1000 * 60 * 60)
                - minutes * (1000 * 60)) / 1000
        LogUtil.show("$days days $hours hours $minutes minutes $seconds seconds ", "format")
        // Total hours, plus one if any minute or second remains: 90_061_000 ms is 1 day 1 h 1 min
        // 1 s, so 24 + 1 + 1 = 26.
        var hour = 24 * days + hours
        if(minutes > 0 || seconds > 0){
            hour += 1
        }
        return hour
    }
}
