package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted when the camera screen recorded a video. eventType is the hash of the
 * screen that asked; path the video file, thumbPath its first frame, duration in milliseconds.
 */
public class VideoEventBean {

    /**
     * All strings start as "", so an unset path reads as empty rather than null.
     */
    private String eventType = "";
    private String path = "";
    private String thumbPath = "";
    /**
     * Int milliseconds, for example 60000 is one minute. Divide by 1000 for seconds.
     */
    private int duration;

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

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
