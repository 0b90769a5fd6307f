/*
 * Handles each finished OSS upload of a spec photo by replacing its local path with the uploaded
 * file name inside every spec's comma-separated url, then counting down a shared counter. The
 * Ref.IntRef counter is shared by all these callbacks, so it must hold the number of pending
 * uploads before any upload starts. When it reaches zero, the upload of the photos in
 * layout_photo_select_jieshao begins, chaining the two upload stages.
 */
package galvirex.hzy.app.fabu

import android.text.TextUtils

import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.osslibrary.OSSUploadProgressCallback

import kotlin.jvm.internal.Ref

import galvirex.hzy.app.R

class GuigePhotoUploadCallback(private val activity: FabuChanpinshenghuoActivity, private val imgSize: Ref.IntRef) : OSSUploadProgressCallback{
    override fun onSuccess(fileName: String, filePath: String) {
        imgSize.element--
        for(i in 0 until activity.mListGuige.size){
            val info = activity.mListGuige[i] as GuigeInfo
            val mList = AppUtil.getPhotoRealList(info.url)
            if(mList.contains(filePath)){
                // Only the first occurrence is replaced, so "a.jpg,/sd/b.jpg" becomes
                // "a.jpg,x/b.jpg" for "/sd/b.jpg" uploaded as "x/b.jpg".
                mList[mList.indexOf(filePath)] = fileName
            }
            // Every spec's url is rebuilt, including those without a match.
            var realFiles = ""
            mList.forEach { path->
                realFiles = if(TextUtils.isEmpty(realFiles)) "$realFiles$path" else "$realFiles,$path"
            }
            info.url = realFiles
        }
        // A failed upload never decrements the counter, so the next stage never starts after a
        // failure.
        if(imgSize.element == 0){
            activity.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).requestUploadPhoto(activity.mContext)
        }
    }

    override fun onFail() {
        // The toast and the loading dialog change are posted to the UI thread.
        activity.mContext.runOnUiThread(object : Runnable{
            override fun run() {
                activity.mContext.showToast("上传图片失败")
                activity.mContext.showDialogLoading(false)
            }
        })
    }

    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

    }

}
