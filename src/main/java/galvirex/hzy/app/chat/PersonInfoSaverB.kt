/*
 * When run, copies the message sender's user id, head icon and nickname into a fresh local record
 * and saves it with saveOrUpdate.
 */
package galvirex.hzy.app.chat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal

/**
 * 将消息发送者的资料保存到本地数据库
 */
internal class PersonInfoSaverB(private val info: MessageBean) : Runnable {
    override fun run() {
        val personInfoLitePal = PersonInfoLitePal()
        personInfoLitePal.setUserId(info.userId)
        personInfoLitePal.setHeadIcon(info.headIcon)
        personInfoLitePal.setNickname(info.nickName)
        personInfoLitePal.saveOrUpdate()
    }
}
