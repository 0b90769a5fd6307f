package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import hzy.app.networklibrary.R

/**
 * 图片加载（Glide）
 */
object ImageUtil {

    /**
     * 加载图片，gif 会动起来；加载中保留 imageView 当前的图
     */
    fun setImageUrlGif(imageView: ImageView, url: String?, isCenterCrop: Boolean) {
        if (!canLoad(imageView)) return
        var options = RequestOptions().placeholder(imageView.drawable)
        if (isCenterCrop) {
            options = options.centerCrop()
        }
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }
}

/**
 * context 是否为未关闭的 Activity
 */
fun contextIsActAndNoFinish(context: Context?): Boolean {
    // isDestroyed also covers an activity already past onDestroy, which isFinishing can miss.
    return context is Activity && !context.isFinishing && !context.isDestroyed
}

/**
 * 加载网络图片
 */
fun setImageURL(imageView: ImageView, url: String?) {
    if (!canLoad(imageView)) return
    Glide.with(imageView).load(url)
        .apply(RequestOptions().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder))
        .into(imageView)
}

/**
 * 加载圆角图片
 *
 * @param url 网络地址、本地路径、资源 id 或 Bitmap
 * @param radius 圆角 px，0 为直角
 * @param width height 都大于 0 时按此尺寸加载
 */
fun ImageView.setImageURLRound(
    url: Any?,
    radius: Int,
    isCenterCrop: Boolean = true,
    width: Int = 0,
    height: Int = 0,
    placeholder: Int = R.drawable.default_placeholder
) {
    if (!canLoad(this)) return
    val transforms = ArrayList<Transformation<Bitmap>>()
    // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped picture and
    // not cut off by the crop.
    if (isCenterCrop) transforms.add(CenterCrop())
    if (radius > 0) transforms.add(RoundedCorners(radius))
    var options = RequestOptions().placeholder(placeholder).error(placeholder)
    // With no crop and radius 0, no transform is applied, leaving the view's own scaleType in
    // effect.
    if (transforms.isNotEmpty()) {
        options = options.transform(MultiTransformation(transforms))
    }
    if (width > 0 && height > 0) {
        // Both must be positive; otherwise Glide sizes the load from the view.
        options = options.override(width, height)
    }
    request(this, url).apply(options).into(this)
}

/**
 * 加载圆形图片（头像）
 *
 * @param url 网络地址、本地路径、资源 id 或 Bitmap
 */
fun ImageView.setCircleImageUrl(url: Any?, defaultHolder: Int = R.drawable.morentouxiang_app2) {
    if (!canLoad(this)) return
    val options = RequestOptions.circleCropTransform().placeholder(defaultHolder).error(defaultHolder).dontAnimate()
    request(this, url).apply(options).into(this)
}

/**
 * 资源 id 与 Bitmap 走 Glide 各自的重载（资源 id 带缓存签名，Bitmap 不写磁盘缓存）
 */
private fun request(imageView: ImageView, url: Any?): RequestBuilder<Drawable> {
    val manager = Glide.with(imageView)
    // Each branch is smart-cast, so Kotlin picks Glide's Int, Bitmap or general load overload.
    return when (url) {
        is Int -> manager.load(url)
        is Bitmap -> manager.load(url)
        else -> manager.load(url)
    }
}

/**
 * Glide 不能给已销毁的 Activity 加载，所在 Activity 已关闭时不加载
 */
private fun canLoad(imageView: ImageView): Boolean {
    var context: Context? = imageView.context
    // Walks wrapped contexts down to the Activity; a view with no Activity, such as one on the
    // application context, may load.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return !context.isFinishing && !context.isDestroyed
        }
        context = context.baseContext
    }
    return true
}
