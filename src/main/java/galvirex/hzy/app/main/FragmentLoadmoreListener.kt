package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

/**
 * A load-more callback that does nothing, so paging requests are ignored.
 */
object FragmentLoadmoreListener: OnLoadmoreListener {

    /**
     * Keeps no state, so the one object instance can serve every refresh layout.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout?) {
    }
}
