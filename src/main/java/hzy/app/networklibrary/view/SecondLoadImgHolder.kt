package hzy.app.networklibrary.view

import android.graphics.Bitmap
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import uk.co.senab.photoview.PhotoView

/**
 * What SecondLoadImgTarget needs for the second, URL-based load of a long image: the screen, the
 * page layout holding the longImg2 PhotoView, and the display that draws the bitmap into it.
 */
class SecondLoadImgHolder(val mContext: BaseActivity, val layout: View, val photo: LongPicDisplay) {

    /**
     * A fun interface, so Kotlin callers can pass the display as a lambda.
     */
    fun interface LongPicDisplay {
        fun displayLongPic(mContext: BaseActivity, bitmap: Bitmap, photoView: PhotoView)
    }
}
