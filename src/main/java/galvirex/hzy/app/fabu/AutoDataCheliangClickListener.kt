/*
 * Toggles one option chip in a FabuAutoLayout. Each click clears the activity's canVehicleTypeId,
 * inverts the KindInfoBean's isSelectBase flag, and copies the result onto the item's text view
 * and its wrapping layout through isSelected.
 */
package galvirex.hzy.app.fabu

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

//**************控制自定义view*********************
internal class AutoDataCheliangClickListener(val layout: FabuAutoLayout, val info:KindInfoBean, val activity: FabuGoumaiChexianActivity) : View.OnClickListener{
	override fun onClick(v: View?) {
		// The id is reset on every click, in both directions of the toggle.
		activity.canVehicleTypeId = ""
		if( info.isSelectBase ) {
			info.isSelectBase = false
			layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
			layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
		}
		else {
			info.isSelectBase = true
			layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
			layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
		}
	}
}
