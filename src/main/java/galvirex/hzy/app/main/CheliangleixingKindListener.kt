/*
 * Opens a vehicle-type picker dialog when a kind list arrives and, on confirm, rebuilds the
 * activity's selected type labels and ids from the three-level tree. Selection is read from the
 * isSelectBase flags on the same list passed to the dialog. After the rebuild, the activity
 * refreshes its selected-items display and records the current search text into history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

class CheliangleixingKindListener(val activity: ChaxunMaichezucheActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val cheliangKindDialogFragment = CheliangKindDialogFragment.newInstance(
            list, false, true, false, 0, "车辆类型", "选择车辆类型",
            false, false, false, true
        )
        cheliangKindDialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Both fields are cleared first, so each confirm replaces the earlier
                    // selection rather than adding to it.
                    activity.cheliangliexingName = ""
                    activity.chelianglxId = ""
                    // Collect every selected third-level kind as "name sub:item" labels and comma-separated ids
                    for (kind in list) {
                        val kindName: String? = kind.name ?: ""
                        for (min_type in kind.items) {
                            val minName: String? = min_type.name ?: ""
                            for (small_type in min_type.items) {
                                if (small_type.isSelectBase) {
                                    // Null names become empty strings. For example, selecting C
                                    // under A/B and then F under D/E gives "A B:C,D E:F", with no
                                    // leading comma.
                                    activity.cheliangliexingName =
                                        if (activity.cheliangliexingName.length == 0) "" + kindName + " " + minName + ":" + (small_type.name
                                            ?: "") else activity.cheliangliexingName + "," + kindName + " " + minName + ":" + (small_type.name
                                            ?: "")
                                    // Ids are joined in the same traversal order as the labels, so
                                    // the nth id matches the nth label.
                                    activity.chelianglxId = if (activity.chelianglxId.length == 0) "" + small_type.id else activity.chelianglxId + "," + small_type.id
                                }
                            }
                        }
                    }
                    // This runs after both strings are rebuilt, so it sees the new selection.
                    activity.dealYixuanzeData()
                    val etContent = activity.findViewById(R.id.search_edit) as EditTextApp
                    val inputImg = etContent.getText().toString()
                    // On each confirm, the current search box text is recorded, even if it is
                    // empty.
                    activity.insertHistory(inputImg)
                }
            }
        cheliangKindDialogFragment.show(
            activity.getSupportFragmentManager(), CheliangKindDialogFragment::class.java.name
        )
    }
}
