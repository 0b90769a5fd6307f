/*
 * Sets the header title to the chat info label followed by the member count, so five members show
 * (5).
 */
package galvirex.hzy.app.chat

import hzy.app.networklibrary.view.LayoutHeader
import galvirex.hzy.app.R

class ChatGroupSettingActivityRequestDataTitle(private val outer:ChatGroupSettingActivityRequestData):Runnable{

    override fun run() {
        outer.outer.findViewById<LayoutHeader>(R.id.layout_header).setTitle("聊天信息(${outer.outer.mListMember.size})")
    }

}
