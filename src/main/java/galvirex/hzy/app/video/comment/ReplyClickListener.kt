/*
 * Tap handler that passes its bound DataInfoBean to the adapter's fragment, so the fragment can
 * start a reply to it.
 */
package galvirex.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean

class ReplyClickListener(private val adapter: MainCommentAdapter, private val info: DataInfoBean) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        adapter.fragment.reply(info)
    }
}
