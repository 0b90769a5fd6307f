package galvirex.hzy.app.main

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout

/**
 * One listener per sort chip. layout is that chip's view and info is its sort entry.
 */
class ZhaohuoFragPaixuItemClickListener(
    val layout: FabuAutoLayout,
    val info: KindInfoBean,
    val fragment: ChaxuncheZhaohuoFragment
) : View.OnClickListener {
    /**
     * Sort chips cycle through three states on repeated taps: 0 none, 1 ascending, 2 descending,
     * then back to 0.
     */
    override fun onClick(v: View) {
        // Every branch below assigns this, so the empty start value is never searched.
        var searchContent = ""
        // A chip already selected moves from ascending to descending, or from descending back to
        // unselected.
        if (info.isSelectBase) {//已经选中的再点击就会有特殊的事件
            if (info.sortType == 1) {//正序在，就变成逆序
                info.sortType = 2
                layout.findViewById<TextViewApp>(R.id.text_item_auto)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.px_qh_desc, 0)
                searchContent =
                    fragment.mView.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
            } else {//还原
                info.isSelectBase = false
                layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
                info.sortType = 0
                layout.findViewById<TextViewApp>(R.id.text_item_auto)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.px_qh, 0)
                searchContent =
                    fragment.mView.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
            }
        } else {//变成选中
            //先清除已经选中的去掉
            var index = 0
            // Resets every chip, including this one, so at most one sort chip is selected. index
            // assumes the children of auto_layout_paixu are in the same order as mListPaixu.
            for (any in fragment.mListPaixu) {
                // Every entry of mListPaixu must be a KindInfoBean, or this cast throws.
                val bean: KindInfoBean = any as KindInfoBean
                bean.isSelectBase = false
                bean.sortType = 0

                // getChildAt returns null past the last child. The safe calls then skip that
                // entry.
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu)
                    .getChildAt(index)
                    ?.findViewById<TextViewApp>(R.id.text_item_auto)
                    ?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)

                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu)
                    .getChildAt(index)
                    ?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false

                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_paixu)
                    .getChildAt(index)
                    ?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                index++
            }

            // A newly chosen chip always starts ascending.
            info.sortType = 1
            layout.findViewById<TextViewApp>(R.id.text_item_auto)
                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.px_qh_asc, 0)
            info.isSelectBase = true
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
            searchContent =
                fragment.mView.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
        }
        // Every branch reruns the search with the current box text so the new sort applies at
        // once.
        fragment.insertHistory(searchContent)
    }
}
