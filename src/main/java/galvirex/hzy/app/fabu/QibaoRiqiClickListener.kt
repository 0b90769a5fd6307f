/*
 * Opens the policy start-date chooser. Unless the click is a rapid repeat, it hands the qibaoriqi
 * field's content text view and a dialog title to the fragment's kindData.changeDate.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContent

import galvirex.hzy.app.R

class QibaoRiqiClickListener(private val container: View, private val fragment: FabuGoumaiChexianFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.kindData.changeDate(fragment.mContext, container.findViewById<LayoutTextWithContent>(R.id.qibaoriqi).getContentText(), "选择起保日期")
    }
}
