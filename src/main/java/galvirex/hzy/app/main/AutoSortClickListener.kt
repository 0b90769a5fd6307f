/*
 * Handles taps on one chip in the activity's sort row. A chip whose info.type is -1 opens a sex
 * and age filter dialog seeded from the activity's sexSelect, ageMin and ageMax; on confirm it
 * writes the chosen values back and relabels the chip. Any other chip cycles through three sort
 * states: unselected, then ascending (1), then descending (2), then unselected (0). Selecting a
 * chip resets every other bean in activity.mListPaixu and its view. Each path reruns the search by
 * passing the search box text to activity.insertHistory.
 */
package galvirex.hzy.app.main

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout

/**
 * autoLayout is the tapped chip, whose text_item_auto and text_item_auto_layout views are
 * restyled; info is that chip's bean and is changed in place.
 */
class AutoSortClickListener(
    private val autoLayout: FabuAutoLayout, 
    private val info: KindInfoBean, 
    private val activity: ChaxunChanpinshActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The filter chip never changes sort state and returns once the dialog is shown, so it
        // skips the insertHistory call at the end of onClick.
        if (info.type == -1) {
            if (AppUtil.isFastClick()) {
                return
            }
            val jiaoyouShaiXuanDialog = JiaoyouMoreShaixuanDialogFragment.newInstance(
                activity.sexSelect,
                activity.ageMin, activity.ageMax
            )
            jiaoyouShaiXuanDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                // The three callback ints are used as sex, minimum age and maximum age, in that
                // order, and stored on the activity so the next dialog opens with them.
                override fun onConfirmClick(type: Int, objectId: Int, userId: Int) {
                    activity.sexSelect = type
                    activity.ageMin = objectId
                    activity.ageMax = userId
                    var sexAge: String? = ""
                    if (activity.sexSelect == 0) {
                        sexAge = "男"
                    } else if (activity.sexSelect == 1) {
                        sexAge = "女"
                    }
                    // Age text is added unless the range is exactly 10 to 100. For example,
                    // sexSelect 1 with ages 18 and 30 gives 女 18-30. sexSelect 2 with 10 and 100
                    // leaves the text empty, so the chip falls back to info.name.
                    if (activity.ageMin != 10 || activity.ageMax != 100) {
                        if (sexAge!!.isEmpty()) {
                            sexAge = "${activity.ageMin}-${activity.ageMax}"
                        } else {
                            sexAge += " ${activity.ageMin}-${activity.ageMax}"
                        }
                    }
                    if (sexAge!!.isEmpty()) {
                        autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setText(info.name ?: "")
                    } else {
                        autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setText(sexAge)
                    }

                    // The search reruns only inside onConfirmClick, using the current search box
                    // text.
                    val searchkey = activity.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
                    activity.insertHistory(searchkey)
                }
            })
            jiaoyouShaiXuanDialog.show(activity.getSupportFragmentManager(), JiaoyouMoreShaixuanDialogFragment::class.java.getName())

            return
        }
        var searchkey = ""
        // On a chip that is already selected, ascending (1) becomes descending (2). Any other
        // sortType clears the selection and sets it back to 0 with the neutral icon.
        if (info.isSelectBase) {
            if (info.sortType == 1) {
                info.sortType = 2
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_desc, 0)
                searchkey = activity.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
            } else {
                info.isSelectBase = false
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setSelected(false)
                autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setSelected(false)
                info.sortType = 0
                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                searchkey = activity.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
            }
        } else {
            // Before the new chip is selected, every bean in mListPaixu and the child at the same
            // position in auto_layout_paixu is reset. This relies on the children being in list
            // order, and the null-safe calls skip positions that have no child.
            var index = 0
            for (bean in activity.mListPaixu) {
                index++
                bean.isSelectBase = false
                bean.sortType = 0
                var child = activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index - 1)
                child?.findViewById<TextViewApp>(R.id.text_item_auto)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh, 0)
                child = activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index - 1)
                child?.findViewById<TextViewApp>(R.id.text_item_auto)?.setSelected(false)
                child = activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(index - 1)
                child?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.setSelected(false)
            }
            // A newly selected chip always starts ascending.
            info.sortType = 1// 升序
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.px_qh_asc, 0)

            info.isSelectBase = true
            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto).setSelected(true)
            autoLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setSelected(true)
            searchkey = activity.findViewById<EditTextApp>(R.id.search_edit).getText().toString()
        }

        // Every sort path ends here, so each sort tap reruns insertHistory with the search box's
        // current text.
        activity.insertHistory(searchkey)
    }
}
