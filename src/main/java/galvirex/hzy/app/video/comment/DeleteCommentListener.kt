package galvirex.hzy.app.video.comment

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * Runs when a delete confirmation dialog is confirmed and deletes the long-pressed item.
 */
class DeleteCommentListener(
        private val owner: CommentOperateDismissListener)
    : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        // This deletes by the pressed item's id and passes isReply through unchanged.
        owner.commentFragment.requestDeleteData(owner.data.id, owner.isReply)
    }
}
