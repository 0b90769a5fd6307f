/*
 * Click listener that asks for confirmation in a tip dialog before toggling a row between listed
 * and unlisted. On confirm it calls the fragment's requestShangxiajiaData with the row and its
 * position.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import galvirex.hzy.app.common.AppTipDialogFragment

/**
 * 上架，下架
 * */
class ShelfToggleClick(private val adapter:ChexianQiangdanListMainAdapter, private val info:DataInfoBean,private val position:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return


        // The prompt follows info.isPush: zero asks to list the item, and any other value asks to
        // take it down.
        AppTipDialogFragment.newInstance(if (info.isPush != 0)"确定下架该数据吗?"
        else "确定上架该数据吗?").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    adapter.fragment.requestShangxiajiaData(info,position)
                }
            }

        }.show(adapter.fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
