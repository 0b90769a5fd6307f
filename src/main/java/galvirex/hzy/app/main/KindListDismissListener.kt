/*
 * Runs when the area dialog is confirmed. It rebuilds the activity's area text and comma-joined id
 * string from the selection flags on the shared list. It then refreshes the activity's
 * selected-area display and saves the search box text to history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/** 地区选择后的回调 */
class KindListDismissListener(
    private val owner: KindListCallback,
    private val list: ArrayList<KindInfoBean>
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(isSelectQuanguo: Boolean) {
        owner.activity.isSelectQuanguo = isSelectQuanguo
        // Both fields are cleared first, so each confirm rebuilds them rather than appending to
        // earlier results.
        owner.activity.banliArea = ""
        owner.activity.banliAreaId = ""
        if (isSelectQuanguo) {
            //判断是否选中的是全国
            owner.activity.banliArea = "全国"
        } else {
            for (info in list) {
                var areaName = info.name ?: ""
                // `old` snapshots the text before this entry's children are appended, so a fully
                // selected entry can swap its child labels for its own name.
                val old = owner.activity.banliArea
                var isSelectAll = true
                for (bean in info.items) {
                    if (bean.isSelectBase) {
                        if (owner.activity.banliArea.isEmpty()) {
                            owner.activity.banliArea = owner.activity.banliArea + areaName + ":" + (bean.name
                                ?: "")
                        } else {
                            owner.activity.banliArea =
                                owner.activity.banliArea + "," + areaName + ":" + (bean.name ?: "")
                        }
                        if (owner.activity.banliAreaId.isEmpty()) {
                            owner.activity.banliAreaId = bean.id.toString()
                        } else {
                            owner.activity.banliAreaId = owner.activity.banliAreaId + "," + bean.id
                        }
                    } else {
                        isSelectAll = false
                    }
                }
                // An entry with no children counts as fully selected only if its select-all was
                // clicked.
                if (info.items.isEmpty() && !info.isClickSelectAll) {
                    isSelectAll = false
                }
                // For example, with entry A and both children x and y selected, the text goes from
                // "A:x,A:y" to "A", while the ids keep both children's ids.
                if (isSelectAll) {
                    if (old.isEmpty()) {
                        owner.activity.banliArea = areaName
                    } else {
                        owner.activity.banliArea = old + "," + areaName
                    }
                }
            }
        }
        owner.activity.dealYixuanzeData()

        //保存当前搜索词到历史
        val mKey: String = (owner.activity.findViewById<EditTextApp>(R.id.search_edit)).text.toString()
        owner.activity.insertHistory(mKey)
    }
}
