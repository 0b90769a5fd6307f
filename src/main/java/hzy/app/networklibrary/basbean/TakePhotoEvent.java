package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted when the camera screen took a photo. eventType is the hash of the screen
 * that asked, path the saved image file.
 */
public class TakePhotoEvent {

    /**
     * Both fields start as "", so equals on them does not throw unless a setter was given null.
     */
    private String eventType = "";
    private String path = "";

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
