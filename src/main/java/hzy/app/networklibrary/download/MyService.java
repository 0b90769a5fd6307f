/*
 * Runs as a foreground service that keeps an UpdateAppReceiver2 registered for this package's
 * hzy.update action, which DownloadAppUtils2 broadcasts progress on. The receiver is registered on
 * creation, registered again behind a null guard on each start, and unregistered on destroy.
 */
package hzy.app.networklibrary.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MyService extends Service {

    /**
     * Non-null exactly while registered. registerBroadCast and onDestroy both rely on this to
     * avoid registering or unregistering twice.
     */
    private UpdateAppReceiver2 receiver;

    /**
     * This notification id is used by both this service and GrayInnerService.
     */
    private static final int GRAY_SERVICE_ID = 1008;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadCast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        registerBroadCast();
        // Below API 26 the foreground notification is a blank Notification. GrayInnerService is
        // started, takes the same id, then drops it with stopForeground(true) and stops itself.
        if (Build.VERSION.SDK_INT < 26) {
            startService(new Intent(this, GrayInnerService.class));
            startForeground(GRAY_SERVICE_ID, new Notification());
            return START_STICKY;
        } else {
            // From API 26 a notification needs a channel, so one at minimum importance is created
            // on each start. Creating a channel whose id already exists does not add a second one.
            String CHANNEL_ONE_ID = "updateapp_channel_01";
            String CHANNEL_ONE_NAME = "updateapp_name_01";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
                startForeground(GRAY_SERVICE_ID, notification);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. Recreation
        // reruns onCreate and so re-registers the receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private void registerBroadCast() {
        if (receiver == null) {
            receiver = new UpdateAppReceiver2();
            IntentFilter filter = new IntentFilter();
            filter.addAction("hzy.update." + getPackageName());
            registerReceiver(receiver, filter);
        }
    }
}
