package hzy.app.chatlibrary.chat

import android.widget.ImageView
import android.view.View
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil

/**
 * Tap on the status icon of an own message: a message that failed is sent again; the row shows it
 * busy until the send reports.
 */
class DealMessageStatusClickListener(
    private val chatRecyclerData: ChatRecyclerData,
    private val v: ImageView,
    private val info: MessageBean,
    private val position: Int,
    private val mContext: BaseActivity
) : View.OnClickListener {

    /**
     * A second tap during the fast-click window is dropped, so one tap never starts two sends.
     */
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        val message = info.emMessage ?: return
        // Only a failed message can be resent. Sent and in-progress messages ignore the tap.
        if (message.status() != EMMessage.Status.FAIL) return
        info.isClickRetry = true
        // The status is set to in-progress and the row is redrawn before the send starts, so the
        // row shows busy at once.
        message.status = EMMessage.Status.INPROGRESS
        chatRecyclerData.mAdapter?.notifyItemChanged(position)
        // The callback is attached before sendMessage, so no report from this send is missed.
        message.messageStatusCallback = object : EMCallBack {
            override fun onSuccess() {
                // The SDK reports off the main thread, so the flag and the adapter are touched on
                // the UI thread.
                mContext.runOnUiThread {
                    info.isClickRetry = false
                    // Copies the message's id back to the bean once the send succeeds, so the bean
                    // matches the message.
                    info.msgId = message.msgId
                    chatRecyclerData.mAdapter?.notifyItemChanged(position)
                }
            }

            override fun onError(code: Int, error: String?) {
                mContext.runOnUiThread {
                    info.isClickRetry = false
                    chatRecyclerData.mAdapter?.notifyItemChanged(position)
                }
            }

            override fun onProgress(progress: Int, status: String?) {
            }
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }
}
