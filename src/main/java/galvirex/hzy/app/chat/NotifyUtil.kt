/*
 * Alerts the user to an incoming chat message. It plays a sound through AudioVibratorUtils and, on
 * Android O and later, makes sure a high-importance chat channel exists. It then posts a
 * notification whose tap opens MainActivity on the message's conversation. The hash of the
 * conversation id serves as both the PendingIntent request code and the notification id, so a new
 * message replaces the notification already shown for its conversation.
 */
package galvirex.hzy.app.chat

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.util.AudioVibratorUtils

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R

object NotifyUtil {
    /**
     * TargetApi only silences lint. The SDK_INT check below keeps the channel calls off older
     * devices, where the builder's priority, lights and vibration settings apply instead.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun initNotify(mContext: Context, messageBean: MessageBean) {

        AudioVibratorUtils.playVoice(mContext, true, 8, false)
        val manager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Creating a channel whose id already exists does not change its importance,
                // lights or vibration, so these settings take effect only when the channel is
                // first made.
                val channel = NotificationChannel(
                    "chat_channel_01",
                    "chat_channel_name_01",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.setBypassDnd(true)
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
                channel.shouldShowLights()
                channel.enableLights(true)

                channel.enableVibration(true) //是否允许震动
                channel.setVibrationPattern(longArrayOf(500)) //震动的模式
                channel.setShowBadge(true)
                channel.canShowBadge()
                manager.createNotificationChannel(channel)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        var mIntent = Intent(mContext, MainActivity::class.java).putExtra("actionmessage", messageBean.conversationId).putExtra(
                "actionmessagetype", messageBean.conversationChatType)
        // NEW_TASK lets a non-activity Context start MainActivity. CLEAR_TOP removes activities
        // above an existing MainActivity so it comes to the front.
        mIntent.flags =Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // The request code comes from the conversation id, so CANCEL_CURRENT only replaces the
        // earlier PendingIntent of the same conversation.
        val pendingIntent = PendingIntent.getActivity(
            mContext, messageBean.conversationId.hashCode(), mIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        val b = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher);
        val mBuilder =
            NotificationCompat.Builder(mContext, "chat_channel_01")
        mBuilder.setContentTitle(mContext.getString(R.string.app_name))
            .setContentText(mContext.getString(R.string.chat_msg_receive_fromat, "新"))//消息内容
            .setTicker(mContext.getString(R.string.chat_msg_receive_fromat, "新"))
            .setSmallIcon(R.drawable.ic_launcher)//小图标
            .setLargeIcon(b) //大图标
            .setAutoCancel(true)//设置点击后取消Notification
            .setLights(Color.RED, 3000, 3000)
            .setVibrate(longArrayOf(500))
            .setWhen(System.currentTimeMillis())//设置通知时间

            .setPriority(NotificationCompat.PRIORITY_MAX) //设置该通知優先級
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setDefaults(Notification.DEFAULT_ALL) //向通知添加声音、闪灯和震动效果

            .setChannelId("chat_channel_01")
            .setContentIntent(pendingIntent)

        val notification = mBuilder.build()

        manager.notify(messageBean.conversationId.hashCode(), notification)

    }
}
