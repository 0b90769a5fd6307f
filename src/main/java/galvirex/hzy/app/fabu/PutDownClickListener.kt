/*
 * Handles a tap on a list row by asking the user to confirm putting its data up or taking it down,
 * and on confirmation passes the row to the adapter's fragment to make the change.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.AppTipDialogFragment

//上下架
internal class PutDownClickListener(
    val adapter: MaichezucheListAdapter,
    val info: DataInfoBean, val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Rapid repeat taps are dropped so only one dialog opens.
        if (AppUtil.isFastClick()) {
            return
        }
        // An isPush of 0 asks to put the item up; any other value asks to take it down.
        val tipDialogFragment = AppTipDialogFragment.newInstance(if (info.isPush == 0) "确定上架该数据吗?" else "确定下架该数据吗?")
        tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Runs only on confirm, with the position so the fragment can find the row.
                adapter.fragment.requestShangxiajiaData(info, position)
            }
        }
        tipDialogFragment.show(adapter.fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
