// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

/** One page of a paged fetch; cursor is where the next page starts, empty after the last. */
public class EMCursorResult<T> {
    private java.util.List<T> data = new java.util.ArrayList<>();
    private String cursor = "";

    public java.util.List<T> getData() {
        return data;
    }

    public void setData(java.util.List<T> data) {
        this.data = data;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
