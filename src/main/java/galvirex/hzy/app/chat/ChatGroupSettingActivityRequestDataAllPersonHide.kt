/*
 * UI-thread step that sets all_person_text to GONE, removing it from layout regardless of member
 * counts.
 */
package galvirex.hzy.app.chat

import android.view.View
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class ChatGroupSettingActivityRequestDataAllPersonHide(private val outer:ChatGroupSettingActivityRequestData):Runnable{

    override fun run() {
        outer.outer.findViewById<TextViewApp>(R.id.all_person_text).visibility= View.GONE
    }

}
