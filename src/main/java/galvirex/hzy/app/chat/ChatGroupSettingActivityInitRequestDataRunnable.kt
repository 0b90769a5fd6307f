/*
 * Writes one PersonInfoLitePal row per bean through saveOrUpdate, copying the user id as a string,
 * the avatar, nickname and VIP status; an empty list writes nothing.
 */
package galvirex.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal

class ChatGroupSettingActivityInitRequestDataRunnable(private val beans:ArrayList<PersonInfoBean>): Runnable{

    override fun run() {
        for(bean in beans){
            PersonInfoLitePal().apply {
                userId=bean.userId.toString()
                headIcon=bean.headIcon
                nickname=bean.nickname
                vipStatus=bean.vipStatus
            }.saveOrUpdate()
        }
    }

}
