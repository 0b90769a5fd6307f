/*
 * Handles a tap that toggles an item's state behind a confirmation dialog. The item's type decides
 * which flag sets the prompt and which fragment request runs. Nothing is sent unless the user
 * confirms.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.AppTipDialogFragment

internal class ShelfClickListener(private val adapter: ProductItemAction, private val info: DataInfoBean,
                                  private val position: Int): View.OnClickListener{
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        val tipDialogFragment: AppTipDialogFragment

        // type 5 toggles visibility, everything else toggles listing
        if (info.type == 5) {
            tipDialogFragment = AppTipDialogFragment
                    .newInstance(if (info.isPrivate != 0) "确定设置所有人可见吗?" else "确定设置仅自己可见吗?")
            tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    adapter.fragment.requestPrivateData(info, position)
                }
            }
        } else {
            tipDialogFragment = AppTipDialogFragment
                    .newInstance(if (info.isPush != 0) "确定下架该数据吗?" else "确定上架该数据吗?")
            tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    adapter.fragment.requestShangxiajiaData(info, position)
                }
            }
        }
        // Using the dialog's class name as the tag gives every instance the same fixed tag in the
        // fragment manager.
        tipDialogFragment.show(adapter.fragment.mContext.supportFragmentManager,
                AppTipDialogFragment::class.java.name)

    }
}
