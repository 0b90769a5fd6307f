/*
 * Builds the vehicle-type label and the comma-joined id list on the owning fragment from a
 * three-level kind tree once the type dialog is confirmed. A select-all choice sets only a fixed
 * label. Otherwise each group under each top-level entry is checked, and the ids of all selected
 * items are appended. The owner then refreshes its selected-data view and saves the search text to
 * history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp

import java.util.ArrayList

import galvirex.hzy.app.R

class CheliangleixingKindDismissListener(private val listener:QiangdanCheliangleixingKindListener,private val list:ArrayList<KindInfoBean>): BaseDialogFragment.OnDismissListener{

    /**
     * The flag from the dialog is stored as the select-all-types flag, and both strings are reset
     * before they are rebuilt.
     */
    override fun onConfirmClick(isSelectQuanguo: Boolean) {

        listener.owner.isSelectAllCheliang = isSelectQuanguo
        listener.owner.cheliangliexingName = ""
        listener.owner.chelianglxId = ""
        if(listener.owner.isSelectAllCheliang){
            listener.owner.cheliangliexingName = "全部类型"

        }else {
            for (beanP in list) {
                var name1 = if (beanP.name.isNullOrEmpty()) {
                    ""
                } else {
                    beanP.name
                }
                for (beanPP in beanP.items
                ) {
                    var name2 = if (beanPP.name.isNullOrEmpty()) {
                        ""
                    } else {
                        beanPP.name
                    }
                    // A group with no items keeps this true, so its name is added to the label
                    // even though it contributes no ids.
                    var isAllSelect = true
                    for (beanPPC in beanPP.items
                    ) {
                        if (!beanPPC.isSelectBase) {
                            isAllSelect = false
                        }
                    }
                    // Fully selected groups are listed by name, partly selected ones as group:item
                    if (isAllSelect) {
                        if (listener.owner.cheliangliexingName.isNullOrEmpty()) {
                            listener.owner.cheliangliexingName = "${name2}"
                        } else {
                            listener.owner.cheliangliexingName =
                                "${listener.owner.cheliangliexingName},${name2}"
                        }
                    }
                    // For example, group G with items a and b both selected gives the label G and
                    // ids 1,2. Adding group H, with c selected and d not, gives G,H:c and ids
                    // 1,2,3.
                    for (beanPPC in beanPP.items
                    ) {
                        if (beanPPC.isSelectBase) {
                            if (!isAllSelect) {
                                listener.owner.cheliangliexingName =
                                    if (listener.owner.cheliangliexingName.isEmpty()) {
                                        """${listener.owner.cheliangliexingName}${name2}:${if (beanPPC.name.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            beanPPC.name
                                        }}"""
                                    } else {
                                        """${listener.owner.cheliangliexingName},${name2}:${if (beanPPC.name.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            beanPPC.name
                                        }}"""
                                    }
                            }

                            // Ids are added whether or not the group was summarised by name, so
                            // the id list holds every selected item.
                            listener.owner.chelianglxId =
                                if (listener.owner.chelianglxId.isEmpty()) {
                                    "${beanPPC.id}"
                                } else {
                                    "${listener.owner.chelianglxId},${beanPPC.id}"
                                }
                        }

                    }

                }


            }
        }

        listener.owner.dealYixuanzeData()
        // The non-null assertion on mView means this throws when the owner's view is gone.
        val searchTv = listener.owner.mView!!.findViewById<EditTextApp>(R.id.search_edit)
        val searchStr = searchTv.text.toString()
        listener.owner.insertHistory(searchStr)

    }
}
