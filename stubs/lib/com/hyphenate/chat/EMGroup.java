// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** A chat group: its owner and its other members. */
public class EMGroup {
    private final String groupId;
    private String groupName;
    private String owner;
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    /** Members other than the owner. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    synchronized List<String> memberList() {
        return members;
    }

    /** The owner and the members. */
    public synchronized int getMemberCount() {
        return members.size() + (owner == null || owner.isEmpty() ? 0 : 1);
    }

    /** The app keeps nothing extra on a group here. */
    public String getExtension() {
        return "";
    }
}
