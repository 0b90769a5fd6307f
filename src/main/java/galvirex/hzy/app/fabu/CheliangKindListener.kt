/*
 * When the kind list arrives, opens a CheliangKindDialogFragment over that list, and on confirm
 * walks the list's three levels, building a summary of the selected third-level entries that is
 * written into the cheliangleixing field of the activity. Selection state is read back from the
 * same list objects that were handed to the dialog.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

import java.util.ArrayList

class CheliangKindListener(private val activity: FabuChanpinshenghuoActivity) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        CheliangKindDialogFragment.newInstance(list).apply {
            this.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    // Joins every selected third-level kind as "first second:third", comma separated
                    var kindStr = ""
                    list.forEach { bean ->
                        val b1Name = bean.name ?: ""
                        bean.items.forEach { b2 ->
                            val b2Name = b2.name ?: ""
                            b2.items.forEach { b3 ->
                                if(b3.isSelectBase()){
                                    // The first match is written without a leading comma, so two
                                    // selected entries C and D under A/B give "A B:C,A B:D".
                                    kindStr = if(kindStr.isEmpty()){
                                        "$b1Name $b2Name:${b3.name ?: ""}"
                                    }else{
                                        "$kindStr,$b1Name $b2Name:${b3.name ?: ""}"
                                    }
                                }
                            }
                        }
                    }
                    // When nothing is selected, an empty string is passed to the field.
                    this@CheliangKindListener.activity.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setContentStr(kindStr)
                }
            }
        }.show(activity.supportFragmentManager, CheliangKindDialogFragment::class.java.name)
    }
}
