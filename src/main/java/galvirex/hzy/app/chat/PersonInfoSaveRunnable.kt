/*
 * For each PersonInfoBean, copies userId (as a string), headIcon, nickname and vipStatus into a
 * new PersonInfoLitePal and calls saveOrUpdate. An empty list saves nothing.
 */
package galvirex.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal

import java.util.ArrayList

internal class PersonInfoSaveRunnable(private val data: ArrayList<PersonInfoBean>) : Runnable {
    override fun run() {
        data.forEach {
            val saveData = PersonInfoLitePal()
            saveData.userId = it.userId.toString()
            saveData.headIcon = it.headIcon
            saveData.nickname = it.nickname
            saveData.vipStatus = it.vipStatus
            saveData.saveOrUpdate()
        }
    }
}
