/*
 * Shared click listener that calls AppUtil.isFastClick and returns early when a tap comes too soon
 * after the last one.
 */
package galvirex.hzy.app.video.comment

import android.view.View
import hzy.app.networklibrary.util.AppUtil

object FastClickListener :View.OnClickListener
{
    override fun onClick(view: View)
    {
        if (AppUtil.isFastClick()) return
    }
}
