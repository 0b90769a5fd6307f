/*
 * Shows the area-picker dialog for the given group list. When the user confirms, it rebuilds the
 * activity's banliArea display text and banliAreaId id string from the selected items. It then
 * calls the activity's dealYixuanzeData and insertHistory with the current search text.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp

import java.util.ArrayList

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

class BanliKindListener(private val activity: ChaxunChexianActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val fragement = BanliAreaDialogFragment.newInstance(list, false, true, false,
                false, 2, "我的车辆户籍", "选择我的车辆户籍", true)
        fragement.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Both strings are rebuilt from scratch on each confirm, so earlier choices never
                // pile up.
                activity.banliArea = ""
                activity.banliAreaId = ""
                for (data in list) {
                    val name = data.name ?: ""
                    val areaBefore = activity.banliArea
                    var clickSelectAll = true
                    for (sub in data.items) {
                        if (sub.isSelectBase) {
                            // Each selected item adds "group:item", comma-separated; group A with
                            // x then y selected gives "A:x,A:y".
                            activity.banliArea = if (activity.banliArea.isEmpty()) activity.banliArea + "$name:" + (sub.name
                                    ?: "") else "${activity.banliArea}," + "$name:" + (sub.name
                                    ?: "")
                            if (activity.banliAreaId.isEmpty()) activity.banliAreaId = sub.id.toString()
                            else activity.banliAreaId = "${activity.banliAreaId},${sub.id}"
                        } else
                            clickSelectAll = false
                    }
                    // An empty group counts as fully selected only when its isClickSelectAll flag
                    // is set.
                    if (data.items.isEmpty() && !data.isClickSelectAll)
                        clickSelectAll = false
                    // 整组全选时只显示分组名称
                    if (clickSelectAll)
                        // A fully selected group swaps its entries for just the group name, so
                        // "A:x,A:y" becomes "A"; the id string still keeps every item id, for
                        // example "3,5".
                        activity.banliArea = if (areaBefore.isEmpty()) name else "$areaBefore,$name"
                }
                activity.dealYixuanzeData()
                activity.insertHistory(activity.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
        })
        fragement.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)
    }

}
