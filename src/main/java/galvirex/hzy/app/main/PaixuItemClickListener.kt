/*
 * Click handler for one sort option in the activity's sort row. It cycles the option through three
 * states kept in its KindInfoBean: unselected (sortType 0), ascending (1) and descending (2).
 * Clicking an unselected option clears the selection and sort state from every mListPaixu entry
 * and its view, then selects this one as ascending. Clicking an ascending option switches it to
 * descending, and clicking a descending one unselects it. Each change ends with insertHistory on
 * the current search text.
 */
package galvirex.hzy.app.main

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout

class PaixuItemClickListener(private val layout: FabuAutoLayout, private val info: KindInfoBean, private val activity: ChaxunChexianActivity) : View.OnClickListener {
    override fun onClick(v: View) {

        // A selected option is either ascending (1) or descending; any other value counts as the
        // last step and resets the option.
        if (info.isSelectBase) {
            if (info.sortType == 1) {
                info.sortType = 2
                layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_desc, 0)
                activity.insertHistory(activity.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            } else {
                info.isSelectBase = false
                layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
                info.sortType = 0
                layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                activity.insertHistory(activity.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
        } else {
            // index pairs each mListPaixu entry with the child view at the same position in
            // auto_layout_paixu; a missing child is skipped, so the list may be longer than the
            // row of views.
            var index = 0
            for (`object` in activity.mListPaixu) {
                // The cast throws if mListPaixu holds anything other than KindInfoBean.
                val data = `object` as KindInfoBean
                data.isSelectBase = false
                data.sortType = 0
                val autoLayout = activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index)
                if (autoLayout != null) {
                    val textAuto = autoLayout.findViewById<TextViewApp>(R.id.text_item_auto)
                    textAuto?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                }
                val autoLayout2 = activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index)
                if (autoLayout2 != null) {
                    val textAuto = autoLayout2.findViewById<TextViewApp>(R.id.text_item_auto)
                    textAuto?.isSelected = false
                }
                val autoLayout3 = activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index)
                if (autoLayout3 != null) {
                    val autoLayoutText = autoLayout3.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                    autoLayoutText?.isSelected = false
                }
                index++
            }
            // This option's own state and view are set after the loop, so the reset above does not
            // undo its ascending state.
            info.sortType = 1
            layout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)
            info.isSelectBase = true
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
            activity.insertHistory(activity.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
    }
}
