/*
 * Handles each private photo upload result for the activity's mListAddFangan entries. After a
 * success it swaps the local path for the uploaded file name in every entry's privateUrl. Once the
 * shared counter reaches zero, it submits all the data through requestUpdateData.
 */
package galvirex.hzy.app.main

import android.text.TextUtils

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback

import kotlin.jvm.internal.Ref

/**
 * 上传私密照片
 */
class UploadFanganPhotoSimiCallback(private val activity: ChexianQiangdanInfoActivity, private val imgSize: Ref.IntRef) :
    OSSUploadProgressCallback {
    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
    }

    override fun onSuccess(fileName: String, localPath: String) {
        imgSize.element--
        activity.mListAddFangan.forEach {
            val list = AppUtil.getPhotoRealList(it.privateUrl)
            // Only the first matching occurrence of the local path is replaced in each entry.
            if (list.contains(localPath)) {
                list[list.indexOf(localPath)] = fileName
            }
            var url = ""
            // Rebuilds the comma-separated string: [x, y, z] gives "x,y,z", and an empty list
            // gives "".
            list.forEach { n ->
                url = if (TextUtils.isEmpty(url)) {
                    "$url$n"
                } else {
                    "$url,$n"
                }
            }

            it.privateUrl = url
        }

        // requestUpdateData runs only after the last pending upload succeeds. Any failure stops
        // the save.
        if (imgSize.element == 0) {
            activity.requestUpdateData()
        }
    }

    /**
     * Hides the loading dialog on the UI thread so the user can retry after a failed upload.
     */
    override fun onFail() {
        activity.mContext.runOnUiThread {
            activity.mContext.showToast("上传图片失败")
            activity.mContext.showDialogLoading(false)
        }
    }
}
