/*
 * Re-runs the activity's initRequestData with the current mListMemberTemp contents.
 */
package galvirex.hzy.app.chat

class ChatGroupSettingActivityRequestDataReload(private val outer:ChatGroupSettingActivityRequestData):Runnable{

    override fun run() {
        outer.outer.initRequestData(outer.outer.mListMemberTemp)
    }

}
