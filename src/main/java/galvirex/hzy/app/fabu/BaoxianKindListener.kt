/*
 * Shows a multi-select dialog of insurance items and, when the user confirms, clears the
 * activity's canInsuranceItems and writes the chosen item names into the baoxianxiangmu field.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class BaoxianKindListener(private val activity: FabuGoumaiChexianActivity) :
    KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        //保险项目
        val baoxianLxDialogFragment = BaoxianLxDialogFragment.newInstance("保险项目", list, true)
        baoxianLxDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                activity.canInsuranceItems = ""
                var show = ""
                // Joins the names of selected entries in list order with commas. For example,
                // selecting A and C gives "A,C". A null name counts as empty, so it can still add
                // a bare comma.
                for (kindInfoBean in list) {
                    if (kindInfoBean.isSelectBase) {
                        if (show.isEmpty()) {
                            show = kindInfoBean.name?:""
                        } else {
                            show += "," + (kindInfoBean.name?:"")
                        }
                    }
                }
                activity.findViewById<LayoutTextWithContent>(R.id.baoxianxiangmu)
                    .setContentStr(show)
            }
        }
        baoxianLxDialogFragment.show(
            activity.supportFragmentManager,
            BaoxianLxDialogFragment::class.java.name
        )
    }
}
