/*
 * Asks the user to confirm and then has the chat fragment delete the chat with the tapped row's
 * user. A click that follows another too quickly is ignored. The row's position is looked up only
 * after the user confirms.
 */
package galvirex.hzy.app.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 会话列表条目删除：确认后删除聊天记录
 */
internal class DeleteChatClickListener(private val outer: ChatMainRecyclerAdapter, private val info: MessageBean, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除聊天记录吗?")
        appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                super.onConfirmClick()
                // The position is read when the user confirms, so it reflects the list at that
                // moment. An index outside 0..size-1 ends without deleting anything.
                val realPosition = outer.mAdapter.getRealPosition(holder)
                if (realPosition < 0 || realPosition > outer.list.size - 1) {
                    return
                }
                val myBean = outer.list[realPosition]
                outer.chatFragment.requestDeleteData(myBean.userId, realPosition)//请求删除
            }
        }
        appTipDialogFragment.show(outer.baseActivity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
