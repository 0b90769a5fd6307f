/*
 * Handles taps on a member's remove control by asking for confirmation in a tip dialog. On
 * confirm, it shows loading and removes the user from the group on a background executor. On
 * success it hides loading on the UI thread and drops the row at position from the owner's list
 * and adapter. A full refresh follows 500 ms later.
 */
package galvirex.hzy.app.chat

import android.view.View
import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import galvirex.hzy.app.common.AppTipDialogFragment

internal class RemoveMemberClickListener(private val owner: ChatGroupSettingActivityMainPhotoAdapter,
                                         private val info: PersonInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        //防止多次点击
        if (AppUtil.isFastClick()) {
            // A tap that arrives too soon after the previous one is ignored, so the dialog cannot
            // open twice.
            return
        }
        val bean = info
        val fragment =
                AppTipDialogFragment.newInstance(
                        "确定把 " + bean.nickname + " 移出群聊吗？")
        fragment.mOnDismissListener = object :
                BaseDialogFragment.OnDismissListener {
            // Only the confirm button triggers removal; dismissing the dialog any other way leaves
            // the group unchanged.
            override fun onConfirmClick() {
                owner.activity.mContext.showDialogLoading(true)
                ExecutorObj.newExecutorService().execute {
                    //调用HX后台移出群成员
                    try {
                        // If the server call throws, loading is hidden and return@execute leaves
                        // only the task lambda, so the list stays as it was.
                        EMClient.getInstance().groupManager().removeUserFromGroup(owner.activity.conversationId, info.userId.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        owner.activity.mContext.runOnUiThread {
                            owner.activity.mContext.showDialogLoading(false)
                        }
                        return@execute
                    }
                    owner.activity.mContext.runOnUiThread {
                        owner.activity.mContext.showDialogLoading(false)
                        //移除数据
                        owner.list.removeAt(position)
                        owner.mAdapter.notifyItemRemoved(position)
                        // The delayed full notify rebinds every row, so rows below the removed one
                        // are bound again with their shifted indices.
                        ExecutorObj.delayInvoke(owner.activity.mContext, 500,
                                object : ExecutorObj.DelayCallBack {
                            override fun callBack() {
                                owner.mAdapter.notifyDataSetChanged()
                            }
                        })


                    }
                }
            }
        }
        fragment.show(owner.activity.getSupportFragmentManager(),
                AppTipDialogFragment::class.java.name)
    }
}
