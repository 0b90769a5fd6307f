/*
 * Hides the all-members text when mListMemberTemp has the same size as mListMember, and shows it
 * otherwise. It touches views, so it must run on the UI thread.
 */
package galvirex.hzy.app.chat

import android.view.View
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class ChatGroupSettingActivityRequestDataAllPerson(private val outer:ChatGroupSettingActivityRequestData):Runnable{

    override fun run() {
        outer.outer.findViewById<TextViewApp>(R.id.all_person_text).visibility=if(outer.outer.mListMemberTemp.size==outer.outer.mListMember.size) View.GONE else View.VISIBLE
    }

}
