package galvirex.hzy.app.main

import android.os.Bundle
import android.support.annotation.ColorRes

import hzy.app.networklibrary.base.BaseActivity

import galvirex.hzy.app.R

/**
 * Risk note of a quote photo: the tag's message as the title (in titleColor), its description as
 * the text, and one button that closes it.
 */
class FengxianDialogFragment : MainTipDialogFragment() {
    override val defaultTitle = "风险提示"
    override val confirmStr = "我知道了"

    companion object {
        /**
         * A null title or content is stored as an empty string. isHideCancel is always true, which
         * leaves only the confirm button.
         */
        fun newInstance(title: String?, content: String?, @ColorRes titleColor: Int = R.color.main_color): FengxianDialogFragment {
            val dialog = FengxianDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("title", title ?: "")
                putString("content", content ?: "")
                putInt("titleColor", titleColor)
                putBoolean("isHideCancel", true)
            }
            return dialog
        }
    }

    fun showDialog(mContext: BaseActivity) {
        show(mContext.supportFragmentManager, FengxianDialogFragment::class.java.name)
    }

    /**
     * Only forwards to the listener; if none is set, tapping confirm does nothing more here.
     */
    override fun confirmClick() {
        mOnDismissListener?.onConfirmClick()
    }
}
