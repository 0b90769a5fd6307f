/*
 * Downloads the item's url when it is tapped. It first asks for WRITE_EXTERNAL_STORAGE through
 * StringUtil.requestPermissions, and the BasePermission callbacks decide between downloading and
 * showing a permission dialog.
 */
package galvirex.hzy.app.video

import android.Manifest
import android.view.View
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil

class TujiDownloadClickListener(val adapter: VideoPlayMainAdapter, val info: DataInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        StringUtil.requestPermissions(adapter.fragment.mContext,object : BasePermission(){
            override fun grantPermission(name:String) {
                // This runs only from the grant callback, so the download starts only after the
                // permission is granted.
                DownloadUtil.downloadVod(adapter.fragment.mContext,info.url,true)
            }
            override fun deniedAskPermission(name: String) {
                // A refused request shows the permission dialog and starts no download.
                PermissionUtil.showPermissionDialog(adapter.fragment.mContext,"需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
            override fun deniedNoAskPermission(name: String) {
                // Refusal with no further asking shows the same dialog text as an ordinary
                // refusal.
                PermissionUtil.showPermissionDialog(adapter.fragment.mContext,"需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
