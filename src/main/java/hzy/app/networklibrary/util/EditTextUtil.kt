package hzy.app.networklibrary.util

import android.content.Context
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * No state: getMaxLength reads the view's filters each call, and the keyboard methods ask the
 * given context for the input method service.
 */
object EditTextUtil {

    /**
     * 输入框设置的最大长度（LengthFilter），未设置时为 0
     */
    fun getMaxLength(editText: EditText): Int {
        // The first LengthFilter wins; with none, 0 is returned, so callers must treat 0 as no
        // limit.
        editText.filters?.forEach {
            if (it is InputFilter.LengthFilter) {
                return it.max
            }
        }
        return 0
    }

    /**
     * 弹出软键盘
     */
    fun showSoft(context: Context, editText: EditText) {
        // A view that is not focusable ignores requestFocus, so both flags are set first.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoft(context: Context, editText: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
