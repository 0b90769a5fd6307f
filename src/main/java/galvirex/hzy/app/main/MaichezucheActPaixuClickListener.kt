package galvirex.hzy.app.main

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.FabuAutoLayout

/** 排序点击 */
class MaichezucheActPaixuClickListener(private val fabuLayout: FabuAutoLayout,
                         private val info: KindInfoBean,
                         private val activity: ChaxunMaichezucheActivity):
    View.OnClickListener {


    /**
     * Cycles one sort option through three states, tracked by sortType: 0 none, 1 ascending, 2
     * descending. Every tap ends by saving the current search text to history.
     */
    override fun onClick(v: View?) {
        //点击选中的
        //第一次选中，是按啥排序，就按啥排序。
        //第二次，就是对打开的排序取反，升序，降序。
        //第三次，就是取消排序,清除排序。
        val mKey:String
        // isSelectBase marks the one active option. When it is false, this tap activates the
        // option as ascending.
        if (info.isSelectBase) {
            // Only a second tap on an ascending option reaches here, so it flips to descending.
            if (info.sortType == 1) {
                // isSelectBase stays true, so the next tap on this option goes to the clearing
                // branch.
                info.sortType = 2
                //降序
                fabuLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.px_qh_desc,0)
                // mKey is a val assigned once in every branch. A new branch must assign it too or
                // this will not compile.
                mKey = (activity.findViewById<EditTextApp>(R.id.search_edit)).text.toString()
            }else{
                //清除排序
                info.isSelectBase = false
                // The text and its container are deselected together so the option's selected look
                // clears fully.
                fabuLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                fabuLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
                info.sortType = 0
                fabuLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.px_qh,0)
                mKey = (activity.findViewById<EditTextApp>(R.id.search_edit)).text.toString()
            }
        } else{
            // Only one option may be selected: every option's state and chip icon are reset first,
            // with the list index taken as the chip's child index; a missing child is skipped.
            for ((i,item) in ((activity.mListPaixu as ArrayList<*>)as ArrayList<KindInfoBean>).withIndex()) {
                // mListPaixu must hold only KindInfoBean items. The cast is unchecked, so a wrong
                // item throws ClassCastException only when it is used here.
                item.isSelectBase = false
                item.sortType = 0
                // The tapped option is in this list too, so it is reset here and set to ascending
                // after the loop.
                val child = activity.findViewById<AutoLineLayout>(R.id.auto_layout_paixu).getChildAt(i)
                val childText = child?.findViewById<TextViewApp>(R.id.text_item_auto)
                childText?.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.px_qh,0)
                child?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                child?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
            }
            //升序
            info.sortType = 1
            // This runs after the reset loop. Running it first would let the loop clear it again.
            fabuLayout.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.px_qh_asc,0)
            info.isSelectBase = true
            fabuLayout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
            fabuLayout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
            mKey = (activity.findViewById<EditTextApp>(R.id.search_edit)).text.toString()
        }
        // This runs for every transition with the text read at tap time, even when the box is
        // empty.
        activity.insertHistory(mKey)
    }

}
