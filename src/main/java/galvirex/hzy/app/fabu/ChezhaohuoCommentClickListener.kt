package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.video.comment.CommentListDialogFragment

/**
 * Built per list item; captures the adapter, the item's data and its row position, and opens the
 * comment dialog for that item.
 */
class ChezhaohuoCommentClickListener(private val adapter: ChezhaohuoItemAdapter, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {
    /**
     * The dialog is shown on the list fragment's childFragmentManager, and the dialog class name
     * is its tag.
     */
    override fun onClick(v: View) {
        // A tap that AppUtil.isFastClick() reports opens no second dialog.
        if (AppUtil.isFastClick()) {
            return
        }

        // The host fragment's hash code is passed as a string key.
        CommentListDialogFragment.newInstance(info.id, adapter.fragment.hashCode().toString(), false, 0, true, 4).show(adapter.fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
    }
}
