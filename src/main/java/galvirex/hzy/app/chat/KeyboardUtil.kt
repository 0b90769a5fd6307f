package galvirex.hzy.app.chat

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Soft-keyboard helpers of the chat screen, and which bottom panel was opened last
 * (showBottomFlag: 0 the actions panel, 1 the emoji panel).
 */
object KeyboardUtil {

    @JvmStatic
    var showBottomFlag = 0

    private var lastClickTime = 0L

    /** True for a click that comes within 500 ms of the previous one. */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        // Only a gap of 0 to 499 ms counts as fast, and a negative gap from a clock set back does
        // not. Every call restarts the window, fast or not.
        val isFast = time - lastClickTime in 0 until 500
        lastClickTime = time
        return isFast
    }

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity) {
        // With nothing focused, the decor view still supplies a window token.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
