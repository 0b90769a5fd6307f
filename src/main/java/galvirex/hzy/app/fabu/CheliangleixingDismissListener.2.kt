/*
 * On confirm, clears the activity's vehicleTypeId and writes a comma-separated text to
 * R.id.cheliangleixing, with one entry for each selected third-level item, labelled by the names
 * of its two parents.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class CheliangleixingDismissListener(private val outer : CheliangleixingKindListener, val list : MutableList<KindInfoBean>) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        outer.activity.vehicleTypeId = ""
        var str = ""
        list.forEach {n0 ->
            val kindName0 = n0.name?:""
            n0.items.forEach { n1 ->
                var kindName1 = n1.name?:""
                n1.items.forEach { n2 ->
                    if(n2.isSelectBase){
                        str = if (!str.isNullOrEmpty()) {
                            "$str,${kindName0} ${kindName1}:${n2.name?:""}"
                        } else {
                            "${kindName0} ${kindName1}:${n2.name?:""}"
                        }
                    }
                }
            }
        }
        outer.activity.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setContentStr(str)
    }
}
