/*
 * Toggles every child of one category from its "select all" header. It picks the branch from the
 * header view's selected state, not from the model. Clearing resets the category flag, its
 * children and the nationwide header. Selecting marks all children, then rescans every leaf to
 * decide the nationwide header. Both paths call initSelectLayout and then refresh the outer
 * adapter.
 */
package galvirex.hzy.app.fabu

import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class MainItemSelectAllClickListener(
     private val itemView: View,
     private val adapter: MainItemRecyclerAdapter,
     private val info: KindInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The view's selected state decides here, so it must stay in step with setClickSelectAll.
        if (itemView.findViewById<TextViewApp>(R.id.title_text_select_all).isSelected) {
            info.setClickSelectAll(false)
            itemView.findViewById<TextViewApp>(R.id.title_text_select_all).isSelected = false
            info.items.forEach { it.isSelectBase = false }
            if (adapter.fragment.isShowQuanguo) {
                (adapter.fragment.mView as View).findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = false
            }
            adapter.fragment.initSelectLayout()
        } else {
            info.setClickSelectAll(true)
            itemView.findViewById<TextViewApp>(R.id.title_text_select_all).isSelected = true
            info.items.forEach { it.isSelectBase = true }
            if (adapter.fragment.isShowQuanguo) {
                // Selecting this category does not prove all are selected: one unselected leaf in
                // another category leaves the flag false.
                var isAllSelectQuanguo = true
                adapter.fragment.mListKind?.forEachIndexed { itemParent, bean1 ->
                    bean1.items.forEach {
                        it.items.forEach {
                            if (!it.isSelectBase) {
                                isAllSelectQuanguo = false
                            }
                        }
                    }
                }
                (adapter.fragment.mView as View).findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = isAllSelectQuanguo
            }
            adapter.fragment.initSelectLayout()
        }

        // Redraws the outer list so each category rebinds its chips from the updated children.
        adapter.mAdapter().notifyDataSetChanged()
    }
}
