package hzy.app.networklibrary.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * 版本更新：比较服务器版本，有新版本时弹出更新提示，确认后交给 DownloadAppUtils2 下载
 */
public class UpdateAppUtils2 {

    /**按 versionName 比较*/
    public static final int CHECK_BY_VERSION_NAME = 1001;
    /**按 versionCode 比较*/
    public static final int CHECK_BY_VERSION_CODE = 1002;
    /**应用内下载*/
    public static final int DOWNLOAD_BY_APP = 1003;
    /**浏览器下载*/
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    private final Activity activity;
    /**
     * By default, versionCode decides.
     */
    private int checkBy = CHECK_BY_VERSION_CODE;
    private int downloadBy = DOWNLOAD_BY_APP;
    private int serverVersionCode = 0;
    private String serverVersionName = "";
    private String apkPath = "";
    /**下载进度通知由 DownloadAppUtils2 经 MyService 发出*/
    private boolean showNotification = true;
    private String updateInfo = "";
    private boolean isForce = false;

    private UpdateAppUtils2(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils2 from(Activity activity) {
        return new UpdateAppUtils2(activity);
    }

    public UpdateAppUtils2 checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils2 serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils2 serverVersionName(String serverVersionName) {
        // Null becomes empty. An empty name never counts as new and leaves the dialog title
        // without a version.
        this.serverVersionName = serverVersionName == null ? "" : serverVersionName;
        return this;
    }

    public UpdateAppUtils2 apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils2 showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateAppUtils2 updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateAppUtils2 downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public UpdateAppUtils2 isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * 有新版本时弹出更新提示
     */
    public void update() {
        int localVersionCode;
        String localVersionName;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            localVersionCode = info.versionCode;
            localVersionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // If the local version cannot be read, no dialog is shown.
            return;
        }
        boolean hasNew;
        if (checkBy == CHECK_BY_VERSION_NAME) {
            // Any name that differs counts as new, whichever is higher. For example, "2.0" against
            // a local "2.1" still prompts.
            hasNew = !TextUtils.isEmpty(serverVersionName) && !serverVersionName.equals(localVersionName);
        } else {
            // Must be strictly higher. A server 12 against a local 11 prompts. 11 or less does
            // not.
            hasNew = serverVersionCode > localVersionCode;
        }
        // Showing a dialog on a finishing activity throws a bad-token error.
        if (hasNew && !activity.isFinishing()) {
            showUpdateDialog();
        }
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + serverVersionName)
                .setMessage(TextUtils.isEmpty(updateInfo) ? "是否更新到最新版本？" : updateInfo)
                // A forced update cannot be dismissed without choosing to update.
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any value other than DOWNLOAD_BY_BROWSER downloads inside the app.
                        if (downloadBy == DOWNLOAD_BY_BROWSER) {
                            DownloadAppUtils2.downloadForWebView(activity, apkPath);
                        } else {
                            // serverVersionName may be empty here when only versionCode was given.
                            DownloadAppUtils2.download(activity, apkPath, serverVersionName);
                        }
                    }
                });
        // With no negative button and no cancel, a forced update leaves only the update button.
        if (!isForce) {
            builder.setNegativeButton("暂不更新", null);
        }
        builder.show();
    }
}
