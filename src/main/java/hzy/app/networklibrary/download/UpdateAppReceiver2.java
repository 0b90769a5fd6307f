package hzy.app.networklibrary.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * 接收 DownloadAppUtils2 发出的下载进度（action "hzy.update.包名"，MyService 注册）：
 * 下载中显示进度通知，完成后打开安装界面
 */
public class UpdateAppReceiver2 extends BroadcastReceiver {

    private static final String TAG = UpdateAppReceiver2.class.getSimpleName();
    private static final String CHANNEL_ID = "updateapp_progress";
    private static final int NOTIFY_ID = 1009;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and shows as a fresh download.
        int progress = intent.getIntExtra("progress", 0);
        String title = intent.getStringExtra("title");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service, neither the progress nor the install step runs.
        if (manager == null) {
            return;
        }
        // Below 100 the download counts as running. 100 or more counts as finished.
        if (progress < 100) {
            // Android 8 needs a channel before notifying. Creating it again with the same id does
            // not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(title)
                    .setContentText("正在下载 " + progress + "%")
                    .setProgress(100, progress, false)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true);
            // The fixed id replaces the previous progress notification instead of stacking new
            // ones.
            manager.notify(NOTIFY_ID, builder.build());
        } else {
            manager.cancel(NOTIFY_ID);
            install(context);
            // Stops the service once the install screen has been asked for.
            context.stopService(new Intent(context, MyService.class));
        }
    }

    /**
     * 打开安装界面；Android 7.0 起经 FileProvider（authority 为 包名.fileprovider）提供文件
     */
    private void install(Context context) {
        String path = DownloadAppUtils2.downloadUpdateApkFilePath;
        // With no path or no file, nothing is installed and no error is shown.
        if (path == null || !new File(path).exists()) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The receiver's context is not an activity, so the activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // Lets the installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure is only logged. The user sees no message.
            Log.e(TAG, "安装失败", e);
        }
    }
}
