/*
 * Shows BanliAreaDialogFragment for the received kind list. On confirm, it clears the activity's
 * two area ids and builds summary text by reading isSelectBase and isClickSelectAll from that same
 * list. It then writes the text into the banlidiqu field.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent

import galvirex.hzy.app.R

//显示地区选择弹窗，并回填所选地区
class RequestBanlidiquListener(val activity: FabuGoumaiChexianActivity ) : KindData.KindListListener {
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val dialogFragment = BanliAreaDialogFragment.newInstance(list, true, true, false, false, 2,
                "车辆所在地区", "选择车辆所在地区")
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Only the displayed text is rebuilt here, so both ids stay empty after confirm.
                activity.parentLocationId = ""
                activity.applicableAreaId = ""

                var text1 = ""

                list.forEach {
                    val pName = (it.name) ?: ""
                    var isAll = true
                    // childText starts from the text already built. For example, parent A with all
                    // children selected gives "A". Then B with only b1 selected gives "A,b1".
                    var childText = text1

                    it.items.forEach {
                        if (it.isSelectBase) {
                            if (childText.isEmpty()) {
                                childText = it.name ?: ""
                            } else {
                                childText += "," + (it.name ?: "")
                            }
                        } else {
                            isAll = false
                        }
                    }

                    // A parent with no children counts as fully chosen only when isClickSelectAll
                    // is set. Otherwise text1 is left unchanged.
                    if (it.items.isEmpty() && !it.isClickSelectAll) {
                        isAll = false
                    }

                    // 子项全选时只显示父级名称
                    if (isAll) {
                        if (text1 == "") {
                            text1 = pName
                        } else {
                            text1 += "," + pName
                        }
                    } else {
                        // childText already holds the earlier names, so assigning it keeps them
                        // and adds only this parent's selected children.
                        text1 = childText
                    }
                }
                // This is an empty string when nothing is selected.
                activity.findViewById<LayoutTextWithContent>(R.id.banlidiqu).setContentStr(text1)
            }
        }
        dialogFragment.show(activity.supportFragmentManager, BanliAreaDialogFragment::class.java.name)
    }
}
