/*
 * Tap handler for a comment's text. It hands the bound bean to the adapter's fragment reply
 * method.
 */
package galvirex.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean

class ReplyTextClickListener(private val adapter: MainCommentAdapter, private val info: DataInfoBean) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        adapter.fragment.reply(info)
    }
}
