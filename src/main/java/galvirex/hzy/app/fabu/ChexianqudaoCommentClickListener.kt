/*
 * Opens the comment list dialog for the tapped item's id as a child of the list fragment, once the
 * tap passes the fast-click guard.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.video.comment.CommentListDialogFragment

/**
 * 描述：点击评论
 */
class ChexianqudaoCommentClickListener(
    private val adapter: ChexianqudaoListAdapter,
    val info: DataInfoBean,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        //防止过快点击
        if (AppUtil.isFastClick()) {
            return
        }
        // The fragment's hashCode is passed as a string, the same value the like listener sends.
        // The last argument is 0 for isChexianQudao() and 1 otherwise.
        CommentListDialogFragment.newInstance(
            info.id, adapter.fragment.hashCode().toString(), false, 0, true,
            if (adapter.fragment.isChexianQudao()) 0 else 1)
            .show(adapter.fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
    }
}
