/*
 * Builds a text summary and an id list of the chosen areas when the dialog is confirmed, and
 * writes both to the activity. Each group's selected children become group:child entries. A group
 * whose children are all selected is shortened to its group name, and the ids of the selected
 * children are joined with commas. It then refreshes the activity's selected-items view and saves
 * the current search text to history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class BanliAreaConfirmListener(val data:ChezhaohuoActBanliAreaKindListener,val list: ArrayList<KindInfoBean>) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        data.activity.banliArea = ""
        data.activity.banliAreaId = ""
        for (kindInfoBean in list) {
            var name = kindInfoBean.name
            if (name == null) {
                name = ""
            }
            var flag = true
            // Keeps the text from before this group, so a fully selected group can replace its own
            // group:child entries with its bare name. For example, "A:x" followed by group B with
            // y and z both selected becomes "A:x,B:y,B:z" and then "A:x,B". The ids still keep all
            // three children.
            val bqArea = data.activity.banliArea
            val items = kindInfoBean.items
            for (kindInfoBeane in items) {
                //判断是否全选
                if (kindInfoBeane.isSelectBase) {
                    var name1 = kindInfoBeane.name
                    if (name1 == null) {
                        name1 = ""
                    }
                    if (data.activity.banliArea.isNullOrEmpty()) {
                        data.activity.banliArea = "$name:$name1"
                    } else {
                        data.activity.banliArea = "${data.activity.banliArea},$name:$name1"
                    }

                    if (data.activity.banliAreaId.isNullOrEmpty()) {
                        data.activity.banliAreaId = kindInfoBeane.id.toString()
                    } else {
                        data.activity.banliAreaId = "${data.activity.banliAreaId},${kindInfoBeane.id}"
                    }
                } else {
                    flag = false
                }

            }
            // A group with no children counts as fully selected only when isClickSelectAll is set.
            // Its name is then added with no id.
            if (kindInfoBean.items.size == 0 && !kindInfoBean.isClickSelectAll) {
                flag = false
            }
            if (flag) {
                if (bqArea.isNotEmpty()) {
                    data.activity.banliArea = "$bqArea,$name"
                } else {
                    data.activity.banliArea = "$name"
                }

            }
        }
        data.activity.dealYixuanzeData()
        val findViewById = data.activity.findViewById<EditTextApp>(R.id.search_edit)
        val searchStr = findViewById.text.toString()
        data.activity.insertHistory(searchStr)
    }

}
