/*
 * Handles a third-party authorization result for login. QQ results go to requestQQLogin and WeChat
 * results to requestWxLogin, each with a uid, name and avatar URL taken from the data map. Unlike
 * UMInfoListener, the WeChat branch reads the uid key rather than openid. Cancel and error close
 * the loading dialog and show a toast.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

/**
 * 第三方登录获取信息回调
 */
internal class UMListener internal constructor(activity: BaseActivity) : UMAuthListener {
    /**
     * The activity is held weakly, so a finished activity is not kept alive; callbacks then do
     * nothing.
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
                    // Each !! read throws if its key is missing from the map.
                    val uId = data["uid"]!!
                    val nickName = data["name"]!!
                    val iconUrl = data["iconurl"]!!
                    //传入uId,nick，iconUrl即可登录
                    activity.requestQQLogin(uId, nickName, iconUrl)
                }

                SHARE_MEDIA.WEIXIN -> {
                    // The WeChat avatar URL passes through AppUtil.getWxHeaderUrl first, while the
                    // QQ iconurl is used as given.
                    val headerUrl = AppUtil.getWxHeaderUrl(data["iconurl"]!!)
                    activity.requestWxLogin(data["uid"]!!, data["name"]!!, headerUrl)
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
            throwable.printStackTrace()
            activity.showDialogLoading(false)
            activity.showToast("授权失败")
        }
    }
}
