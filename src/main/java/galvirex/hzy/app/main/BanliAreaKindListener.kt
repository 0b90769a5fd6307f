/*
 * Shows a two-level region picker for the activity and, on confirm, rebuilds the activity's region
 * display text and id list from the selected items. It then has the activity refresh its
 * selected-item data and record the current search text as history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

class BanliAreaKindListener internal constructor(private val activity: ChaxunChanpinshActivity) : KindData.KindListListener {

    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val banliAreaDialogFragment = BanliAreaDialogFragment.newInstance(list, false, true,
                false, false,
                0, "地区", "选择地区", true)
        banliAreaDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {

                // Both fields are cleared first, so each confirm rebuilds them only from the
                // current selection state of the list.
                activity.banliArea = ""
                activity.banliAreaId = ""
                for (kindInfo in list) {
                    var selectStr = kindInfo.name ?: ""
                    // Holds the text from before this group so a fully selected group can replace
                    // its own entries.
                    var selectString = activity.banliArea // 单个item之前的数据
                    var isAllChecked = true
                    for (kindInfoBean in kindInfo.items) {
                        if (kindInfoBean.isSelectBase) {
                            val name = kindInfoBean.name ?: ""
                            // For group A with items x and y selected, this gives "A:x" and then
                            // "A:x,A:y".
                            activity.banliArea = if (activity.banliArea.isEmpty()) {
                                "$selectStr:$name"
                            } else {
                                "${activity.banliArea},$selectStr:$name"
                            }
                            if (activity.banliAreaId.isEmpty()) {
                                activity.banliAreaId = kindInfoBean.id.toString()
                            } else {
                                // Ids are never collapsed per group, so each selected item id
                                // stays in this list.
                                activity.banliAreaId = "${activity.banliAreaId},${kindInfoBean.id}"
                            }
                        } else {
                            isAllChecked = false
                        }
                    }
                    // A group with no items counts as fully selected only if isClickSelectAll is
                    // set.
                    if (kindInfo.items.isEmpty()) {
                        if (!kindInfo.isClickSelectAll) {
                            isAllChecked = false
                        }
                    }

                    if (isAllChecked) { // 只有一个地区字段
                        // With A fully selected, "A:x,A:y" becomes just "A", after any earlier
                        // groups' text.
                        activity.banliArea = if (selectString.isEmpty()) selectStr else "$selectString,$selectStr"
                    }
                }
                // Runs after both fields are rebuilt, so the activity works on the final
                // selection.
                activity.dealYixuanzeData()



                var search = activity.findViewById<EditTextApp>(R.id.search_edit)
                var history = search.text.toString()
                activity.insertHistory(history)



            }
        }
        banliAreaDialogFragment.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)
    }


}
