/*
 * Starts app downloads in two ways: by handing a URL to another app through a view intent, or by
 * asking for storage permissions and then fetching the file with FileDownloader into external
 * storage. During the fetch, progress and completion go to send. send makes sure MyService is
 * running, then broadcasts the percentage under an action built from the package name, the same
 * action MyService's receiver listens for. The static downloadUpdateApkFilePath is shared state
 * that each granted download overwrites.
 */
package hzy.app.networklibrary.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.base.BasePermission;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.PermissionUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 下载
 */
public class DownloadAppUtils2 {

    private static final String TAG = DownloadAppUtils2.class.getSimpleName();

    /**
     * 下载的内部版本的id
     */
    public static long downloadUpdateApkId = -1;

    /**
     * Absolute path of the latest file being downloaded. It stays null until a download starts
     * with permission granted and storage mounted.
     */
    public static String downloadUpdateApkFilePath;


    /**
     * 用浏览器下载外部apk
     */
    public static void downloadForWebView(Context context, String serverUrl) {
        // Whichever app handles ACTION_VIEW for this URI does the fetching. FLAG_ACTIVITY_NEW_TASK
        // is needed because the given context may not be an Activity.
        Uri uri = Uri.parse(serverUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The saved file name joins the package name and serverVersionName, so requesting the same
     * version twice reuses the same path.
     */
    public static void download(final Activity context, final String serverUrl, final String serverVersionName) {

        //权限申请
        StringUtil.INSTANCE.requestPermissions(context, new BasePermission() {
            @Override
            public void grantPermission(@NotNull String s) {
                //获取包名
                String packageName = context.getPackageName();
                //判断是否有SD卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //文件保存的路径和名称

                    downloadUpdateApkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName + "_" + serverVersionName + ".apk";
                    //创建下载任务
                    FileDownloader.getImpl().create(serverUrl)
                            //指定文件保存的路径
                            .setPath(downloadUpdateApkFilePath)
                            //设置进度回调监听
                            .setListener(new FileDownloadLargeFileListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                                }

                                @Override
                                protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                    // The percentage is computed in double and truncated, so 512
                                    // of 2048 bytes gives 25. With totalBytes of 0 the division
                                    // yields NaN or infinity, which the cast turns into 0 or
                                    // Integer.MAX_VALUE.
                                    send(context, (int) (soFarBytes * 100.0 / totalBytes), serverVersionName);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    // Sends exactly 100 on completion, because truncated progress
                                    // values may stop below it.
                                    send(context, 100, serverVersionName);
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    // Failure only shows a toast. No broadcast goes out, so the
                                    // receiver keeps the last percentage it was sent.
                                    Toast.makeText(context, "下载出错", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                }
                            }).start();
                } else {
                    // Without mounted external storage nothing is downloaded and the shared path
                    // is left as it was.
                    Log.i(TAG, "没有SD卡");
                }
            }

            @Override
            public void deniedNoAskPermission(@NotNull String s) {
                // Both denial callbacks show the same dialog with the same string resource.
                PermissionUtil.INSTANCE.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text));
            }

            @Override
            public void deniedAskPermission(@NotNull String s) {
                PermissionUtil.INSTANCE.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);


    }

    /**
     * The service is started first because MyService registers the receiver for this broadcast. On
     * API 26 and above, startForegroundService is used; it requires the service to call
     * startForeground, which MyService.onStartCommand does.
     */
    private static void send(Context context, int progress, String serverVersionName) {
        //service未运行时先启动
        if (!AppUtil.INSTANCE.isServiceRunning(context, MyService.class.getName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, MyService.class));
            } else {
                context.startService(new Intent(context, MyService.class));
            }
        }

        // This action must stay equal to the filter in MyService.registerBroadCast, or the
        // receiver never sees the update.
        Intent updateIntent = new Intent("hzy.update." + context.getPackageName());
        updateIntent.putExtra("progress", progress);
        // The title is the app name with the version appended directly, with no separator.
        updateIntent.putExtra("title", context.getString(R.string.app_name)+serverVersionName);
        updateIntent.putExtra("type", 0);
        context.sendBroadcast(updateIntent);

    }

}
