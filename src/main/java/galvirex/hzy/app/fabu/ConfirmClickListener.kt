/*
 * Handles the confirm button of the kind dialog. If the fragment marks the choice as required, the
 * dialog stays open until the selected area is visible. Otherwise the handler notifies the
 * fragment's dismiss listener through both onConfirmClick overloads and then closes the dialog.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

/**
 * 中间选择区点击 确定按钮响应效果
 * @property root View
 * @property fragment galvirex.hzy.app.fabu.CheliangKindDialogFragment
 */
class ConfirmClickListener(
    private val root: View,
    private val fragment: galvirex.hzy.app.fabu.CheliangKindDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        if (fragment.isBixuan) {    //必选 需要校验是否有选择
            // The visibility of yixuanze_layout stands for whether anything is selected, since the
            // remove listeners set it to GONE once auto_layout_select has no children. A required
            // choice with nothing picked shows a toast and returns without dismissing.
            if (root.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility != View.VISIBLE) {
                fragment.mContext.showToast("请选择${fragment.title}")
                return
            }
        }
        if (null != fragment.mOnDismissListener) {
            fragment.mOnDismissListener?.onConfirmClick()
            if (null != fragment.mOnDismissListener) {
                // The boolean reports the state of one title toggle. isFromBuxian() is checked
                // first and gives the buxian toggle; otherwise isShowQuanguo gives the nationwide
                // toggle; otherwise the value is false.
                fragment.mOnDismissListener?.onConfirmClick(
                    when {
                        fragment.isFromBuxian() -> root.findViewById<TextViewApp>(R.id.title_text_buxian).isSelected
                        fragment.isShowQuanguo -> root.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected
                        else -> false
                    }
                )
            }
        }
        // The dialog is dismissed whether or not a dismiss listener is set.
        fragment.dismiss()
    }

}
