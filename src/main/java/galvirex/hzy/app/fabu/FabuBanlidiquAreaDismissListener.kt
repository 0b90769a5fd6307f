/*
 * Turns the area picker's confirmed selection into one comma-separated summary and shows it in the
 * banlidiqu field of the activity reached through the kind listener. It first resets the
 * activity's area ids and stores the nationwide flag. Unless nationwide was chosen, it then walks
 * each area and its children to decide between adding the whole area name or area:child pairs.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class FabuBanlidiquAreaDismissListener(private val outer:FabuBanlidiquKindListener,private val list:ArrayList<KindInfoBean>):BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(isSelectQuanguo: Boolean) {
        outer.activity.parentLocationId=""
        outer.activity.applicableAreaId=""
        outer.activity.isSelectQuanguo=isSelectQuanguo
        // Example: area A has child x selected and child y not, and area B has all children
        // selected; the summary becomes "A:x,B".
        var selectStr=""
        if(isSelectQuanguo){
            selectStr="全国"
        }else {
            for (item in list) {
                val name = item.name ?: ""
                // an area counts as whole when all its children are selected, or it has none and was picked as a whole
                var oneClickAll = item.items.isEmpty() && item.isClickSelectAll
                // A non-empty child list is checked in full. The flag ends true only if every
                // child is selected, and the loop breaks on the first unselected child.
                if (!oneClickAll) {
                    val childList = item.items
                    loop@ for (childItem in childList) {
                        if (childItem.isSelectBase) {
                            oneClickAll = true
                        } else {
                            oneClickAll = false
                            break@loop
                        }
                    }
                }
                if (oneClickAll) {
                    selectStr = if (selectStr.isEmpty()) { //第一个
                        "$name"
                    } else {
                        "$selectStr,$name"

                    }
                } else {
                    // An area with no children that was not picked as a whole adds nothing here.
                    val childList = item.items
                    for (childItem in childList) {
                        if (childItem.isSelectBase) {
                            val childName = childItem.name ?: ""
                            selectStr = if (selectStr.isEmpty()) { //第一个
                                "$name:$childName"
                            } else {
                                "$selectStr,$name:$childName"
                            }
                        }
                    }
                }
            }
        }

        outer.activity.findViewById<LayoutTextWithContent>(R.id.banlidiqu).setContentStr(selectStr)
    }
}
