/*
 * Checks whether the server's upgrade info describes a newer build than the installed app and, if
 * so, starts the update flow. The installed versionCode is compared with the server's softType. On
 * Android O and later the app must also be allowed to install packages. If it is, MyService is
 * started and the server fields go to the UpdateAppUtils2 builder. If it is not, a tip dialog
 * offers the system unknown-sources settings page. When no newer build exists, the only effect is
 * an optional toast.
 */
package hzy.app.networklibrary.download

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

object UpdateAppUtil {

    /**
     * The suppression covers canRequestPackageInstalls and startForegroundService, which are API
     * 26 calls guarded only by the SDK_INT checks below.
     */
    @SuppressLint("NewApi")
    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean,isShowToast:Boolean=false) {
        Log.e("version", "softType----" + info.softType + "\nversionCode----" + mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode)
        // The comparison is strict: with versionCode 12 installed, softType 12 shows the "already
        // latest" toast, while 13 or higher starts the update.
        if (info.softType > mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mContext.packageManager.canRequestPackageInstalls()) {
                    // The service is started only when it is not already running, so repeated
                    // checks do not launch it again.
                    if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.startForegroundService(Intent(mContext, MyService::class.java))
                        } else {
                            mContext.startService(Intent(mContext, MyService::class.java))
                        }
                    }
                    // Every builder value except the two fixed numeric codes comes straight from
                    // the server bean, including whether the update is forced.
                    UpdateAppUtils2.from(mContext)
                            .checkBy(1002)
                            .serverVersionCode(info.softType)
                            .serverVersionName(info.version)
                            .apkPath(info.downloadUrl)
                            .showNotification(true)
                            .updateInfo(info.description)
                            .downloadBy(1003)
                            .isForce(info.isForceUpdating)
                            .update()
                } else {
                    // Installing the update needs the "unknown sources" permission; send the user to its settings page
                    TipDialogFragment.newInstance("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限", true, !info.isForceUpdating).apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                val uri = Uri.parse("package:" + mContext.packageName)
                                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                                // This only opens the settings page; the result arrives in the
                                // host activity's onActivityResult under REQUEST_INSTALL_CODE, and
                                // this method does not retry the update by itself.
                                mContext.startActivityForResult(intent, REQUEST_INSTALL_CODE)
                            }
                        }

                    }.show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                }

            } else {
                // Below Android O no install-permission check is made, and the update starts
                // directly.
                if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(Intent(mContext, MyService::class.java))
                    } else {
                        mContext.startService(Intent(mContext, MyService::class.java))
                    }
                }
                UpdateAppUtils2.from(mContext)
                        .checkBy(1002)
                        .serverVersionCode(info.softType)
                        .serverVersionName(info.version)
                        .apkPath(info.downloadUrl)
                        .showNotification(true)
                        .updateInfo(info.description)
                        .downloadBy(1003)
                        .isForce(info.isForceUpdating)
                        .update()
            }
        }else{
            // isShowToast defaults to false, so background checks stay silent when no update
            // exists.
            if (isShowToast){
                mContext.showToast("当前已是最新版本")
            }
        }
    }

    const val REQUEST_INSTALL_CODE = 10012
}
