/*
 * Copies each person's id as a string, head icon, nickname and VIP status into a PersonInfoLitePal
 * record and saves or updates it.
 */
package galvirex.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal

class PersonSaveRunnable(private val data: ArrayList<PersonInfoBean>) : Runnable {
    override fun run() {
        data.forEach {
            PersonInfoLitePal().apply {
                userId = it.userId.toString()
                headIcon = it.headIcon
                nickname = it.nickname
                vipStatus = it.vipStatus
            }.saveOrUpdate()
        }
    }

}
