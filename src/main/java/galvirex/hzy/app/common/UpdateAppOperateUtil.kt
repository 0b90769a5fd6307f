/*
 * Compares the server's build number with the installed versionCode and, when the server's is
 * higher, shows an upgrade dialog held in one shared field. Confirming the dialog either starts
 * the download or, where installs from this app are not yet allowed, opens a second dialog that
 * leads to the system settings screen. For the download, MyService is started if it is not already
 * running, then the URL and version go to DownloadAppUtils2. The dialog's onDestroy callback
 * clears the field, so a later check can show a new dialog.
 */
package galvirex.hzy.app.common

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.download.DownloadAppUtils2
import hzy.app.networklibrary.download.MyService
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import galvirex.hzy.app.R

object UpdateAppOperateUtil {

    const val REQUEST_INSTALL_CODE = 10012
    /**
     * Non-null while a dialog instance exists; it is shared by all calls and reset only by the
     * listener's onDestroy.
     */
    private var updateAppTipDialogFragment: UpdateAppTipDialogFragment?=null

    /**
     * 检测是否有新版本
     * @param info 请求返回的数据
     * @param isShowToast 是否提示当前版本是最新版本
     */
    @SuppressLint("NewApi")
    fun checkAndroidO(mContext: BaseActivity,
                      info: UpgradeInfoBean,
                      isShowToast: Boolean = false) {

        Log.e("version", "softType----${info.softType}\nversionCode----${mContext.packageManager?.getPackageInfo
            (mContext.packageName, 0)?.versionCode}")
        // A null softType or versionCode counts as 0. For example, softType 12 against versionCode
        // 11 shows the dialog, while 11 against 11 falls through to the toast branch.
        if ((info?.softType?:0) > (mContext?.packageManager?.getPackageInfo(mContext?.packageName, 0)?.versionCode?:0)) {
            // 可以升级
            if (updateAppTipDialogFragment?.dialog?.isShowing == true) {
                // Stops a repeated check from stacking a second dialog while one is visible.
                return
            }
            val s =
                 if (info!!.description.isNullOrEmpty()) "优化体验，修复已知BUG" else info.description
            // The third argument is true only when isMandatory equals 0.
            updateAppTipDialogFragment = UpdateAppTipDialogFragment.newInstance(
                s!!,
                "新版本V" + info.version + "邀您体验",
                info.isMandatory == 0
            )
            updateAppTipDialogFragment?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Below API 26 there is no per-app install permission to check, so the
                    // download starts at once.
                    val downloadOk = if (Build.VERSION.SDK_INT < 26) true
                    else mContext.packageManager.canRequestPackageInstalls()
                    if (downloadOk) {
                        // 开始下载
                        if (info!!.downloadUrl.isNullOrEmpty()) {
                            mContext.showToast("下载地址为空")
                            return
                        }
                        val mServiceClassName = MyService::class.java.name
                        // The service is started only when AppUtil reports it absent. On API 26
                        // and up it is started in the foreground.
                        val serviceRunning = AppUtil.isServiceRunning(mContext, mServiceClassName)
                        if (!serviceRunning) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                mContext.startForegroundService(Intent(mContext, MyService::class.java))
                            } else {
                                mContext.startService(Intent(mContext, MyService::class.java))
                            }
                        }
                        // A null version is passed as an empty string.
                        DownloadAppUtils2.download(mContext, info!!.downloadUrl, info!!.version ?: "")
                        return
                    }
                    // 开启安装App权限的设置页
                    updateAppTipDialogFragment?.setClearAlpha(false)
                    val appTipFragment = AppTipDialogFragment.newInstance(
                        "升级新版本安装应用需要打开未知来源权限，请去设置中开启权限",
                        "升级新版本", R.color.main_color, true,
                        !info!!.isForceUpdating
                    )
                    appTipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            val packageURI = Uri.parse("package:" + mContext.packageName)
                            // 注意这个是8.0新API
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                            // The request code is returned with the result when the user comes
                            // back from settings. Nothing here restarts the download after that.
                            mContext.startActivityForResult(intent, REQUEST_INSTALL_CODE)
                        }
                    }
                    appTipFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }

                override fun onDismissClick() {
                }

                override fun onDestroy() {
                    // Clearing the field lets the next check build and show a fresh dialog.
                    updateAppTipDialogFragment = null
                }

            }
            updateAppTipDialogFragment?.show(
                mContext.supportFragmentManager,
                UpdateAppTipDialogFragment::class.java.name
            )
        } else if (isShowToast) {
            // Reached only when no newer build exists and the caller asked for feedback.
            mContext.showToast("当前已是最新版本")
        }
    }

}
