/*
 * Detects the soft keyboard opening, closing and resizing by tracking where a given view's bottom
 * edge lands on screen after each layout pass. addOnSoftKeyBoardVisibleListener installs a global
 * layout listener that compares each bottom with the previous one or with the first one seen,
 * saves the height through AppUtil and notifies the fragment if one was passed, otherwise the
 * activity. removeListener detaches that listener from the stored view.
 */
package hzy.app.networklibrary.util.keyboard

import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

class KeyBoardUtil {
    /**
     * Bottom edge from the previous layout pass; -1 means no pass has run yet, so the first pass
     * only records a value.
     */
    private var lastLocationHeight = -1 //上次输入框所在的高度
    /**
     * Kept together with the listener so removeListener can detach it from the same view's
     * observer.
     */
    private var globalLayoutView: View? = null
    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun addOnSoftKeyBoardVisibleListener(
        activity: BaseActivity,
        view: View,
        fragment: BaseDialogFragment? = null
    ) {
        globalLayoutView = view
        try {
            val sharedPreHeight = AppUtil.getKeyBoardHeight()

            LogUtil.show(" sharedPreHeight:" + sharedPreHeight, "location")

            onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val posArray = intArrayOf(0, 0)

                view.getLocationOnScreen(posArray)

                // Screen y of the view's bottom edge; this value drops when the view is pushed up.
                val bot = posArray[1] + view.height

                // The first nonzero bottom becomes the resting reference for later passes; nothing
                // in this class resets it.
                if (beginBotValue == 0) {
                    beginBotValue = bot
                }

                //获取屏幕的高度
                val screenHeight = AppUtil.getDisplayH()

                LogUtil.show(
                    "posArray[0]:" + posArray[0] + "=======posArray[1]:" + posArray[1] + "===lastLocationHeight:" + lastLocationHeight + "======bot:" + bot + "==screenHeight/6=" + screenHeight / 6 + "====beginBotValue:" + beginBotValue,
                    "keyboardHeight"
                )

                if (lastLocationHeight != -1) {

                    var s = bot - lastLocationHeight

                    // When neither the previous nor the current bottom is the resting one, the
                    // keyboard changed size while open, so the difference is taken from the
                    // resting bottom to get its full height: resting 1800, previous 1000 and now
                    // 900 give -900 rather than -100.
                    if (isNeedChangeHeight && lastLocationHeight != beginBotValue && bot != beginBotValue) {
                        if (s > 0) {
                            LogUtil.show("键盘高度变小", "keyboardHeight")
                        } else {
                            LogUtil.show("键盘高度变大", "keyboardHeight")
                        }
                        s = bot - beginBotValue
                    }

                    //表示软件盘打开
                    if (Math.abs(s) > screenHeight / 6) {
                        LogUtil.show(
                            "软键盘是否弹出：" + (s < 0) + "软键盘高度：" + Math.abs(s),
                            "keyboardHeight"
                        )

                        //保存本地
                        AppUtil.setKeyboardHeight(Math.abs(s))

                        if (fragment != null) {
                            // Negative s means the view moved up, which is reported as shown; the
                            // height is passed as a positive number either way.
                            fragment!!.showKeyBoard(!(s >= 0), Math.abs(s))
                        } else {
                            activity.showKeyBoard(!(s >= 0), Math.abs(s))
                        }


                    }

                }

                // Updated on every pass, ignored ones included, so the next comparison starts from
                // the latest layout.
                lastLocationHeight = bot

            }
            view.viewTreeObserver.addOnGlobalLayoutListener(this.onGlobalLayoutListener)
        } catch (p: java.lang.Exception) {
            p.printStackTrace()

        }
    }

    /**
     * 开始为0
     */
    private var beginBotValue = 0

    /**
     * 是否需要变革高度
     */
    var isNeedChangeHeight = true

    fun removeListener() {
        if (globalLayoutView != null && globalLayoutView!!.viewTreeObserver != null) {
            globalLayoutView!!.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

}
