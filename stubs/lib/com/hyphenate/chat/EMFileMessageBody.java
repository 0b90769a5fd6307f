// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

/**
 * A body that carries a file. Without a chat server the "upload" keeps the file where it is, so
 * after sending the remote url is the local path.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl = "";

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl == null ? "" : localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /** Called when the message has been sent. */
    void uploaded() {
        if (remoteUrl == null || remoteUrl.isEmpty()) {
            remoteUrl = localUrl;
        }
    }
}
