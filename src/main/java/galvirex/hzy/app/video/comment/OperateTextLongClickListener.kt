/*
 * Long-press handler for a comment's text. It forwards the bound bean to the fragment's
 * onLongClickOperate with false and consumes the press.
 */
package galvirex.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean

class OperateTextLongClickListener(private val adapter: MainCommentAdapter, private val info: DataInfoBean) : View.OnLongClickListener
{
    override fun onLongClick(view: View): Boolean
    {
        adapter.fragment.onLongClickOperate(info, false)
        return true
    }
}
