/*
 * Provides a single shared load-more listener that does nothing when called.
 */
package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

object NoopLoadmoreListener : OnLoadmoreListener {
    /**
     * The body is empty, so the layout argument is never read, even when null.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout?) {
    }

}
