/*
 * Opens the vehicle kind dialog and, on confirm, walks the three-level kind tree it shares with
 * that dialog. Each picked leaf is listed as "parent type:leaf", and the entries are joined by
 * commas into the cheliangleixing field. A parent is never collapsed to its bare name, even when
 * all of its leaves are picked.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

/**
 * 功能描述：check listener
 */

class CheliangKindListener(private val activity: FabuChezhaohuoActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val fragment = CheliangKindDialogFragment.newInstance(list)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                var allName = ""
                for (bean in list) {
                    val name = bean.name?:""
                    for ( items in bean.items) {
                        val typeName = items.name?:""
                        for (itemsBean in items.items) {
                            if (itemsBean.isSelectBase) {
                               // The first entry gets no leading comma. For example, leaves c and
                               // d picked under A and B gives "A B:c,A B:d".
                               allName = if (allName.isEmpty()) "$allName$name $typeName:${itemsBean.name?:""}" else "$allName,$name $typeName:${itemsBean.name?:""}"
                            }
                        }
                    }
                }
                activity.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setContentStr(allName)
            }
        }
        fragment.show(activity.supportFragmentManager,CheliangKindDialogFragment::class.java.name)
    }
}
