package hzy.app.networklibrary.util.image

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileInputStream

/** Result of getIsGifWH: whether the image is a GIF, and its size (0 when it could not load). */
interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}

/** Loads the image at url (through Glide's cache) and reports GIF or not and its pixel size. */
fun getIsGifWH(context: Context, url: String, callBack: GifCallBack) {
    // An empty url or a closed activity reports not GIF, with size 0, at once.
    if (url.isEmpty() || !contextIsActAndNoFinish(context)) {
        callBack.gifCallback(false, 0, 0)
        return
    }
    Glide.with(context).asFile().load(url).into(object : SimpleTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            val options = BitmapFactory.Options()
            // Reads only the size, without decoding pixels; on a failed decode outWidth and
            // outHeight stay -1, clamped to 0 below.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(resource.absolutePath, options)
            val header = ByteArray(3)
            val isGif = try {
                // A GIF file starts with the bytes "GIF"; a file shorter than three bytes is
                // reported as not a GIF.
                FileInputStream(resource).use { it.read(header) == 3 } && String(header) == "GIF"
            } catch (e: Exception) {
                false
            }
            callBack.gifCallback(isGif, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0))
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            callBack.gifCallback(false, 0, 0)
        }
    })
}
