package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.video.comment.CommentListDialogFragment

/**
 * Opens the comment list for the post as a dialog.
 */
class ChexianQiangdanCommentClickListener(
    private val adapter: ChexianQiangdanListMainAdapter,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A repeat tap inside AppUtil's fast-click window is dropped, so a quick double tap cannot
        // show two comment dialogs for the same post.
        if (AppUtil.isFastClick()) {
            return
        }
        // Shown on the fragment's childFragmentManager, so the dialog belongs to this list
        // fragment. The class name is its tag.
        CommentListDialogFragment.newInstance(
            info.id, adapter.fragment.hashCode().toString(),
            false, 0, true, 13
        )
            .show(adapter.fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
    }
}
