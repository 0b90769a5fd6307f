package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted when picked photos are uploaded. eventType is the hash of the screen
 * that asked, requestCode tells which picker of that screen.
 */
public class PhotoSelectEvent {

    /**
     * Null until set, as no field here has a starting value; compare it with equals called on the
     * known hash.
     */
    private String eventType;
    /**
     * Lets one screen with several pickers tell the answers apart; 0 unless set.
     */
    private int requestCode;
    /**
     * Comma-joined uploaded names or URLs (LayoutPhotoSelect).
     */
    private String photo;
    /**
     * Front and back card images (LayoutPhotoUpload).
     */
    private String cardJust;
    /**
     * Back side image; null unless set, like the other card field.
     */
    private String cardBack;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCardJust() {
        return cardJust;
    }

    public void setCardJust(String cardJust) {
        this.cardJust = cardJust;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }
}
