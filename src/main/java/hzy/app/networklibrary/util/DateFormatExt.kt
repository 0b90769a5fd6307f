package hzy.app.networklibrary.util

import java.text.SimpleDateFormat

// Top-level forms of AppUtil's date helpers, as the app's files import and call them.
fun getSimpleDateFormat(format: String = "yyyy年MM月dd日"): SimpleDateFormat = AppUtil.getSimpleDateFormat(format)

/**
 * Without a distinct JVM name, this compiles to getSimpleDateFormat(String) and clashes with the
 * function above.
 */
@JvmName("simpleDateFormatOf")
fun String.getSimpleDateFormat(): SimpleDateFormat = AppUtil.getSimpleDateFormat(this)

/**
 * Would compile to the same toCustomFormat(long, SimpleDateFormat) signature as the function
 * below.
 */
@JvmName("toCustomFormatExt")
fun Long.toCustomFormat(sdf: SimpleDateFormat): String = AppUtil.toCustomFormat(this, sdf)

fun toCustomFormat(time: Long, sdf: SimpleDateFormat): String = AppUtil.toCustomFormat(time, sdf)

/** 会话与通知列表的时间：今天显示时分，昨天显示“昨天”，今年显示月日，更早显示年月日；0为空 */
fun Long.toSumTime2(): String {
    // Zero or negative shows empty.
    if (this <= 0L) return ""
    val now = java.util.Calendar.getInstance()
    val time = java.util.Calendar.getInstance().apply { timeInMillis = this@toSumTime2 }
    val sameYear = now.get(java.util.Calendar.YEAR) == time.get(java.util.Calendar.YEAR)
    // Compared only within the same year. Dec 31 seen on Jan 1 shows the full date, not 昨天.
    val dayDiff = now.get(java.util.Calendar.DAY_OF_YEAR) - time.get(java.util.Calendar.DAY_OF_YEAR)
    return when {
        sameYear && dayDiff == 0 -> toCustomFormat(getSimpleDateFormat("HH:mm"))
        sameYear && dayDiff == 1 -> "昨天"
        sameYear -> toCustomFormat(getSimpleDateFormat("MM-dd"))
        else -> toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
    }
}

/** 发布时间：刚刚、n分钟前、n小时前、n天前，更早显示年月日；0为空 */
fun Long.toSumTime(): String {
    if (this <= 0L) return ""
    // A future time gives a negative diff and shows 刚刚. For example, 7200 s gives 2小时前.
    val diff = (System.currentTimeMillis() - this) / 1000
    return when {
        diff < 60 -> "刚刚"
        diff < 3600 -> "${diff / 60}分钟前"
        diff < 86400 -> "${diff / 3600}小时前"
        // From 30 days on, the full date is shown.
        diff < 86400 * 30 -> "${diff / 86400}天前"
        else -> toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
    }
}

/** 钱包明细的时间：今年显示“MM月dd日 HH:mm”，更早加年份；0为空 */
fun toMonthDayQianbao(time: Long): String {
    if (time <= 0L) return ""
    val now = java.util.Calendar.getInstance()
    val then = java.util.Calendar.getInstance().apply { timeInMillis = time }
    // Only the calendar year decides whether the year is shown.
    return if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)) {
        toCustomFormat(time, getSimpleDateFormat("MM月dd日 HH:mm"))
    } else {
        toCustomFormat(time, getSimpleDateFormat("yyyy年MM月dd日 HH:mm"))
    }
}
