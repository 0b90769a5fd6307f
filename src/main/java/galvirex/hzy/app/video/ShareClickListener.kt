/*
 * Opens the share dialog for one video item when it is tapped, after dropping taps that
 * AppUtil.isFastClick flags.
 */
package galvirex.hzy.app.video

import android.view.View
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.AppShareDialogFragment

class ShareClickListener( val adapter: VideoPlayMainAdapter, val info: DataInfoBean):View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // The dismiss listener is attached before show(), and the dialog is shown on the
        // fragment's child fragment manager under its class name.
        AppShareDialogFragment.newInstance(1,info).also {
            it.mOnDismissListener=object:BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick(type: Int, info: BaseDataBean) {
                    if (info is DataInfoBean){

                    }
                }
            }
        }.show(adapter.fragment.childFragmentManager, AppShareDialogFragment::class.java.name)
    }
}
