/*
 * A Glide bitmap target that serves the holder it is given. When loading fails, it shows a failure
 * toast on the UI thread, but only if contextIsActAndNoFinish accepts the holder's context. When
 * the bitmap arrives, it logs the current thread's name and passes the bitmap to
 * outer.photo.displayLongPic along with the holder's longImg2 PhotoView.
 */
package hzy.app.networklibrary.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.showToast

import uk.co.senab.photoview.PhotoView

class SecondLoadImgTarget(private var outer:SecondLoadImgHolder): SimpleTarget<Bitmap>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (contextIsActAndNoFinish(outer.mContext)) {
            // Posting to the UI thread lets the toast work whichever thread Glide uses to report
            // the failure.
            outer.mContext.runOnUiThread {
                outer.mContext.showToast("加载图片失败")
            }
        }
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        val thread = Thread.currentThread()
        LogUtil.show(
            "==长图==onResourceReady==URL二次加载===" + thread.name,
            "photo"
        )
        outer.photo.displayLongPic(
            outer.mContext,
            resource,
            outer.layout.findViewById<PhotoView>(R.id.longImg2)
        )
    }

}
