package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Builds the vehicle type text and id list from the third level of the confirmed tree; group and
 * item levels only contribute names.
 */
class CheliangleixingKindListListener(private val fragment: ChaxunCheguanyewuFragment) : KindData.KindListListener {

    /**
     * The dialog is always built as the vehicle-type picker, whatever type is passed in.
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val dialogFragment =
            CheliangKindDialogFragment.newInstance(list, false, true, false, 1, "我的车辆类型", "选择我的车辆类型", false, false, false,true)
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                // Reset first so unselected subitems never carry over from a previous confirm.
                fragment.cheliangliexingName = ""
                fragment.chelianglxId = ""
                // Group "A", item "B" and selected subitems c (id 3) and d (id 7) give "A B:c,A
                // B:d" and "3,7".
                for (bean in list) {
                    val name = bean.name ?: ""
                    for (item in bean.items) {
                        val item_name = item.name ?: ""
                        for (subItem in item.items) {
                            if (subItem.isSelectBase) {
                                // Each entry reads "group item:subitem", for example "A B:c";
                                // commas go only between entries, never in front of the first.
                                fragment.cheliangliexingName = if (fragment.cheliangliexingName.isEmpty())
                                    "${fragment.cheliangliexingName}${name} ${item_name}:${subItem.name ?: ""}"
                                else
                                    "${fragment.cheliangliexingName},${name} ${item_name}:${subItem.name ?: ""}"
                                // Ids are appended in the same order as the names, so the two
                                // lists line up entry by entry.
                                if (fragment.chelianglxId.isEmpty())
                                    fragment.chelianglxId = subItem.id.toString()
                                else
                                    fragment.chelianglxId = "${fragment.chelianglxId},${subItem.id}"
                            }
                        }
                    }
                }
                // The summary is rebuilt before the search so it shows the fields just set.
                fragment.dealYixuanzeData()
                // Requires the fragment view to exist while the dialog is confirmed; a null mView
                // throws here.
                val searchEdit: EditTextApp = fragment.mView!!.findViewById(R.id.search_edit)
                // The !! means a null text throws instead of searching.
                val key = searchEdit.getText()!!.toString()
                fragment.insertHistory(key)
            }
        }
        // The dialog is shown through the child fragment manager, so it is tied to the fragment.
        dialogFragment.show(fragment.childFragmentManager, CheliangKindDialogFragment::class.java.name)
    }
}
