/*
 * Dismiss listener whose confirm callback does nothing.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment

class FabuInitView6DismissListener:BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {

    }
}
