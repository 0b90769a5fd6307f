// Stand-in for Umeng share (not served by Maven Central): only the members this app calls.
package com.umeng.socialize.media;

/** A video to share, by its URL. */
public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
