package galvirex.hzy.app.video.comment

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Runs when a delete confirmation dialog is confirmed and deletes the long-pressed item.
 */
class ConfirmDeleteListener(
        private val owner: LongClickOperate)
    : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        owner.fragment.requestDeleteData(owner.data.id, owner.isReply)
    }
}
