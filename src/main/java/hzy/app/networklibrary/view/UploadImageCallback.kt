/*
 * Handles one image upload. Every instance in a batch shares the imgSize counter and the images
 * list with LayoutPhotoSelect. Each success counts the shared counter down and swaps the local
 * path for the uploaded file name. When the counter reaches zero, the list is joined with commas
 * and posted through pushEvent. A failure switches to the UI thread to show a toast and hide the
 * loading dialog.
 */
package hzy.app.networklibrary.view

import android.text.TextUtils

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.osslibrary.OSSUploadProgressCallback

import kotlin.jvm.internal.Ref

internal class UploadImageCallback(
    private val owner: LayoutPhotoSelect,
    private val imgSize: Ref.IntRef,
    private val images: ArrayList<String>,
    val mContext: BaseActivity,
    private val baseFragment: BaseFragment?
) : OSSUploadProgressCallback {

    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
        mContext.showDialogLoading(true, true, true, current)
    }

    override fun onSuccess(fileName: String, filePath: String) {
        // Decremented before the zero check. Only the last success in a batch posts the event.
        imgSize.element--
        //查找到文件的索引
        if (images.contains(filePath)) {
            val indexOf = images.indexOf(filePath)
            images[indexOf] = fileName
        }
        if (imgSize.element == 0) {
            var imagesInfo = ""
            for (item in images) {
                imagesInfo =
                    if (TextUtils.isEmpty(imagesInfo)) {
                        "$imagesInfo$item"
                    } else {
                        "$imagesInfo,$item"
                    }
            }
            LogUtil.show("--------------$imagesInfo", "picture")
            mContext.showDialogLoading(true, true, false)
            owner.pushEvent(mContext, imagesInfo, baseFragment)
        }
    }

    override fun onFail() {
        // 切回主线程提示上传失败
        mContext.runOnUiThread(UploadImageFailRunnable(this))
    }
}
