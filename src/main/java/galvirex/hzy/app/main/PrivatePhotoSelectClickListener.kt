/*
 * Handles picture removal against the privateUrl of one AddFanganInfo: deleteInfo drops the
 * deleted item's path from the list built from it, writes the remaining paths back as one
 * comma-joined string and redraws the list; the other callbacks do nothing.
 */
package galvirex.hzy.app.main

import android.text.TextUtils

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.bean.AddFanganInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutPhotoSelect

class PrivatePhotoSelectClickListener(
    private val mAdapter: () -> BaseRecyclerAdapter<*>,
    private val position: Int,
    private val fanganInfo: AddFanganInfo
) :
    LayoutPhotoSelect.ClickListener {
    override fun deleteInfo(item: PhotoListBean) {
        val photoList = AppUtil.getPhotoRealList(fanganInfo.privateUrl)
        if (photoList.contains(item.photoPath)) {
            photoList.remove(item.photoPath)
        }
        var url: String = ""
        for (photo in photoList) {
            // Commas go only between entries, so ["a","c"] gives "a,c" and an empty list leaves
            // privateUrl as "".
            url = if (TextUtils.isEmpty(url)) "$url$photo" else "$url,$photo"
        }
        fanganInfo.privateUrl = url
        mAdapter().notifyDataSetChanged()
    }


    override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
    }

    override fun clickOpenVideoAct(photo: String, url: String) {

    }
}
