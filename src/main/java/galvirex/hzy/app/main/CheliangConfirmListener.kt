/*
 * Rebuilds the fragment's selected vehicle-type label and id strings from a three-level
 * KindInfoBean tree when the dialog is confirmed, then hands off to the fragment to refresh its
 * selection and record the current search text in history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp

import java.util.ArrayList

import galvirex.hzy.app.R

class CheliangConfirmListener(private val listener: ChexianCheliangleixingKindListener,
                              private val list : ArrayList<KindInfoBean>)
    : BaseDialogFragment.OnDismissListener{

    override fun onConfirmClick() {
        // Both strings are cleared first, so each confirm rebuilds them from the current selection
        // instead of appending to an earlier one.
        listener.fragment.cheliangliexingName = ""
        listener.fragment.chelianglxId = ""
        for (i in list.indices) {
            val bean = list[i]
            val name = bean.name ?: ""
            val items = list[i].items
            for (ii in items.indices) {
                val temp = items[ii]
                val name1 = temp.name ?: ""
                val items1 = list[i].items[ii].items
                for (iii in items1.indices) {
                    val tempBean1 = items1[iii]
                    if (tempBean1.isSelectBase) {
                        var isNull1 = 0
                        // The first selected leaf gets no leading comma. For example, leaves A (id
                        // 1) and B (id 2) under "Car" and "Small" give "Car Small:A,Car Small:B"
                        // and "1,2".
                        if (listener.fragment.cheliangliexingName.isEmpty()) isNull1 = 1
                        listener.fragment.cheliangliexingName = if (isNull1 == 1) "$name $name1:${tempBean1.name ?: ""}"
                        else "${listener.fragment.cheliangliexingName},$name $name1:${tempBean1.name ?: ""}"

                        var isNull = 0
                        if (listener.fragment.chelianglxId.isEmpty()) isNull = 1
                        listener.fragment.chelianglxId = if (isNull == 1) "${tempBean1.id}"
                        else "${listener.fragment.chelianglxId},${tempBean1.id}"
                    }
                }
            }
        }
        // Called only after both strings are complete.
        listener.fragment.dealYixuanzeData()
        // The `!!` throws if the fragment's view is null.
        val mEditText = listener.fragment.mView!!.findViewById<EditTextApp>(R.id.search_edit)
        val s = mEditText.text.toString()
        listener.fragment.insertHistory(s)
    }
}
