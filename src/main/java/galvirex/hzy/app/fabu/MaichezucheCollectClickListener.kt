package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.fabu_item_maichezuche_list.view.*

import galvirex.hzy.app.util.requestCollectContent

/**
 * Handles the collect tap for one row and hands the toggle to requestCollectContent together with
 * the row's collect view.
 */
class MaichezucheCollectClickListener(
    private val itemView: View,
    private val adapter: MaichezucheListAdapter,
    private val info : DataInfoBean, private val position : Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated taps within the fast-click window are dropped, so that duplicate collect
        // requests are not sent.
        if (AppUtil.isFastClick()) return

        // The collect view comes from itemView, so the listener must be built with the view of the
        // same row. Content type 2 is the value the other row listeners also pass.
        requestCollectContent(
            adapter.fragment.mContext, adapter.fragment,
            info,2,info.id,
            itemView.collect_text_item,"",null,
            null,true
        )
    }

}
