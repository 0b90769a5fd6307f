package galvirex.hzy.app.chat

import android.view.View
import hzy.app.networklibrary.util.AppUtil

/**
 * Click handler whose only step returns early on a fast repeat click.
 */
object ChatGroupSettingActivityInitView7: View.OnClickListener{
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick()){
            return
        }
    }
}
