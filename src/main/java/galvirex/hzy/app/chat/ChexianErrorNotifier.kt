/*
 * Refreshes the chat row at the callback's position, doing nothing when the activity has no
 * adapter.
 */
package galvirex.hzy.app.chat

internal class ChexianErrorNotifier(private val callback: ChexianSendCallback) : Runnable {
    override fun run() {
        if (callback.activity.mAdapter != null) {
            callback.activity.mAdapter!!.notifyItemChanged(callback.position)
        }
    }

}
