package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

/**
 * Confirm handler of the area dialog. It rebuilds fragment.banliArea (names) and banliAreaId (ids)
 * from the selection flags the dialog left in list.
 */
class ZhaohuoFragBanliAreaDismissListener(private val kindListener: ZhaohuoFragBanliAreaKindListener, private val list: ArrayList<KindInfoBean>): BaseDialogFragment.OnDismissListener {

    /**
     * Both outputs are reset first, so the result reflects only the current selection.
     */
    override fun onConfirmClick() {
        kindListener.fragment.banliArea = ""
        kindListener.fragment.banliAreaId = ""
        // Example: group A with x(1) and y(2) both selected, group B with z(3) selected and w not.
        // This gives banliArea "A,B:z" and banliAreaId "1,2,3".
        for (kindInfoBean in list) {
            val kindBeanName = kindInfoBean.name ?: ""
            // Starts true, so a group counts as fully selected unless one of its items is
            // unselected.
            var hasSelect = true
            // Saved so that a fully selected group can replace its per-item entries with just the
            // group name.
            var beforeYixuanze = kindListener.fragment.banliArea
            kindInfoBean.items.forEach {
                if (it.isSelectBase) {
                    // Each selected item adds "group:item", comma separated, e.g. "A:x,A:y".
                    kindListener.fragment.banliArea = if (kindListener.fragment.banliArea.isEmpty()) {
                        "$kindBeanName:${it.name ?: ""}"
                    } else {
                        "${kindListener.fragment.banliArea},$kindBeanName:${it.name ?: ""}"
                    }

                    if (kindListener.fragment.banliAreaId.isEmpty()) {
                        kindListener.fragment.banliAreaId = "${it.id}"
                    } else {
                        kindListener.fragment.banliAreaId = "${kindListener.fragment.banliAreaId},${it.id}"
                    }
                } else {
                    // One unselected item marks the group as not fully selected.
                    hasSelect = false
                }
            }

            // A group with no items counts as selected only if it was chosen as a whole.
            if (kindInfoBean.items.isNullOrEmpty()) {
                if (!kindInfoBean.isClickSelectAll) {
                    hasSelect = false
                }
            }
            // When every item is selected, banliArea collapses to the group name, e.g. "A:x,A:y"
            // becomes "A"; banliAreaId still lists every item id.
            if (hasSelect) {
                if (beforeYixuanze.isEmpty()) {
                    kindListener.fragment.banliArea = kindBeanName
                } else {
                    kindListener.fragment.banliArea = "$beforeYixuanze,$kindBeanName"
                }
            }
        }
        // Called only after both strings are final.
        kindListener.fragment.dealYixuanzeData()
        val tempSearchWord = kindListener.fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        // Searches again with the current word so the results use the new area filter.
        kindListener.fragment.insertHistory(tempSearchWord)
    }

}
