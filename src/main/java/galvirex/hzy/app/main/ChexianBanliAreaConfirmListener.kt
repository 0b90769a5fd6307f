package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp

import java.util.ArrayList

import galvirex.hzy.app.R

/**
 * Confirm handler for the area dialog: writes the chosen areas back into the fragment as display
 * text and as comma-separated ids.
 */
class ChexianBanliAreaConfirmListener(private val listener: ChexianBanlidiquKindListener,
                               private val list: ArrayList<KindInfoBean>)
    : BaseDialogFragment.OnDismissListener {

    /**
     * Rebuilds the area text and ids from scratch on each confirm, so earlier picks never carry
     * over.
     */
    override fun onConfirmClick() {
        listener.fragment.banliArea = ""
        listener.fragment.banliAreaId = ""
        for (i in list.indices) {
            val bean = list[i]
            val name = bean.name ?: ""
            // Snapshot of the text before this group, used if the group collapses to its bare
            // name.
            val built = listener.fragment.banliArea
            // Starts as whole and drops to 0 at the first unselected item. For example, group A
            // with x and y both picked gives "A:x,A:y", which then becomes just "A".
            var isAll = 1
            val items = bean.items
            for (ii in items.indices) {
                val tempBean = items[ii]
                if (tempBean.isSelectBase) {
                    // Each pick adds "group:item", comma-joined; ids get only the item id, e.g.
                    // "12,15".
                    listener.fragment.banliArea = if (listener.fragment.banliArea.isEmpty()) "$name:${tempBean.name ?: ""}"
                    else "${listener.fragment.banliArea},$name:${tempBean.name ?: ""}"
                    if (listener.fragment.banliAreaId.isEmpty())
                        listener.fragment.banliAreaId = "${tempBean.id}"
                    else listener.fragment.banliAreaId += ",${tempBean.id}"
                } else isAll = 0
            }
            // A group with no items counts as whole only when its select-all was clicked.
            if (bean.items.isEmpty() && !bean.isClickSelectAll) isAll = 0
            // whole group selected: show only the group name instead of its children
            if (isAll == 1) {
                var isNull = 0
                if (built.isEmpty()) isNull = 1
                // Replaces this group's "group:item" entries with the group name; the ids still
                // list every item.
                listener.fragment.banliArea = if (isNull == 1) name else built + "," + name
            }
        }
        // Runs after both strings are final, then the search text goes into history.
        listener.fragment.dealYixuanzeData()
        // The search box is read when confirm runs, so the recorded keyword is whatever is typed
        // as the dialog closes.
        val mEditText = listener.fragment.mView!!.findViewById<EditTextApp>(R.id.search_edit)
        var s = mEditText.text.toString()
        listener.fragment.insertHistory(s)
    }
}
