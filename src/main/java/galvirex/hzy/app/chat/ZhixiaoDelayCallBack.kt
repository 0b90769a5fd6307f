/*
 * Runs after ZhixiaoClickListener's 5000 ms delay. It sets both fengxian_tip_text and
 * fengxian_zhixiao_text to GONE, so the toggle itself is no longer shown.
 */
package galvirex.hzy.app.chat

import android.view.View

import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class ZhixiaoDelayCallBack internal constructor(private val listener: ZhixiaoClickListener) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        listener.activity.findViewById<TextViewApp>(R.id.fengxian_tip_text).visibility =
            View.GONE
        listener.activity.findViewById<TextViewApp>(R.id.fengxian_zhixiao_text).visibility =
            View.GONE
    }
}
