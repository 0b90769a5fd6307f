package hzy.app.networklibrary.statusbar

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

/**
 * Status bar of one activity, set up builder-style and applied by init(): bar colour, dark or light
 * icons, content under the bar or below it, and the soft keyboard (input mode and a listener).
 */
class ImmersionBar private constructor(private val mActivity: Activity) {

    companion object {
        @JvmStatic
        fun with(activity: Activity): ImmersionBar {
            return ImmersionBar(activity)
        }
    }

    /** null: the bar colour is left as the theme sets it. */
    private var statusBarColor: Int? = null
    private var isDarkFont = false
    /**
     * 0 leaves the colour as it is. 1 turns it fully black.
     */
    private var darkFontAlpha = 0f
    /** true: content stays below the status bar; false: content is laid out under it. */
    private var isFitsSystemWindows = true
    /** null: the window's soft input mode is left alone. */
    private var keyboardEnable: Boolean? = null
    private var keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    private var onKeyboardListener: OnKeyboardListener? = null
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last height reported, so the same state is not reported twice. It starts at 0, so an
     * initially closed keyboard is not reported.
     */
    private var lastKeyboardHeight = 0

    fun statusBarColor(@ColorRes colorRes: Int): ImmersionBar {
        statusBarColor = ContextCompat.getColor(mActivity, colorRes)
        return this
    }

    fun transparentStatusBar(): ImmersionBar {
        statusBarColor = Color.TRANSPARENT
        return this
    }

    /**
     * Dark status bar icons. Before Android 6 icons cannot be dark, so the bar colour is darkened
     * by [alpha] (0..1) instead, to keep the white icons readable.
     */
    @JvmOverloads
    fun statusBarDarkFont(isDarkFont: Boolean, alpha: Float = 0f): ImmersionBar {
        this.isDarkFont = isDarkFont
        this.darkFontAlpha = alpha
        return this
    }

    fun fitsSystemWindows(fits: Boolean): ImmersionBar {
        isFitsSystemWindows = fits
        return this
    }

    /**
     * Sets the soft input mode on init ([keyboardMode], adjust-resize by default); when enabled the
     * keyboard's height is also followed and reported to the keyboard listener.
     */
    @JvmOverloads
    fun keyboardEnable(enable: Boolean, keyboardMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE): ImmersionBar {
        keyboardEnable = enable
        this.keyboardMode = keyboardMode
        return this
    }

    fun setOnKeyboardListener(onKeyboardListener: OnKeyboardListener?): ImmersionBar {
        this.onKeyboardListener = onKeyboardListener
        return this
    }

    fun init() {
        val window = mActivity.window
        val decorView = window.decorView
        // While translucent status is set, the bar colour is ignored. The colour is drawn only
        // with system bar backgrounds on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Both flags together lay the content out under the status bar.
        val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        var flags = decorView.systemUiVisibility
        // Only these two bits change. Other visibility flags already set are kept.
        flags = if (isFitsSystemWindows) flags and layoutFlags.inv() else flags or layoutFlags
        var color = statusBarColor
        // Light-status-bar (dark icon) mode exists only from Android 6.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = if (isDarkFont) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } else if (isDarkFont && color != null) {
            // Before Android 6 the colour is darkened instead. For example, white blended with
            // alpha 0.2 gives #CCCCCC. A null colour stays untouched.
            color = ColorUtils.blendARGB(color, Color.BLACK, darkFontAlpha)
        }
        decorView.systemUiVisibility = flags
        if (color != null) {
            window.statusBarColor = color
        }

        // When keyboardEnable was never called, the soft input mode and the listener are left
        // alone.
        val enable = keyboardEnable ?: return
        // Keeps the state bits (show or hide on entry) and replaces only the adjust bits.
        val stateMode = window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE
        window.setSoftInputMode(stateMode or keyboardMode)
        if (enable) {
            // Guards against adding a second listener when init runs more than once.
            if (keyboardLayoutListener == null) {
                keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkKeyboard() }
                decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
            }
        } else {
            removeKeyboardListener()
        }
    }

    /**
     * Call when the activity is destroyed, so the layout listener, which holds this object, is
     * removed from the decor view.
     */
    fun destroy() {
        removeKeyboardListener()
    }

    private fun removeKeyboardListener() {
        keyboardLayoutListener?.let {
            mActivity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
    }

    /**
     * The keyboard covers the part of the window below its visible frame; less than a fifth of the
     * window there (a navigation bar) counts as closed.
     */
    private fun checkKeyboard() {
        val decorView = mActivity.window.decorView
        val frame = Rect()
        decorView.getWindowVisibleDisplayFrame(frame)
        val windowHeight = decorView.rootView.height
        // For example, a window 2000 high with a frame bottom of 1200 gives 800, which is more
        // than 400, so it counts as open. A 130 px navigation bar gives 0.
        var keyboardHeight = windowHeight - frame.bottom
        val isPopup = keyboardHeight > windowHeight / 5
        if (!isPopup) {
            keyboardHeight = 0
        }
        // Global layout fires often. Only a change in height is handled.
        if (keyboardHeight == lastKeyboardHeight) {
            return
        }
        lastKeyboardHeight = keyboardHeight
        // Content laid out under the status bar is not resized by the system: lift it by hand.
        if (!isFitsSystemWindows) {
            val content = mActivity.findViewById<ViewGroup>(android.R.id.content)
            // Overwrites any bottom padding the content had, and sets it back to 0 when the
            // keyboard closes.
            content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, keyboardHeight)
        }
        onKeyboardListener?.onKeyboardChange(isPopup, keyboardHeight)
    }
}
