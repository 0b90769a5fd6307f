package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

/**
 * Load-more listener that ignores the event, so pulling up loads nothing more.
 */
object InitViewLoadmoreListener : OnLoadmoreListener {
    /**
     * Stateless, so this single object can be shared by any refresh layout.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout) {
    }
}
