package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.video.comment.CommentListDialogFragment

/**
 * Opens the comment list of one row's item in a dialog held by the fragment's child fragment
 * manager.
 */
class CheguanyewuCommentClick(
    private val fragment: CheguanyewuListFragment,
    val info: DataInfoBean,
    position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The same hashCode tag as the like request ties comment events to this fragment instance.
        CommentListDialogFragment.newInstance(
            info.id, fragment.hashCode().toString(),
            false, 0, true, 5
        )
            .show(fragment.childFragmentManager,
                CommentListDialogFragment::class.java.name)
    }
}
