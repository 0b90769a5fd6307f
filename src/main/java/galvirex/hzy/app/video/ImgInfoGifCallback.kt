/*
 * Receives an image's pixel size, stores it in the item and chooses the thumbnail's scale type
 * from the height-to-width ratio.
 */
package galvirex.hzy.app.video

import android.widget.ImageView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.GifCallBack

/**
 *@description: 图片尺寸回调，按宽高比设置缩放方式
 */
class ImgInfoGifCallback(private var info: DataInfoBean, private var thumbImageView: ImageView) : GifCallBack {
    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        LogUtil.show("isGif:${isGif}===width:${width}====height:${height}===height/width:${height.toFloat() / width}",
                "gifCallback")
        // A zero width or height is stored as 1x1, so the ratio below never divides by zero and
        // comes out as 1.
        if (width != 0 && height != 0) {
            info.imgWidth = width
            info.imgHeight = height
        }else{
            info.imgWidth = 1
            info.imgHeight = 1
        }
        viewSetLayoutParamsWh(thumbImageView, -1, -1)
        // Images taller than 1.6 times their width are cropped to fill. For example, 1080x1920
        // gives 1.78 and crops, while 1080x1080 gives 1 and fits.
        if ((info.imgHeight.toFloat() / info.imgWidth) > 1.6f) {
            info.isCenterCrop = true
            thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            info.isCenterCrop = false
            thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

}
