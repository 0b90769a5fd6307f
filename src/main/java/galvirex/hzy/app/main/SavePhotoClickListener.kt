/*
 * Saves every attachment image of the item to the device gallery after asking for storage write
 * permission. Once permission is granted, it gathers the URLs from six lists on the activity and
 * shows a loading dialog. It then hands the URLs to ImageDownloadUtil, and the dialog is closed
 * whether the save succeeds or fails. A denial, with or without the ask-again option, shows the
 * same dialog that points the user to the app's permission settings.
 */
package galvirex.hzy.app.main

import android.Manifest
import android.view.View

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * 保存照片
 */
internal class SavePhotoClickListener(private val activity: ChexianQiangdanInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignoring rapid repeat taps keeps parallel permission requests and saves from stacking
        // up.
        if (AppUtil.isFastClick()) {
            return
        }
        StringUtil.requestPermissions(
            activity.mContext,
            object : BasePermission() {
                override fun grantPermission(permission: String) {
                    // The lists are joined in the order of these calls, with duplicates kept. If
                    // all six are empty, the save call still runs with an empty list.
                    val listUrl = ArrayList<String>()
                    listUrl.addAll(activity.mListChezhuzj)
                    listUrl.addAll(activity.mListToubaorenzj)
                    listUrl.addAll(activity.mListBeibaoxianrenzj)
                    listUrl.addAll(activity.mListXingchezheng)
                    listUrl.addAll(activity.mListFapiao)
                    listUrl.addAll(activity.mListQitaziliao)
                    // This loading dialog must be dismissed in both callbacks below, or it would
                    // stay on screen after the save finishes.
                    activity.mContext.showDialogLoading(true, true, false, 0, "正在保存图片...")
                    ImageDownloadUtil.saveImageToGallery(
                        activity.mContext, listUrl,
                        object : ImageDownloadUtil.ImageDownloadListener {
                            override fun downSuccess() {
                                activity.mContext.showDialogLoading(false)
                            }

                            override fun downFail() {
                                activity.mContext.showDialogLoading(false)
                            }
                        }
                    )
                }

                override fun deniedAskPermission(permission: String) {
                    PermissionUtil.showPermissionDialog(activity.mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(permission: String) {
                    PermissionUtil.showPermissionDialog(activity.mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
