/*
 * Handles clicks by returning early when AppUtil.isFastClick() is true, and otherwise passing the
 * chudengriqi_text content and a prompt string to the fragment's kindData.changeDate.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

//车辆出登日期
internal class ChudengriqiClickListener(private val parents: View, private val fragment: FabuGoumaiChexianFragment) : View.OnClickListener{
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The view is looked up on every click, so the text passed is whatever it holds at that
        // moment.
        fragment.kindData.changeDate(fragment.mContext,parents.findViewById<LayoutTextWithContent>(R.id.chudengriqi_text).getContentText(),"选择注册日期")
    }

}
