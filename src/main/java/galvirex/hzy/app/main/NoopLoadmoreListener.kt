/*
 * Load-more listener whose callback does nothing, so a load-more gesture starts no loading.
 */
package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

object NoopLoadmoreListener : OnLoadmoreListener {
    override fun onLoadmore(refreshLayout: RefreshLayout?) {
    }

}
