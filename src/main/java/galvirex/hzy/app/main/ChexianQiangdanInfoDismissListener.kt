/*
 * Implements the dialog dismiss callback: on confirm it only tests whether the received bean is a
 * DataInfoBean, and neither outcome runs any further code.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 弹窗事件处理
 */
class ChexianQiangdanInfoDismissListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        if (info is DataInfoBean) {
        }
    }
}
