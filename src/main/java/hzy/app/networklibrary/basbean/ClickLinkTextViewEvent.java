package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted by the click spans of AppUtil (util/ClickSpans.kt). eventType is the tag
 * of the screen that built the text; objectId is the clicked user (or topic) id, 0 for a web
 * link, whose address is then in name.
 */
public class ClickLinkTextViewEvent {

    /**
     * eventType here is null until set, unlike AdapterRefreshEvent, whose tag defaults to "".
     */
    private String eventType;
    /**
     * 0 marks a web link, so a user or topic whose id is 0 cannot be told apart from a link.
     */
    private int objectId;
    private String name;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
