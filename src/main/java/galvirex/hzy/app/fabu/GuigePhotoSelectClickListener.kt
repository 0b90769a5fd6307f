/*
 * Reacts to the photo picker of one spec row. Only deletion does anything: it rewrites the row's
 * comma-joined url string and redraws the list.
 */
package galvirex.hzy.app.fabu

import android.text.TextUtils

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.bean.GuigeInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutPhotoSelect

class GuigePhotoSelectClickListener(private val adapter: GuigeRecyclerAdapter, val position: Int, val info: GuigeInfo) : LayoutPhotoSelect.ClickListener {
    override fun deleteInfo(item: PhotoListBean) {
        val list = AppUtil.getPhotoRealList(info.url)
        if (list.contains(item.photoPath)) {
            list.remove(item.photoPath)
        }
        // Rejoins the remaining paths with commas and no leading comma. For example, remaining [a,
        // c] gives "a" and then "a,c". With no paths left, the url becomes an empty string.
        var toUrl = ""
        list.forEach {
            toUrl = if (TextUtils.isEmpty(toUrl)) {
                "$toUrl$it"
            } else {
                "$toUrl,$it"
            }
        }
        info.url = toUrl
        adapter.mAdapter.element.notifyDataSetChanged()
    }

    override fun clickOpenVideoAct(photo: String, url: String) {
    }

    override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
    }


}
