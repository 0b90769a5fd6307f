/*
 * When the insurance-item dialog is confirmed, joins the names of the items flagged isSelectBase
 * and shows the result in the fragment's baoxianxiangmu field.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class KebanliBaoxianDismissListener( private val listener: KebanliBaoxianKindListener
                                    , private val list: ArrayList<KindInfoBean>):BaseDialogFragment.OnDismissListener  {
    override fun onConfirmClick() {
        listener.fragment.canInsuranceItems = ""
        // Comma-separated names of the selected items
        var baoxianStr = ""
        list.forEach {
            if (it.isSelectBase){
                // The first selected item starts the string so no leading comma appears, and a
                // null name becomes empty; items A, null, C all selected give "A,,C".
                if (baoxianStr.isEmpty()){
                    baoxianStr = it.name ?: ""
                }else{
                    baoxianStr = "${baoxianStr},${it.name ?: ""}"
                }
            }
        }
        // With nothing selected, the field is set to an empty string.
        listener.fragment.mView.findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu)
            .setContentStr(baoxianStr)
    }

}
