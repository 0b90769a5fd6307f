package galvirex.hzy.app.sort

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 通讯录排序：按首字母A-Z，"#"排最后；同字母再按昵称
 */
class PinyinComparator : Comparator<PersonInfoBean> {
    override fun compare(o1: PersonInfoBean, o2: PersonInfoBean): Int {
        val l1 = o1.letter ?: ""
        val l2 = o2.letter ?: ""
        // Letters rank 0, while "#" and missing letters rank 1, so B sorts before Z, and Z before
        // #.
        val rank1 = if (l1 == "#" || l1.isEmpty()) 1 else 0
        val rank2 = if (l2 == "#" || l2.isEmpty()) 1 else 0
        if (rank1 != rank2) {
            return rank1 - rank2
        }
        val byLetter = l1.compareTo(l2)
        if (byLetter != 0) {
            return byLetter
        }
        // Null nicknames compare as empty strings.
        return (o1.nickname ?: "").compareTo(o2.nickname ?: "")
    }
}
