/*
 * Toggles one vehicle type chip on or off on its own, so any number can be selected at once. The
 * text and its container both follow the new isSelectBase value.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class FabuCheliangItemClickListener(private val layout:FabuAutoLayout,private val info: KindInfoBean,private val activity:FabuChexianqdActivity):View.OnClickListener {
    override fun onClick(view: View?) {
        // Reset to empty on every click, before either branch runs.
        activity.canVehicleTypeId=""
        if (info.isSelectBase){
            info.isSelectBase=false
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected=false
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected=false
        }else{
            info.isSelectBase=true
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected=true
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected=true
        }
    }
}
