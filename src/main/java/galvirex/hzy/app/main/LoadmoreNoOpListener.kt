/*
 * Supplies one shared load-more listener that ignores every event.
 */
package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

internal object LoadmoreNoOpListener : OnLoadmoreListener{
    /**
     * The nullable layout argument is never read.
     */
    override fun onLoadmore(p0: RefreshLayout?) {
    }
}
