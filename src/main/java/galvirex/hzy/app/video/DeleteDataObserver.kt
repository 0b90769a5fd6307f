/*
 * Handles the result of a delete request made from a video fragment. On success it runs the shared
 * success handling, then posts an AdapterRefreshEvent carrying this fragment's hash code, operate
 * type 4 and the deleted id. It then shows a centered toast. Failures go through the shared error
 * handling only.
 */
package galvirex.hzy.app.video

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText
import org.greenrobot.eventbus.EventBus

//删除数据订阅
class DeleteDataObserver(private val fragment: VideoPlayFragment,private val objectId: Int, activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(
            mContext, fragment as BaseView, null,
            1
        )

        //进行列表更新
        EventBus.getDefault().post(AdapterRefreshEvent().apply {
            eventType=fragment.hashCode().toString()
            operateId= objectId
            operateType=4
        })
        //通知删除结果
        mContext.showToastCenterText("删除成功")
        // When the fragment was opened from an activity, that activity is closed once the deletion
        // has succeeded.
        if(fragment.isFromActivity)mContext.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            fragment as BaseView,
            errorInfo,
            null,
            1
        )
    }
}
