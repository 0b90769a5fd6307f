/*
 * Converts the area dialog's selections into two comma-joined strings on the owning fragment: a
 * display label and an id list. A full-country choice sets only a fixed label. Otherwise areas are
 * scanned in order and their selected items are appended. The owner then refreshes its
 * selected-data view and records the search text in history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp

import java.util.ArrayList

import galvirex.hzy.app.R

class BanlidiquKindDismissListener(private val listener:BanlidiquKindListener,private val list:ArrayList<KindInfoBean>): BaseDialogFragment.OnDismissListener{

    /**
     * Both fields are cleared so that each confirm rebuilds them from scratch.
     */
    override fun onConfirmClick(isSelectQuanguo: Boolean) {

        listener.owner.isSelectQuanguo = isSelectQuanguo
        listener.owner.banliArea = ""
        listener.owner.banliAreaId = ""
        if(listener.owner.isSelectQuanguo){
            listener.owner.banliArea = "全国"

        }else {
            for (beanPP in list) {
                var name2 = if (beanPP.name.isNullOrEmpty()) {
                    ""
                } else {
                    beanPP.name
                }
                // The label as it stood before this area is saved, so this area's item entries can
                // be discarded if the whole area turns out to be selected.
                var baoliArea2 = listener.owner.banliArea
                var isAllSelect = true
                for (beanPPC in beanPP.items
                ) {
                    if (beanPPC.isSelectBase) {
                        listener.owner.banliArea = if (listener.owner.banliArea.isEmpty()) {
                            """${listener.owner.banliArea}${name2}:${if (beanPPC.name.isNullOrEmpty()) {
                                ""
                            } else {
                                beanPPC.name
                            }}"""
                        } else {
                            """${listener.owner.banliArea},${name2}:${if (beanPPC.name.isNullOrEmpty()) {
                                ""
                            } else {
                                beanPPC.name
                            }}"""
                        }
                        if (listener.owner.banliAreaId.isEmpty()) {
                            listener.owner.banliAreaId = "${beanPPC.id}"
                        } else {
                            listener.owner.banliAreaId = "${listener.owner.banliAreaId},${beanPPC.id}"
                        }
                    } else {
                        isAllSelect = false
                    }

                }
                // An area with no items counts as fully selected only when its select-all flag is
                // set.
                if (beanPP.items.isEmpty() && !beanPP.isClickSelectAll) {
                    isAllSelect = false
                }
                // A fully selected area replaces its item entries with the area name alone
                if (isAllSelect) {
                    // For example, area A with items x and y both selected first yields A:x,A:y,
                    // which is then rewritten to A. The ids of x and y stay in the id list.
                    if (baoliArea2.isNotEmpty()) {
                        name2 = """$baoliArea2,$name2"""
                    }
                    listener.owner.banliArea = name2
                }
            }

        }

        listener.owner.dealYixuanzeData()
        // mView is asserted non-null, so this throws if the owner has no view.
        val searchTv = listener.owner.mView!!.findViewById<EditTextApp>(R.id.search_edit)
        val searchStr = searchTv.text.toString()
        listener.owner.insertHistory(searchStr)

    }
}
