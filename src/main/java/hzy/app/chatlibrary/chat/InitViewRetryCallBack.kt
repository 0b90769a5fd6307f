/*
 * Receives the status of a retried chat message from the SDK and mirrors it on the row. On success
 * with a video body, it records the downloaded local path, marks the message SUCCESS, refreshes
 * the row and sends code 4 with the thumbnail and video path to the listener. On error, it marks
 * the message FAIL and refreshes the row. Progress is only logged.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil

import java.io.File

class InitViewRetryCallBack(private val outer: InitViewRetryListener) : EMCallBack {

    override fun onSuccess() {
        if (outer.info.emMessage.body is EMVideoMessageBody) {
            val bdy = outer.info.emMessage.body as EMVideoMessageBody
            LogUtil.show("=视频===onSuccess==" + bdy.localUrl + "===setMessageStatusCallback===", "环信")
            // For non-video bodies, vodPath keeps its previous value, and that value is what goes
            // into the params below.
            outer.info.vodPath = bdy.localUrl
            LogUtil.show("==视频==onSuccess==" + outer.info.vodPath + "==" + File(outer.info.vodPath).exists() + "====setMessageStatusCallback===", "环信")
        }
        // Flags, status and adapter updates are posted to the UI thread because the RecyclerView
        // must be touched there.
        outer.outer.mContext.runOnUiThread {
            // isClickRetry is cleared on both success and error.
            outer.info.isClickRetry = false
            outer.info.emMessage.status = EMMessage.Status.SUCCESS
            outer.outer.chatRecyclerData.mAdapter?.notifyItemChanged(outer.position)
            val baseInfo = DataInfoBean()
            baseInfo.photo = outer.info.vodThumbPath
            baseInfo.url = outer.info.vodPath
            val params = BaseParams(4)
            params.valueDataList.add(baseInfo)
            outer.outer.listener.clickItem(params)
        }
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==$progress=", "环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback====$error=", "环信")
        outer.outer.mContext.runOnUiThread {
            outer.info.isClickRetry = false
            outer.info.emMessage.status = EMMessage.Status.FAIL
            outer.outer.chatRecyclerData.mAdapter?.notifyItemChanged(outer.position)
        }
    }

}
