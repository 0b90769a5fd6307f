/*
 * Leaves the group off the UI thread. The owner dissolves the group when at most one member is
 * listed; otherwise the owner hands ownership over and then leaves. Any other user simply leaves.
 * Errors are logged and swallowed.
 */
package galvirex.hzy.app.chat

import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId

class ChatGroupSettingActivityDeleteTask(val outer:ChatGroupSettingActivityDismissListener):Runnable{

    override fun run() {
        try {
            if(getUserId(outer.outer.outer.mContext).toString()==outer.outer.outer.ownerId){
                //群主可转让
                if(outer.outer.outer.mListMember.size<=1){
                    //只有自己一个人的情况下可以直接删除群
                    EMClient.getInstance().groupManager().destroyGroup(outer.outer.outer.conversationId)
                }else{
                    // The member at index 1 becomes owner; the size check above guarantees that
                    // index exists.
                    EMClient.getInstance().groupManager().changeOwner(outer.outer.outer.conversationId,outer.outer.outer.mListMember[1])//移交
                    EMClient.getInstance().groupManager().leaveGroup(outer.outer.outer.conversationId)
                }
            }else{
                //退出群聊
                EMClient.getInstance().groupManager().leaveGroup(outer.outer.outer.conversationId)
            }
        }catch (e:Exception){
            LogUtil.show("退群异常","环信")
            e.printStackTrace()
        }
        // Reached even after an exception, so the screen closes whether or not the server call
        // succeeded.
        outer.outer.outer.mContext.runOnUiThread(ChatGroupSettingActivityDeleteDone(this))
    }

}
