/*
 * Handles a click on one policy style chip as a single-choice toggle. Clicking the selected chip
 * clears it, and clicking another clears every item and chip before selecting this one. Both the
 * text and its container carry the selected state, mirroring isSelectBase.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class FabuBaodanItemClickListener(private val layout:FabuAutoLayout,private val info:KindInfoBean,private val activity:FabuChexianqdActivity,private val list:ArrayList<KindInfoBean>):View.OnClickListener {
    override fun onClick(view: View?) {
        // Cleared on every click, whichever branch runs.
        activity.policyStyleId=""
        if (info.isSelectBase){
            info.isSelectBase=false
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected=false
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected=false
        }else{
            // single choice: clear every item before selecting this one
            var index=0
            for (item in list){
                item.isSelectBase=false
                // Relies on child i of auto_layout_baodan matching list item i; the safe calls
                // skip indices with no child.
                val look=activity.findViewById<AutoLineLayout>(R.id.auto_layout_baodan).getChildAt(index)
                look?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected=false
                val lookk=activity.findViewById<AutoLineLayout>(R.id.auto_layout_baodan).getChildAt(index)
                lookk?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected=false
                index++
            }
            info.isSelectBase=true
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected=true
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected=true
        }


    }
}
