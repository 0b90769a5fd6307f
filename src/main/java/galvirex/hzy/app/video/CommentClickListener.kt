/*
 * Opens the comment list dialog for one video item when its view is tapped, and ignores the tap
 * when AppUtil.isFastClick flags it.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.video.comment.CommentListDialogFragment

class CommentClickListener( val adapter: VideoPlayMainAdapter, val info: DataInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // The dialog is shown on the fragment's child fragment manager, under the dialog class
        // name as its tag.
        CommentListDialogFragment.newInstance(info.id,adapter.eventType,false,0,true,10).show(adapter.fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
    }
}
