package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.BanliAreaDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Builds the area selection string and comma-joined id list on the fragment once the area dialog
 * is confirmed, then records the current search text in history.
 */
class BanlidiquKindListListener(private val fragment: ChaxunCheguanyewuFragment) : KindData.KindListListener {

    /**
     * onConfirmClick reads the picks from the isSelectBase flags on these same beans in list.
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val dialogFragment =
            BanliAreaDialogFragment.newInstance(list, false, true, false, false, 2, "我的车牌或驾照户籍", "选择我的车牌或驾照户籍", true)
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {
                // Both fields are rebuilt from scratch on each confirm, so a deselected entry
                // disappears instead of lingering from an earlier pick.
                fragment.banliArea = ""
                fragment.banliAreaId = ""
                for (bean in list) {
                    // name is a var because a fully selected group reuses it to hold the combined
                    // text.
                    var name = bean.name ?: ""
                    // Snapshot of the text built from earlier groups, so a fully selected group
                    // can replace its own "name:item" entries with just the group name.
                    var linshi = fragment.banliArea
                    var isAllSelect = true
                    for (item in bean.items) {
                        if (item.isSelectBase) {
                            // Only the first entry skips the comma, so the text never starts with
                            // one. The same rule applies to the id list below.
                            fragment.banliArea = if (fragment.banliArea.isEmpty())
                                "${fragment.banliArea}${name}:${item.name ?: ""}"
                            else
                                "${fragment.banliArea},${name}:${item.name ?: ""}"
                            if (fragment.banliAreaId.isEmpty())
                                fragment.banliAreaId = item.id.toString()
                            else
                                fragment.banliAreaId = "${fragment.banliAreaId},${item.id}"
                        } else {
                            isAllSelect = false
                        }
                    }
                    // A group with no items counts as fully selected only when isClickSelectAll is
                    // set; otherwise the loop above would leave isAllSelect true for it.
                    if (bean.items.isEmpty() && !bean.isClickSelectAll) {
                        isAllSelect = false
                    }
                    // Every item of this group is selected: show only the group name
                    if (isAllSelect) {
                        if (linshi.isEmpty()) {
                            fragment.banliArea = name
                        } else {
                            // Example: linshi "A:x" and group B fully selected gives "A:x,B",
                            // dropping the "B:..." entries. Ids are not collapsed, so banliAreaId
                            // still lists every item id.
                            name = "$linshi,$name"
                            fragment.banliArea = name
                        }
                    }
                }
                // The summary line is updated only after both fields are rebuilt, so it shows the
                // new picks.
                fragment.dealYixuanzeData()
                // The fragment's view must still exist when confirm is tapped, or mView!! throws.
                val searchEdit: EditTextApp = fragment.mView!!.findViewById(R.id.search_edit)
                val key = searchEdit.getText()!!.toString()
                fragment.insertHistory(key)
            }
        }
        // The dialog is shown on the fragment's childFragmentManager, so it belongs to the
        // fragment rather than the activity.
        dialogFragment.show(fragment.childFragmentManager, BanliAreaDialogFragment::class.java.name)
    }
}
