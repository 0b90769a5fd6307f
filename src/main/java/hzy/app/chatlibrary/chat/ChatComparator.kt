package hzy.app.chatlibrary.chat

/**
 * Orders chat messages oldest first by their time, so the newest message ends up at the bottom.
 */
class ChatComparator : Comparator<MessageBean> {
    override fun compare(o1: MessageBean, o2: MessageBean): Int {
        // Equal lastTime compares as 0, so a stable sort keeps those messages in their current
        // order.
        return o1.lastTime.compareTo(o2.lastTime)
    }
}
