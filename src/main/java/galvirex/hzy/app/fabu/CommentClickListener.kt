/*
 * Opens the comment list dialog for a list item when its comment button is tapped, dropping rapid
 * repeat taps.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.video.comment.CommentListDialogFragment

/**
 * 评论
 */
class CommentClickListener(
    private val owner: ProductItemAction,
    private val info: DataInfoBean,
    private val mChildPos: Int)
    : View.OnClickListener {
    override fun onClick(v: View?){
        if (AppUtil.isFastClick()) {
            return
        }
        // The owning fragment's hashCode string is passed as an identifier, the same value
        // LikeClickListener sends with its like request. The dialog is attached to the fragment's
        // child fragment manager and tagged with its class name.
        CommentListDialogFragment.newInstance(
            info.id,
            owner.fragment.hashCode().toString(),
            false,
            0,
            true,
            10
        )
            .show(
                owner.fragment.childFragmentManager,
                CommentListDialogFragment::class.java.name
            )

    }
}
