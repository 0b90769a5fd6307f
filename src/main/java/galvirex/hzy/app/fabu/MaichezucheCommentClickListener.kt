package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.video.comment.CommentListDialogFragment

//评论
internal class MaichezucheCommentClickListener(
    val adapter: MaichezucheListAdapter,
    val info: DataInfoBean, val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Fast repeated taps are dropped, so only one comment dialog is created.
        if (AppUtil.isFastClick()) {
            return
        }
        // The fragment's hash code string is passed as a tag alongside the post id.
        val commentDialogFragment = CommentListDialogFragment.newInstance(info.id,
            adapter.fragment.hashCode().toString(), false, 0, true, 2)
        // Shown in the adapter fragment's child manager, so the dialog is tied to that fragment.
        commentDialogFragment.show(adapter.fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
    }
}
