/*
 * Top-level helpers for building test and Alibaba Cloud OSS video URLs, for opening the
 * full-screen image preview, and for adjusting view animation, layout params and staggered grids.
 * Every preview path builds a list of ImageInfo carrying the image URL and the on-screen position
 * of its source. That list goes through startPreviewImageActivity, which passes it to
 * MyImagePreviewActivity in a Bundle.
 */
@file:JvmName("ExtraUitlKt")

package hzy.app.networklibrary.util

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

import java.util.ArrayList

/**
 * 包含了各种设置 layoutParams 的方法
 */

const val temp_photo          = "http://media.example/webStorage/test_photo.jpg"                            //测试图片
const val temp_photo_header   = "http://media.example/webStorage/test_header.jpg"                           //测试头像
const val temp_vod            = "https://media.example/android/video/test_video.mp4"                        //测试视频
const val temp_gift           = "http://media.example/webStorage/test_gift.png"                             //测试礼物
const val temp_music          = "http://media.example/webStorage/test_music.mp3"                            //测试音频

/**
 * 获取 视频在阿里云上 流程产生的 缩略图
 */
fun getOssVodThumb(width: Int = AppUtil.getDisplayW()): String {

    // Returns only the query string, which is to be appended to a video URL; for example, width
    // 1080 gives "?x-oss-process=video/snapshot,t_0,f_png,w_1080,h_0,m_fast,ar_auto".
    return StringBuilder()
            .append("?x-oss-process=video/")
            .append("snapshot,")
            .append("t_0,")
            .append("f_png,")
            .append("w_${width},")
            .append("h_0,")
            .append("m_fast,")
            .append("ar_auto")
            .toString()
}

/**
 * 获取 视频在阿里云上 流程的地址
 */
fun getOssVodWithUrl(): String {
    return "?x-oss-process=video/snapshot"
}

/**
 * 拼接单个 ImageInfo
 */
fun getImageInfo(mContext: BaseActivity, url: String?, imageView: View): ImageInfo {
    val info = ImageInfo()
    info.bigImageUrl = url
    info.thumbnailUrl = url
    // Size is read at call time, so a view that has not been laid out yet yields 0 for both.
    info.imageViewWidth = imageView.width
    info.imageViewHeight = imageView.height
    val locations = IntArray(2)
    //获取在整个屏幕内的绝对坐标，注意这个值是要从屏幕顶端算起，也就是包括了通知栏的高度
    imageView.getLocationInWindow(locations)
    info.imageViewX = locations[0]
    // getLocationInWindow counts from the top of the window, status bar included, so its height is
    // subtracted to give a Y measured from below the status bar.
    info.imageViewY = locations[1] - AppUtil.getStatusBarReal(mContext)
    return info
}

/**
 * 启动 图片的 大图展示
 */
fun startPreviewImageActivity(mContext: BaseActivity, listImgInfo: ArrayList<ImageInfo>, position: Int, isAllowDownLoad: Boolean = true) {
    val intent = Intent(mContext, MyImagePreviewActivity::class.java)
    val bundle = Bundle()
    // The list goes in as Serializable, so every ImageInfo in it must be serializable or the
    // Bundle cannot be written.
    bundle.putSerializable("IMAGE_INFO", listImgInfo)
    bundle.putInt("CURRENT_ITEM", position)
    bundle.putBoolean("ALLOW_DOWNLOAD", isAllowDownLoad)
    intent.putExtras(bundle)
    mContext.startActivity(intent)
    // Zero for both animations turns off the default window transition when the preview opens.
    mContext.overridePendingTransition(0, 0)
}

/**
 * 打开单独的浏览图片界面
 */
fun clickSinglePhoto(baseActivity: BaseActivity, imageView: ImageView, imgUrl: String?, isAllowDownLoad: Boolean = true) {

    // A null or empty URL only shows a toast and opens nothing.
    if (imgUrl == null || imgUrl.isEmpty()) {
        baseActivity.showToast("链接错误")
        return
    }
    val list = java.util.ArrayList<ImageInfo>()
    list.add(getImageInfo(baseActivity, imgUrl, imageView))
    startPreviewImageActivity(baseActivity, list, 0, isAllowDownLoad)
}

/**
 * 打开单独的浏览图片界面
 */
fun clickSinglePhoto(baseActivity: BaseActivity, imgUrl: String, x: Int, y: Int, isAllowDownLoad: Boolean = true) {

    val list = java.util.ArrayList<ImageInfo>()
    val info = ImageInfo()
    info.bigImageUrl = imgUrl
    info.thumbnailUrl = imgUrl
    info.imageViewX = x
    // x and y are screen coordinates from the caller; unlike the View overload, no view width or
    // height is set here.
    info.imageViewY = y - AppUtil.getStatusBarReal(baseActivity)
    list.add(info)
    startPreviewImageActivity(baseActivity, list, 0, isAllowDownLoad)
}


/**
 * 启用图片显示动画
 */
fun initAnimator(imgLayout: View?) {
    if (imgLayout != null) {
        // Pulses the view from scale 1 up to 1.1 and back over 300 ms at constant speed; a null
        // view is ignored.
        ViewAnimator
                .animate(imgLayout)
                .scale(1f,1.1f,1f)
                .interpolator(LinearInterpolator())
                .duration(300)
                .start()
    }
}


/**
 * 设置瀑布流控件
 */
fun initRecyclerStaggerGridLayoutManager(manager : StaggeredGridLayoutManager, recyclerView: RecyclerView) {
    //不处理间隙
    manager.gapStrategy = 0
    // Gap handling is off (0 is GAP_HANDLING_NONE), so spans are reassigned here by hand instead.
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
            super.onScrollStateChanged(view, newState)
            // findFirstVisibleItemPositions fills one entry per span, so this array is sized for a
            // two-span grid.
            var firstItem = IntArray(2)
            manager.findFirstVisibleItemPositions(firstItem)
            // Spans are reassigned only once scrolling has stopped and either column shows item 1
            // as its first visible item.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstItem[0] == 1 || firstItem[1] == 1)) {
                manager.invalidateSpanAssignments()//滚动停止且回到顶部附近时重新分配跨度
            }
        }
    })
}

/**
 * 设置 LayoutParams 调整 控件的 宽 高
 */
fun viewSetLayoutParamsWh(view: View,width : Int, height : Int) {
    // The view must already have layout params; assigning them back is what makes the new size
    // take effect.
    val params = view.layoutParams
    params.width = width
    params.height = height
    view.layoutParams = params
}

/**
 * 设置 LayoutParams 调整 控件的 边距
 */
fun viewSetLayoutParamsMarginLinear(view: View, left: Int, top: Int, right: Int, bottom : Int) {
    // The cast requires the view's parent to be a LinearLayout, and each sibling below requires
    // its own parent type; any other parent throws ClassCastException.
    val params = view.layoutParams as LinearLayout.LayoutParams
    params.setMargins(left,top,right,bottom)
    view.layoutParams = params
}

/**
 * 设置 LayoutParams 调整 控件的 边距
 */
fun viewSetLayoutParamsMarginFrame(view: View, left: Int, top: Int, right: Int, bottom : Int) {
    val params = view.layoutParams as FrameLayout.LayoutParams
    params.setMargins(left,top,right,bottom)
    view.layoutParams = params
}

/**
 * 设置 LayoutParams 调整 控件的 边距
 */
fun viewSetLayoutParamsMarginRecycler(view: View, left: Int, top: Int, right: Int, bottom : Int) {
    val params = view.layoutParams as RecyclerView.LayoutParams
    params.setMargins(left,top,right,bottom)
    view.layoutParams = params
}

/**
 * 设置 LayoutParams 调整 控件的 边距
 */
fun viewSetLayoutParamsMarginRelative(view: View, left: Int, top: Int, right: Int, bottom : Int) {
    val params = view.layoutParams as RelativeLayout.LayoutParams
    params.setMargins(left,top,right,bottom)
    view.layoutParams = params
}

/**
 * Levels 1 to 4 map to member tier names; any other level gives an empty string.
 */
fun getVipText(level: Int): String {
    return when(level){
        1 -> "青铜会员"
        2 -> "白银会员"
        3 -> "黄金会员"
        4 -> "钻石会员"
        else -> ""
    }
}
