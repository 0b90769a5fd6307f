package hzy.app.networklibrary.util

import android.content.Intent
import android.net.Uri

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission

/**
 * 拨打电话权限回调：授权后直接拨打 phoneNum
 */
class CallPhonePermission(private val phoneNum: String, private val mContext: BaseActivity) : BasePermission() {

    override fun grantPermission(name: String) {
        // ACTION_CALL dials at once with no confirmation. It runs only after the call permission
        // is granted.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum"))
        // Assigning flags replaces any set before.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, TIP)
    }

    /**
     * Both kinds of denial show the same dialog, pointing to the app's settings.
     */
    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, TIP)
    }

    companion object {
        private const val TIP = "需要访问 \"拨打电话权限\", 请到 \"应用信息 -> 权限\" 中设置！"
    }
}
