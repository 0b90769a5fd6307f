/*
 * Shows a kind-selection dialog for a list of kinds. When the user confirms, it turns the selected
 * parents and children into one comma-separated summary. The summary goes into the banlidiqu field
 * of the activity. The confirm listener reads the selection flags held on the same beans that were
 * handed to the dialog.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent

import java.util.ArrayList

import galvirex.hzy.app.R

class KindListCallback(private val activity: FabuChanpinshenghuoActivity): KindData.KindListListener{

    /**
     * The type argument is not used. The list read back on confirm is the same one passed to the
     * dialog.
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val dialogFragment = BanliAreaDialogFragment.newInstance(list)
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                var kindName = ""
                for (info in list) {
                    val infoName = info.name ?: ""
                    // 父类未全选时，改用逐个子项拼接的结果
                    var childName = kindName
                    var isAllChildSelect = true
                    for (childInfo in info.items) {
                        if (childInfo.isSelectBase) {
                            if (childName.isEmpty()) {
                                childName = "" + infoName + ":" + (childInfo.name ?: "")
                            } else {
                                childName += "," + infoName + ":" + (childInfo.name ?: "")
                            }
                        } else {
                            isAllChildSelect = false
                        }
                    }
                    // 没有子项时，判断这个父类有没有被点击全选
                    if (info.items.isEmpty() && !info.isClickSelectAll) {
                        isAllChildSelect = false
                    }
                    // Example: if A has a1 selected and a2 not, and B has all children selected,
                    // the summary becomes "A:a1" and then "A:a1,B". A fully selected parent's
                    // child entries are dropped.
                    if (isAllChildSelect) {
                        if (kindName.isEmpty()) {
                            kindName = infoName
                        } else {
                            kindName += "," + infoName
                        }
                    } else {
                        kindName = childName
                    }
                }
                activity.findViewById<LayoutTextWithContent>(R.id.banlidiqu).setContentStr(kindName)
            }
        }
        dialogFragment.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java!!.getName())
    }
}
