/*
 * A load-more listener that ignores every event, since onLoadmore has an empty body.
 */
package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

internal object EmptyLoadmoreListener: OnLoadmoreListener {
    override fun onLoadmore(refreshLayout: RefreshLayout) {}
}
