package galvirex.hzy.app.main

import android.os.Bundle

import hzy.app.networklibrary.base.BaseActivity

/**
 * Plain question dialog: the content, a cancel button (unless hidden) and a confirm button, which
 * call the given listener before the dialog closes.
 */
class MyAlertDialogFragment : MainTipDialogFragment() {

    /** Callbacks of the two buttons; override the one needed. */
    abstract class OnDismissListener {
        /**
         * Both callbacks are no-ops by default.
         */
        open fun onConfirmClick() {}
        open fun onCancelClick() {}
    }

    override val defaultTitle = "提示"
    override val confirmStr = "确定"
    private var listener: OnDismissListener? = null

    /**
     * Shows the dialog over mContext. isHideCancel hides the cancel button; isCancel lets a touch
     * outside or BACK close it.
     */
    fun showDialog(
        mContext: BaseActivity,
        content: String,
        isHideCancel: Boolean = false,
        isCancel: Boolean = true,
        listener: OnDismissListener? = null
    ) {
        // The arguments must be set before show because onCreate reads them. No title or
        // titleColor is put, so the title is defaultTitle in main_color.
        arguments = Bundle().apply {
            putString("content", content)
            putBoolean("isHideCancel", isHideCancel)
            putBoolean("isCancel", isCancel)
        }
        // With a null listener, both buttons only close the dialog.
        this.listener = listener
        // Shown through the activity's fragment manager with the class name as the tag.
        show(mContext.supportFragmentManager, MyAlertDialogFragment::class.java.name)
    }

    override fun confirmClick() {
        listener?.onConfirmClick()
    }

    override fun cancelClick() {
        listener?.onCancelClick()
    }
}
