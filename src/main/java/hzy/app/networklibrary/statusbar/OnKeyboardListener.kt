package hzy.app.networklibrary.statusbar

/**
 * Told by ImmersionBar when the soft keyboard opens or closes, with its height in px (0 when closed).
 */
fun interface OnKeyboardListener {
    /**
     * Called only when the height changes. isPopup is false exactly when keyboardHeight is 0.
     */
    fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int)
}
