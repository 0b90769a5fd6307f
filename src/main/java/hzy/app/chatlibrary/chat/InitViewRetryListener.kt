package hzy.app.chatlibrary.chat

import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import java.io.File

/**
 * Tap on a video row: a video whose file is here plays at once (type 4); otherwise its file is
 * fetched first and InitViewRetryCallBack plays it when it has arrived.
 */
class InitViewRetryListener(
    val outer: InitDataAdapter,
    val info: MessageBean,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val path = info.vodPath
        val message = info.emMessage
        // With no SDK message there is nothing to download, so the remote path is handed over as
        // it is.
        if ((!path.isNullOrEmpty() && File(path).exists()) || message == null) {
            val baseInfo = DataInfoBean()
            baseInfo.photo = info.vodThumbPath
            // The local file is used when present. Otherwise the remote path is used, which the
            // player can stream.
            baseInfo.url = if (!path.isNullOrEmpty() && File(path).exists()) path else info.remoteVodPath
            val params = BaseParams(4)
            params.valueDataList.add(baseInfo)
            outer.listener.clickItem(params)
            return
        }
        // Shows the row as busy until the callback reports.
        info.isClickRetry = true
        message.status = EMMessage.Status.INPROGRESS
        outer.chatRecyclerData.mAdapter?.notifyItemChanged(position)
        // The callback is attached before the download starts, so its reports are not missed.
        message.messageStatusCallback = InitViewRetryCallBack(this)
        EMClient.getInstance().chatManager().downloadAttachment(message)
    }
}
