package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus

/**
 * EventBus 封装
 */
object EventBusUtil {

    fun register(subscriber: Any) {
        // Registering twice throws, so an already registered subscriber is skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    /**
     * Guarded like register, so calling it twice or for a subscriber never registered does
     * nothing.
     */
    fun unRegister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    /**
     * The event is kept per event class until removeAllSticky, for subscribers that register
     * later.
     */
    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents()
    }
}
