package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

/**
 * Load-more does nothing here; it exists only to fill the listener slot.
 */
internal object LoadmoreListener : OnLoadmoreListener {
    /**
     * internal, so only this module can use it; the body is left empty.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout?) {
    }
}
