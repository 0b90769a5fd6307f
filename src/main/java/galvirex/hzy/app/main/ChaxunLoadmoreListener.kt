/*
 * A single shared load-more listener whose callback does nothing when more data is requested.
 */
package galvirex.hzy.app.main

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

object ChaxunLoadmoreListener: OnLoadmoreListener {
    override fun onLoadmore(refreshLayout: RefreshLayout) {

    }

}
