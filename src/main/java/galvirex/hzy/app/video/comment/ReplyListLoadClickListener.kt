/*
 * Starts loading a comment's reply list on tap. After the fast-click and isLoading checks, it
 * marks the bean as loading, swaps the view-replies text for the loading layout, and asks the
 * fragment to request replies by the bean's id.
 */
package galvirex.hzy.app.video.comment

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class ReplyListLoadClickListener(private val itemView: View, private val adapter: MainCommentAdapter, private val info: DataInfoBean) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        if (AppUtil.isFastClick()) return

        // The flag lives on the shared bean, and this listener never clears it. Later taps do
        // nothing until other code resets it.
        if (info.isLoading) return

        info.isLoading = true
        // isLoading was just set to true, so these lines always hide the text and show the loading
        // layout. INVISIBLE keeps each view's layout space.
        itemView.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (info.isLoading) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (info.isLoading) View.VISIBLE else View.INVISIBLE
        adapter.fragment.requestReplyList(info.id, info)//请求回复列表
    }
}
