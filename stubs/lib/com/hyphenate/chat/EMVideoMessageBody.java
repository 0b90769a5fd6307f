// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private String thumbnailUrl = "";
    private final int duration;

    /** duration in seconds; localThumb may be null */
    public EMVideoMessageBody(String localUrl, String localThumb, int duration) {
        super(localUrl);
        this.localThumb = localThumb == null ? "" : localThumb;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    void uploaded() {
        super.uploaded();
        if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
            thumbnailUrl = localThumb;
        }
    }
}
