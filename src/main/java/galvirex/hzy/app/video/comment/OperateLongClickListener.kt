/*
 * Long-press handler for a comment view. It sends its DataInfoBean to the fragment's
 * onLongClickOperate with false and returns true to consume the event.
 */
package galvirex.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean

class OperateLongClickListener(private val adapter: MainCommentAdapter, private val info: DataInfoBean) : View.OnLongClickListener
{
    override fun onLongClick(view: View): Boolean
    {
        adapter.fragment.onLongClickOperate(info, false)
        return true
    }
}
