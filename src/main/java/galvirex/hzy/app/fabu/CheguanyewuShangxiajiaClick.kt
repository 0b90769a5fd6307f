package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * Confirms first, then switches the row's published state through the fragment's request.
 */
class CheguanyewuShangxiajiaClick(
    private val fragment: CheguanyewuListFragment,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Any nonzero isPush counts as published, so the prompt offers to unpublish; only zero
        // offers to publish.
        val title = if (info.isPush != 0) {
            "确定下架该数据吗?"
        } else {
            "确定上架该数据吗?"
        }
        // The title is chosen once at click time; a change to isPush while the dialog is open does
        // not alter it.
        val tipDialog: AppTipDialogFragment = AppTipDialogFragment.newInstance(title)
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The request runs only on confirm; dismissing the dialog leaves the row
                // unchanged.
                fragment.requestShangxiajiaData(info, position)
            }
        }
        // Shown on the host activity's fragment manager, unlike the call dialog, which uses the
        // fragment's child manager.
        tipDialog.show(fragment.mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.getName())
    }
}
