package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted after the user's info changed on the server; eventType names the screen
 * whose data changed (a class name), so subscribers can filter.
 */
public class UpdateUserInfoEvent {

    private String eventType;

    /**
     * Leaves eventType null; use the other constructor when subscribers filter by screen.
     */
    public UpdateUserInfoEvent() {
    }

    public UpdateUserInfoEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
