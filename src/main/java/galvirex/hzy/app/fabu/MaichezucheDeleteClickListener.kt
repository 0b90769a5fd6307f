package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

//删除
internal class MaichezucheDeleteClickListener(
    val adapter: MaichezucheListAdapter,
    val info: DataInfoBean, val position: Int) : View.OnClickListener {

    /**
     * Fast repeated taps are dropped; confirmation and the delete request are left to the
     * fragment's deleteTipDialog.
     */
    override fun onClick(view: View) {
        // The position handed on is the one captured when the row was bound.
        if (AppUtil.isFastClick()) {
            return
        }
        //提示是否删除
        adapter.fragment.deleteTipDialog(info, position)
    }
}
