package hzy.app.networklibrary.base

/**
 * Event type of the base screens' own @Subscribe method, which lets every screen register with
 * EventBus even when it subscribes to nothing else.
 */
class BaseEvent
