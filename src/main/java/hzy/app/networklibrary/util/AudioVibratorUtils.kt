package hzy.app.networklibrary.util

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Vibrator

/**
 * 新消息提醒：响一声系统通知音，按需振动
 */
object AudioVibratorUtils {

    /**
     * The last ringtone is kept to tell whether it is still sounding.
     */
    private var ringtone: Ringtone? = null

    /**
     * @param isVibrate 是否振动
     * @param vibrateTenthSeconds 振动时长，单位0.1秒（8即0.8秒）
     * @param isRepeat 为true时先停掉上一声再响，否则上一声未完就不再响
     */
    fun playVoice(context: Context, isVibrate: Boolean, vibrateTenthSeconds: Int, isRepeat: Boolean) {
        try {
            val current = ringtone
            if (current != null && current.isPlaying) {
                if (!isRepeat) {
                    return
                }
                current.stop()
            }
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The application context keeps the ringtone from holding an activity.
            ringtone = RingtoneManager.getRingtone(context.applicationContext, uri)
            ringtone?.play()
        } catch (e: Exception) {
            LogUtil.show("提示音播放失败:${e.message}", "AudioVibratorUtils")
        }
        // Vibration runs even when the sound failed. Zero or less skips it; 8 gives 800 ms.
        if (isVibrate && vibrateTenthSeconds > 0) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            try {
                vibrator?.vibrate(vibrateTenthSeconds * 100L)
            } catch (e: SecurityException) {
                LogUtil.show("没有振动权限", "AudioVibratorUtils")
            }
        }
    }
}
