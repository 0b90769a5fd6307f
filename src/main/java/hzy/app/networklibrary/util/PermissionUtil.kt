/*
 * Shows a single app-wide dialog that says a permission is needed and offers to open the system
 * settings page for this app. The object keeps that one dialog in openAppDetDialog, so
 * showPermissionDialog replaces any dialog still on screen and dismiss closes it.
 * requestPermissions only forwards to an IPermissionResult callback.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.AlertDialog

import hzy.app.networklibrary.R

object PermissionUtil {
    /**
     * Shared by both methods. Only the isShowing paths reset it to null, so it can still refer to
     * a dialog that its own button has closed.
     */
    private var openAppDetDialog: AlertDialog? = null

    /**
     * 显示我们自己的权限问题对话框
     *
     * @param activity 上下文
     * @param str      要显示的权限名称
     */
    fun showPermissionDialog(activity: Activity, str: String) {
        if (null != openAppDetDialog) {
            if (openAppDetDialog!!.isShowing) {
                openAppDetDialog?.dismiss()
                openAppDetDialog = null
            }
        }
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(activity.getString(R.string.app_name) + str)
        builder.setPositiveButton(activity.getString(R.string.dialog_qushezhi), DialogInterface.OnClickListener { _, _ ->
            // 跳转到应用详情设置页
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        })
        // The back key and outside taps cannot close it, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false)
        builder.setNegativeButton(
                activity.getString(R.string.dialog_zanbushezhi),
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        openAppDetDialog = builder.create()
        if (null != openAppDetDialog) {
            if (!openAppDetDialog!!.isShowing) {
                openAppDetDialog?.show()
            }
        }
    }

    /**
     * 取消提示
     */
    fun dismiss() {
        if (null != openAppDetDialog) {
            if (openAppDetDialog!!.isShowing) {
                openAppDetDialog?.dismiss()
                openAppDetDialog = null
            }
        }
    }

    fun requestPermissions(activity: Activity, permissionResult: IPermissionResult) {
        // The hook runs first with the activity, then permissionResult runs; no permission is
        // checked between the two calls.
        permissionResult.initAlivcVod(activity)
        permissionResult.permissionResult()
    }


    interface IPermissionResult {
        /**
         * The empty default body means implementers need only supply permissionResult.
         */
        fun initAlivcVod(activity: Activity) {

        }

        fun permissionResult()
    }
}
