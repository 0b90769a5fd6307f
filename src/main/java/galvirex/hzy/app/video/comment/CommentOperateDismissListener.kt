/*
 * Carries out the action picked in OperateDialogFragment on one comment shown by
 * CommentListFragment, using the action code passed to onConfirmClick. DELETE opens a confirmation
 * tip dialog and hands this listener to DeleteCommentListener. FUZHI passes the comment content to
 * AppUtil.copy. SIXINHUIFU opens ChatActivity with the commenter's nickname and id. ZHIDING flips
 * the pin flag and sends it to the fragment.
 */
package galvirex.hzy.app.video.comment

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment

class CommentOperateDismissListener (internal val commentFragment: CommentListFragment, internal val data:DataInfoBean, internal val isReply:Boolean):BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(type: Int) {
        when(type){
            OperateDialogFragment.DELETE->{
                AppTipDialogFragment.newInstance("确定删除该评论吗？").apply {
                    // DeleteCommentListener receives this whole listener, so its internal
                    // fragment, data and isReply fields are reachable from there once the user
                    // confirms.
                    setMOnDismissListener(DeleteCommentListener(this@CommentOperateDismissListener))
                    show(this@CommentOperateDismissListener.commentFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
            OperateDialogFragment.FUZHI->{
                AppUtil.copy(this@CommentOperateDismissListener.commentFragment.mContext, data.content, "已复制")
            }
            OperateDialogFragment.JUBAO->{
            }
            OperateDialogFragment.SIXINHUIFU->{
                ChatActivity.newInstance(this@CommentOperateDismissListener.commentFragment.mContext, data.userInfo.nickname, data.userInfo.userId.toString())
            }
            OperateDialogFragment.ZHIDING->{
                // Any nonzero value becomes 0 and 0 becomes 1, so 2 also maps to 0. The model is
                // updated before the request, so requestZhidingeData gets the new value.
                this@CommentOperateDismissListener.data.isTop = if (this@CommentOperateDismissListener.data.isTop != 0)0 else 1
                this@CommentOperateDismissListener.commentFragment.requestZhidingeData(data.id,data.isTop)
            }

        }
    }


}
