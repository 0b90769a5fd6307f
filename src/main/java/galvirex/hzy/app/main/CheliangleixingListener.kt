/*
 * Opens a vehicle type picker dialog when kind data arrives, and turns the user's choice into text
 * on the activity once they confirm. On confirm it walks the three levels of the same list it gave
 * the dialog. Every selected bottom-level item becomes one "top middle:small" label and one id.
 * Both are kept as comma-separated strings in the activity's fields. It then refreshes the
 * activity's selected-items display and passes the search text on.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * 功能 ：车型选择
 */
class CheliangleixingListener(private val activity: ChaxunChanpinshActivity) : KindData.KindListListener {

    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // The confirm handler below reads isSelectBase from this same list, so it relies on the
        // dialog marking the items it was given.
        val dialog = CheliangKindDialogFragment.newInstance(list, false, true,
                false, 0, "车辆类型", "选择车辆类型",
                false, false, false,true)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // Both fields are cleared first, so confirming with nothing selected leaves them
                // empty and a second confirm never appends to the old values.
                activity.cheliangliexingName = ""
                activity.chelianglxId = ""
                for (kindbean in list) {
                    val zhu = kindbean.name ?: ""
                    for (linkindbean in kindbean.items) {
                        val li = linkindbean.name ?: ""
                        for (kindSmallBean in linkindbean.items) {
                            if (kindSmallBean.isSelectBase) {
                                val chexing = kindSmallBean.name ?: ""
                                // An empty string means this is the first match and needs no
                                // leading comma: picks C then D under top A, middle B give "A
                                // B:C,A B:D".
                                if (activity.cheliangliexingName.isEmpty()) {
                                    activity.cheliangliexingName = "$zhu $li:$chexing"
                                } else {
                                    activity.cheliangliexingName = "${activity.cheliangliexingName},$zhu $li:$chexing"
                                }
                                // Ids follow the same order as the labels, e.g. 12 then 15 gives
                                // "12,15".
                                if (activity.chelianglxId.isEmpty()) {
                                    activity.chelianglxId = kindSmallBean.id.toString()
                                } else {
                                    activity.chelianglxId = "${activity.chelianglxId},${kindSmallBean.id}"
                                }
                            }
                        }
                    }
                }
                // Runs only after both strings are rebuilt, so it sees the new selection.
                activity.dealYixuanzeData()
                val toString = activity.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                activity.insertHistory(toString)
            }
        }
        dialog.show(activity.supportFragmentManager, CheliangKindDialogFragment::class.java.name)
    }
}
