/*
 * Supplies a dialog dismiss listener whose confirm callback performs no action.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment

class InitView9DismissListener : BaseDialogFragment.OnDismissListener {
	override fun onConfirmClick() {

	}

}
