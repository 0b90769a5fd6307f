/*
 * Opens the product detail screen for a list item when it is tapped, skipping rapid repeat taps.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.main.ShangpinInfoActivity

class ProductDetailClickListener(
    private val owner: ProductItemAction,
    private val info: DataInfoBean,
    private val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The whole item object is handed to the detail screen rather than just its id.
        ShangpinInfoActivity.newInstance(owner.fragment.mContext, info)
    }
}
