/*
 * Turns the confirmed choice in the area dialog into a display string and writes it into the
 * activity's banlidiqu field, after clearing the stored location ids. A nationwide choice gives
 * 全国. Otherwise a top-level entry adds its own name when all its children are selected, or
 * "parent:child" pairs for only the selected children.
 */
package galvirex.hzy.app.fabu

import android.view.View

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent

import galvirex.hzy.app.R

class BanlidiquDismissListener internal constructor(private val outer: BanlidiquKindListener,
                                                    private val list: ArrayList<KindInfoBean>) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(isSelectQuanguo: Boolean) {
        outer.activity.parentLocationId = ""
        outer.activity.locationId = ""
        outer.activity.isSelectQuanguo = isSelectQuanguo
        var banStr = ""
        if (isSelectQuanguo) {
            banStr = "全国"
        } else {
            for (item in list) {
                val name = item.name ?: ""
                val list1 = item.items
                var isHasSelectAll = true
                // Starts from the text built so far, so the else branch can replace banStr with it
                // whole.
                var childStr = banStr
                for (childItem in list1) {
                    if (childItem.isSelectBase) {
                        childStr = if (childStr.isEmpty()) {
                            "$name:${childItem.name ?: ""}"
                        } else {
                            "$childStr,$name:${childItem.name ?: ""}"
                        }
                    } else {
                        isHasSelectAll = false
                    }
                }
                // A parent without children passes the loop as fully selected; it is kept only
                // when isClickSelectAll is set, otherwise banStr stays as it was.
                val isNotChild = item.items.isEmpty() && !item.isClickSelectAll
                // Example: A with x and y both selected, then B with only x selected, gives "A",
                // then "A,B:x".
                banStr = if (isHasSelectAll && !isNotChild) {
                    if (banStr.isEmpty()) {
                        //此一级是单独一个
                        name
                    } else {
                        //已有选中,需要,
                        "$banStr,$name"
                    }
                } else {
                    childStr
                }
            }
        }
        (outer.activity.findViewById<View>(R.id.banlidiqu) as LayoutTextWithContent).setContentStr(banStr)
    }
}
