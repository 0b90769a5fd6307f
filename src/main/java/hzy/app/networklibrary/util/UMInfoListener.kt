/*
 * Receives the result of a third-party authorization. For WeChat it passes the user's openid, name
 * and converted avatar URL to the activity's requestThirdInfo; QQ and all other platforms are
 * ignored. Cancel and error both close the activity's loading dialog and show a toast.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

/**
 * 第三方登录获取信息回调
 */
internal class UMInfoListener internal constructor(activity: BaseActivity) : UMAuthListener {
    /**
     * The activity is held weakly, so every callback does nothing once the activity has been
     * collected.
     */
    private val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onStart(platform: SHARE_MEDIA?) {
        LogUtil.show("第三方登录--start")
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
        LogUtil.show("=======================wx====zhixing")
        val activity = weakReference.get()
        if (activity != null) {
            when (platform) {
                SHARE_MEDIA.QQ -> {

                }
                SHARE_MEDIA.WEIXIN -> {
                    // The !! reads throw if the map lacks iconurl, openid or name.
                    val headerUrl = AppUtil.getWxHeaderUrl(data["iconurl"]!!)
                    activity.requestThirdInfo(data["openid"]!!, data["name"]!!, headerUrl)
                }
                else -> {
                }

            }
        }
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        val activity = weakReference.get()
        if (activity != null) {
            activity.showDialogLoading(false)
            activity.showToast("取消授权")
        }
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable) {
        val activity = weakReference.get()
        if (activity != null) {
            // The stack trace is printed only while the activity is still reachable.
            throwable.printStackTrace()
            activity.showDialogLoading(false)
            activity.showToast("授权失败")
        }
    }
}
