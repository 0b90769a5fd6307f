/*
 * Each click flips fengxian_zhixiao_text's selected state. Selecting schedules
 * ZhixiaoDelayCallBack through the activity's executorObjInstance, and deselecting calls destroy
 * on that executor.
 */
package galvirex.hzy.app.chat

import android.view.View

import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

internal class ZhixiaoClickListener(val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<TextViewApp>(R.id.fengxian_zhixiao_text)
            .isSelected = !activity.findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).isSelected
        if (activity.findViewById<TextViewApp>(R.id.fengxian_zhixiao_text)
                .isSelected
        ) {
            // 2500L * 2 gives 5000 ms. If executorObjInstance is null, nothing is scheduled.
            activity.executorObjInstance?.delayInvoke(
                activity.mContext, 2500L * 2,
                ZhixiaoDelayCallBack(this)
            )
        } else {
            activity.executorObjInstance?.destroy()
        }
    }
}
