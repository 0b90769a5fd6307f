package galvirex.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import org.litepal.LitePal

/**
 * The chat's local store of user profiles (head icon, nickname, VIP), one row per user in the
 * PersonInfoLitePal table, so messages can show their senders without a request.
 */
class AppDatabase private constructor() {

    companion object {
        private val instance = AppDatabase()

        @JvmStatic
        fun getDatabase(): AppDatabase = instance
    }

    private val personInfoDao = PersonInfoDao()

    fun getPersonInfoDao(): PersonInfoDao = personInfoDao

    class PersonInfoDao {
        /** The stored row of the user with this id, or null. */
        fun isHasItem(id: Int): PersonInfoLitePal? {
            return LitePal.where("userId=?", id.toString()).findFirst(PersonInfoLitePal::class.java)
        }

        fun insert(info: PersonInfoBean) {
            save(info)
        }

        fun update(info: PersonInfoBean) {
            save(info)
        }

        private fun save(info: PersonInfoBean) {
            val row = PersonInfoLitePal()
            row.userId = info.id.toString()
            row.headIcon = info.headIcon
            row.nickname = info.nickname
            row.vipStatus = info.vipStatus
            row.saveOrUpdate("userId=?", row.userId)
        }
    }
}
