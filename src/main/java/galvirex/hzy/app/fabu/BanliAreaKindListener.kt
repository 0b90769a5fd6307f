/*
 * Opens the area picker for a kind list and, on confirm, turns the selection flags the dialog left
 * on that same list into one label for the banlidiqu field. Nothing is built until onConfirmClick
 * runs.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

/**
 * 功能描述：check listener
 */

class BanliAreaKindListener(private val activity: FabuChezhaohuoActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val fragment = BanliAreaDialogFragment.newInstance(list)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                var allName = ""
                for (bean in list) {
                    val name = bean.name?:""
                    // Stays true only if every child is picked, and then the parent collapses to
                    // its bare name.
                    var selecctAll = true
                    //未全选时按子项拼接
                    var itemsName = allName
                    for (itemsBean in bean.items) {
                        if (itemsBean.isSelectBase) {
                            itemsName = if (itemsName.isEmpty()) "$itemsName$name:${itemsBean.name?:""}" else "$itemsName,$name:${itemsBean.name?:""}"
                        } else {
                            selecctAll = false
                        }
                    }
                    //无子项且未点全选时不算全选
                    if (bean.items.isEmpty() && !bean.isClickSelectAll) {
                        selecctAll = false
                    }
                    if (selecctAll) {
                        allName =  if (allName.isEmpty()) name else "$allName,$name"
                    } else {
                        // A parent with no children and no select-all click leaves allName
                        // unchanged, since nothing was added to itemsName.
                        allName = itemsName
                    }
                }
                activity.findViewById<LayoutTextWithContent>(R.id.banlidiqu).setContentStr(allName)
            }
        }
        fragment.show(activity.supportFragmentManager,BanliAreaDialogFragment::class.java.name)
    }

}
