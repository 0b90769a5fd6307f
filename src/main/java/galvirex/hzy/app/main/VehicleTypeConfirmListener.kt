/*
 * Collects the checked vehicle types from a three-level list into display text and two id strings
 * on the activity when the dialog is confirmed. Top-level entries named 客车 or 货车 are taken whole,
 * based on their own selection flag, and their ids go to chelianglxIdFirst. Every other top-level
 * entry adds only its checked third-level items, and their ids go to chelianglxId. It ends the
 * same way as the area confirm: it refreshes the selected view and then saves the search text to
 * history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class VehicleTypeConfirmListener(val data:VehicleTypeKindListener,val list: ArrayList<KindInfoBean>) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        // All three fields are cleared first, so each confirm rebuilds the result from the current
        // flags instead of adding to the previous one.
        data.activity.cheliangliexingName = ""
        data.activity.chelianglxId = ""
        data.activity.chelianglxIdFirst = ""
        for (parentData in list) {
            var parentName = parentData.name
            if (parentName == null) {
                parentName = ""
            }
            // These two parents are matched by exact name. Because of the continue below, their
            // children are never read, even when they are selected.
            if (parentName == "客车" || parentName == "货车") {
                if (parentData.isSelectBase) {

                    if (data.activity.cheliangliexingName.isNotEmpty()) {
                        data.activity.cheliangliexingName =
                            "${data.activity.cheliangliexingName },$parentName"
                    } else {
                        data.activity.cheliangliexingName = "${parentName}"
                    }



                    data.activity.chelianglxIdFirst =
                        if (data.activity.chelianglxIdFirst.isNullOrEmpty()) {
                            parentData.id.toString()
                        } else {
                            "${data.activity.chelianglxIdFirst},${parentData.id}"
                        }
                }
                continue
            }

            val items = parentData.items
            for (childrenData in items) {
                var childrenName = childrenData.name
                if (childrenName == null) {
                    childrenName = ""
                }
                val items1 = childrenData.items
                // Only the third level is checked here, so isSelectBase on the first- and
                // second-level entries of other parents is ignored. An entry with parent P, child
                // C and item L adds "P C:L", using a space and a colon.
                for (InfoBean in items1) {
                    if (InfoBean.isSelectBase) {
                        var name1 = InfoBean.name
                        if (name1 == null) {
                            name1 = ""
                        }
                        if (data.activity.cheliangliexingName.isNotEmpty()) {
                            data.activity.cheliangliexingName =
                                "${data.activity.cheliangliexingName},$parentName $childrenName:$name1"
                        } else {
                            data.activity.cheliangliexingName = "$parentName $childrenName:$name1"
                        }


                        data.activity.chelianglxId =
                            if (data.activity.chelianglxId.isNullOrEmpty()) {
                                InfoBean.id.toString()
                            } else {
                                "${data.activity.chelianglxId},${InfoBean.id}"
                            }
                    }
                }
            }
        }
        data.activity.dealYixuanzeData()
        val findViewById = data.activity.findViewById<EditTextApp>(R.id.search_edit)
        val searchStr = findViewById.text.toString()
        data.activity.insertHistory(searchStr)
    }

}
