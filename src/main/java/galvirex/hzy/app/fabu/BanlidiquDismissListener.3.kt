/*
 * Turns the confirmed selection in list into the display text of the R.id.banlidiqu field, after
 * clearing the activity's parentLocationId and locationId.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class BanlidiquDismissListener(private val outer : BanlidiquKindListener,val list : MutableList<KindInfoBean>) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        outer.activity.parentLocationId = ""
        outer.activity.locationId = ""
        var str = ""
        list.forEach { n1 ->
            var allSelect = true
            // Seeding with str makes selectStr the running text plus this group's selected
            // children, so assigning it later keeps the earlier groups.
            var selectStr = str
            var name1 = n1.name ?: ""
            n1.items.forEachIndexed { index, bean2 ->
                if(bean2.isSelectBase){
                    selectStr = if(selectStr.isEmpty())
                        "${name1}:${bean2.name?:""}"
                    else
                        "$selectStr,${name1}:${bean2.name?:""}"
                }
                allSelect = allSelect.and(bean2.isSelectBase)
            }
            // A group with no children counts as fully selected only when isClickSelectAll is set.
            if (n1.items.isEmpty() && !n1.isClickSelectAll) {
                allSelect = false
            }
            // A fully selected area is shown by its own name only
            if(allSelect){
                str = if(str.isEmpty())
                    name1
                else
                    "$str,$name1"
            }else
                str = selectStr
        }
        outer.activity.findViewById<LayoutTextWithContent>(R.id.banlidiqu).setContentStr(str)
    }
}
