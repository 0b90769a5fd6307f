/*
 * Receives the result of a social share and drives the starting activity's loading dialog and
 * feedback. The dialog is shown in onStart and hidden by every end callback. A successful share
 * also calls the activity's shareResult, and an error shows a toast.
 */
package hzy.app.networklibrary.util

import android.os.Build
import android.util.Log

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

/**
 * 分享 结果回调 弱引用来接收 activity
 * 避免回调期间 activity 已经被关闭
 */
internal class MyUmShareListener(activity: BaseActivity, val web : UMWeb?) : UMShareListener {

    /**
     * Only a weak reference is held, so once the activity has been collected every callback skips
     * its UI work and only logs.
     */
    val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onResult(share_media: SHARE_MEDIA) {
        val activity  = weakReference.get()
        // shareResult runs only on success; onCancel only hides the dialog.
        activity?.showDialogLoading(false)
        //分享结果回调
        activity?.shareResult()
        Log.e("分享结果",share_media.name + "=====" + Build.MANUFACTURER+"====="+share_media.ordinal+share_media.getName()+"====="+share_media.getsharestyle(true)+"====="+share_media.getsharestyle(false)+"====="+share_media.getauthstyle(true)+"====="+share_media.getauthstyle(false))
    }

    override fun onCancel(share_media: SHARE_MEDIA) {
        Log.e("分享取消结果",share_media.name)
        val activity  = weakReference.get()
        activity?.showDialogLoading(false)
    }

    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        val activity  = weakReference.get()
        activity?.showDialogLoading(false)
        activity?.showToast("分享失败")
        Log.e("分享错误结果",share_media.name)
        throwable.printStackTrace()
    }

    override fun onStart(share_media: SHARE_MEDIA) {
        Log.e("分享开始",share_media.name)
        val activity  = weakReference.get()
        activity?.showDialogLoading(true)

        // For SINA the description of the shared UMWeb is blanked; with a null web nothing
        // changes.
        if (share_media == SHARE_MEDIA.SINA) {
            web?.description = ""
        }
    }
}
