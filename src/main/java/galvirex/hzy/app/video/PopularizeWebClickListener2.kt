/*
 * Opens the item's promotion page in WebViewActivity on click. Nothing happens when the click is
 * flagged as fast or when the URL or name is null or empty.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.WebViewActivity

class PopularizeWebClickListener2(
    private val adapter: VideoPlayMainAdapter,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) WebViewActivity.newInstance(
            adapter.fragment.mContext,
            info.popularizeUrl,
            info.popularizeName
        )
    }
}
