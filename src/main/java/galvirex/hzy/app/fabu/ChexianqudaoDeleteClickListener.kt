package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * position is the bind-time index and is handed on unchanged with the item.
 */
class ChexianqudaoDeleteClickListener(private val fragment: ChexianqudaoListFragment, private val info: DataInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A fast repeat tap returns before the dialog opens, so a double tap cannot stack two
        // delete prompts for the same item.
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.deleteTipDialog( info,  position)
    }
}
