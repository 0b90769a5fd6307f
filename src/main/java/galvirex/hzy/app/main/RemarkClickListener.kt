/*
 * Opens an input dialog prefilled with the item's current memorandum and, when the user confirms,
 * passes the entered text to the activity's requestUpdateRemark to save it.
 */
package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.common.InputContentDialogFragment

/**
 * 编辑备注
 */
internal class RemarkClickListener(private val activity: ChexianQiangdanInfoActivity, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Rapid repeated taps are ignored, so only one dialog opens per burst of clicks.
        if (AppUtil.isFastClick()) {
            return
        }

        // A null memorandum becomes an empty starting text, so the dialog always receives a
        // string.
        val dialog = InputContentDialogFragment.newInstance(
            activity.hashCode().toString(), "添加备忘", info.memorandum ?: "", 500
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                activity.requestUpdateRemark(info, content)
            }
        }
        dialog.show(activity.mContext.supportFragmentManager, InputContentDialogFragment::class.java.name)
    }
}
