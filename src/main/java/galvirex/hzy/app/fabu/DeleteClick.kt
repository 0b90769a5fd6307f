/*
 * Click listener that hands deletion of a row's published content, together with its position, to
 * the fragment's deleteTipDialog.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 删除发布的内容的
 * */
class DeleteClick(private val adapter:ChexianQiangdanListMainAdapter, private val info:DataInfoBean,private val position:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        adapter.fragment.deleteTipDialog(info,position)
    }
}
