/*
 * Handles each photo upload result for the activity's mListAddFangan entries. After a success it
 * replaces the local path with the uploaded file name inside every entry's comma-joined url. When
 * the shared counter reaches zero, it starts the private photo upload through
 * uploadFanganPhotoSimi.
 */
package galvirex.hzy.app.main

import android.text.TextUtils

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback

import kotlin.jvm.internal.Ref

/**
 * 上传添加方案照片
 */
class UploadFanganPhotoCallback(private val activity: ChexianQiangdanInfoActivity, private val imgSize: Ref.IntRef) :
    OSSUploadProgressCallback {
    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
    }

    override fun onSuccess(fileName: String, localPath: String) {
        // imgSize is shared by all callbacks of one batch. If it holds 3, the third success brings
        // it to 0 and starts the next step.
        imgSize.element--
        activity.mListAddFangan.forEach {
            val list = AppUtil.getPhotoRealList(it.url)
            if (list.contains(localPath)) {
                list[list.indexOf(localPath)] = fileName
            }
            var url = ""
            // Rejoins with commas and no leading or trailing separator: [a, b] gives "a,b".
            list.forEach { n ->
                url = if (TextUtils.isEmpty(url)) {
                    "$url$n"
                } else {
                    "$url,$n"
                }
            }

            it.url = url
        }

        if (imgSize.element == 0) {
            activity.uploadFanganPhotoSimi()
        }
    }

    /**
     * A failure leaves the counter unchanged, so the next step never starts. The toast and dialog
     * dismissal run on the UI thread.
     */
    override fun onFail() {
        activity.mContext.runOnUiThread {
            activity.mContext.showToast("上传图片失败")
            activity.mContext.showDialogLoading(false)
        }
    }
}
