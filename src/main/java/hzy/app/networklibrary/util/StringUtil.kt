/*
 * Holds small UI and text helpers: a runtime permission request through RxPermissions, SeekBar
 * touch forwarding, colour alpha scaling, URL encoding and decoding, and a recorder bar width.
 * Several methods only delegate to AppUtil, App or the image loader. The keyboard height is kept
 * on the App instance, so any caller reads back what setKeyboardHeight stored.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import com.tbruyelle.rxpermissions2.RxPermissions

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.image.setImageURL

import java.net.URLDecoder
import java.net.URLEncoder

object StringUtil {

    /**
     * 请求权限
     */
    fun requestPermissions(activity: Activity, basePermission: BasePermission, vararg permission: String) {
        // RxPermissions emits one Boolean that is true only when every listed permission is
        // granted. Both outcomes pass an empty string, and errors are only printed.
        RxPermissions(activity)
                .request(*permission)
                .subscribe({ aBoolean ->
                    if (aBoolean) {
                        basePermission.grantPermission("")
                    } else {
                        basePermission.deniedNoAskPermission("")
                    }
                }, { throwable -> throwable.printStackTrace() }, { })
    }

    /**
     * 拖动 seekBar
     */
    fun initSeekBarTouch(seekBarLayout: ViewGroup, seekBar: SeekBar, listener: SeekBarEventListener?) {
        // Touches on the surrounding layout are replayed on the SeekBar, and its return value
        // tells the layout whether the event was consumed, so a drag anywhere in the layout moves
        // the thumb.
        seekBarLayout.setOnTouchListener { _, event ->
            listener?.seekBarEvent(event)
            // 将外层布局的触摸事件交给 seekBar 处理
            seekBar.onTouchEvent(event)
        }
        seekBar.setOnTouchListener { _, event ->
            listener?.seekBarEvent(event)
            // Returning false lets the SeekBar still handle the event after the listener has seen
            // it.
            false
        }
    }

    /**
     * dp 转换为 px
     */
    fun dp2px(dpValue: Float): Int {
        return AppUtil.dp2px(dpValue)
    }

    /**
     * 改变颜色透明度
     *
     * @param color    颜色
     * @param fraction 百分比
     */
    fun changeColorAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Only alpha is scaled, then truncated: 0x80FF0000 with fraction 0.5 gives alpha 64, which
        // is 0x40FF0000.
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * 改变颜色透明度
     *
     * @param color    颜色
     * @param fraction 百分比
     */
    fun changeColorAlphaToHex(color: Int, fraction: Float): String {
        val alpha = (Color.alpha(color) * fraction).toInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // The result is lower-case #AARRGGBB. For example, 0xFF3366CC with fraction 0.5 gives
        // alpha 127 (127.5 truncated) and "#7f3366cc".
        return String.format("#%02x%02x%02x%02x", alpha, red, green, blue)
    }


    /**
     * 设置软件盘高度
     */
    fun setKeyboardHeight(height: Int) {
        App.instance().setKeyBoardHeight(height)
    }

    /**
     * 获取软件盘高度
     */
    fun getKeyBoardHeight(): Int {
        return App.instance().getKeyBoardHeight()
    }


    /**
     * URL 编码
     */
    fun encode(content: String?): String {
        // Both null and empty input give an empty string without calling the encoder.
        if (content == null || content.isEmpty()) return ""
        // URLEncoder writes a space as "+", which decode keeps as "+": spaces go as %20
        return URLEncoder.encode(content, "UTF-8").replace("+", "%20")
    }

    /**
     * URL 解码
     */
    fun decode(content: String?): String {
        if (TextUtils.isEmpty(content)) return ""
        var content: String = content!!
        try {
            // A % not followed by two hex digits would make URLDecoder throw, so it is escaped to
            // %25 first.
            content = content.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25")
        } catch (e: Exception) {
            return content
        }

        try {
            // A literal + would decode to a space, so it becomes %2B. For example, "50%+off"
            // becomes "50%25%2Boff" and decodes back to "50%+off".
            content = content.replace(Regex("\\+"), "%2B")
        } catch (e: Exception) {
            return content
        }

        try {
            content = URLDecoder.decode(content, "UTF-8")
        } catch (e: Exception) {
            // On failure the string comes back as the steps above escaped it, not as the original
            // input.
            return content
        }

        return content
    }

    /**
     * 获取录音框宽度
     */
    fun getRecorderViewWidth(seconds: Int): Int {
        val max = AppUtil.getDisplayW() - dp2px(60f)
        // max*seconds/60 uses integer division. With max at 1000 px, 10 s gives 200 + 166 = 366,
        // and from 24 s on the result stays at the cap of 0.6*max, which is 600.
        var width = 0.2f * max + max * seconds / 60
        width = Math.min(width, max * 0.6f)
        return width.toInt()
    }

    /**
     * 加载图片
     */
    fun setImageUrl(imageView: ImageView, url: String?) {
        setImageURL(imageView, url)
    }


    /**
     * 获取照片列表
     */
    fun getPhotoRealList(picture: String?): ArrayList<String> {
        return AppUtil.getPhotoRealList(picture)
    }

    interface SeekBarEventListener {
        fun seekBarEvent(event: MotionEvent)
    }

}
