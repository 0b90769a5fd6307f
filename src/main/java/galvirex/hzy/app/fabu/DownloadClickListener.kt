/*
 * Handles a download tap on an item. After a fast-click check, it requests write-storage
 * permission and, once granted, downloads the item's url. A refusal shows a dialog that points the
 * user to the app's permission settings.
 */
package galvirex.hzy.app.fabu

import android.Manifest
import android.view.View
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil

internal class DownloadClickListener(private val adapter: ProductItemAction, private val info: DataInfoBean,
                                     private val position: Int): View.OnClickListener{
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The download runs only inside grantPermission, so nothing is fetched until the
        // permission result arrives.
        StringUtil.requestPermissions(adapter.fragment.mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                DownloadUtil.downloadVod(adapter.fragment.mContext, info.url, true)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(adapter.fragment.mContext,
                        "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }

            // Both denial paths show the same message, whether or not the system will ask again.
            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(adapter.fragment.mContext,
                        "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
