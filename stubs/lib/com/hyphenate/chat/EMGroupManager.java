// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!groupChangeListeners.contains(listener)) {
            groupChangeListeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }

    /** The store is in memory already: nothing to load. */
    public void loadAllGroups() {
    }

    private final java.util.Map<String, EMGroup> groups = new java.util.LinkedHashMap<>();

    /** A new app (a new client init): no groups yet. */
    synchronized void clear() {
        groups.clear();
    }

    /** The group with this id known on this device, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** Asks the chat service for the group: this store is that service, so the same as getGroup. */
    public synchronized EMGroup getGroupFromServer(String groupId) {
        return getGroup(groupId);
    }

    /** Keeps a group (one the app created or was invited to) on this device. */
    public synchronized EMGroup putGroup(String groupId, String groupName, String owner, java.util.List<String> members) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, groupName, owner);
            groups.put(groupId, group);
        }
        if (members != null) {
            for (String member : members) {
                if (!member.equals(group.getOwner()) && !group.memberList().contains(member)) {
                    group.memberList().add(member);
                }
            }
        }
        return group;
    }

    /**
     * One page of the members other than the owner, starting at cursor (an index; empty for the
     * first page). The returned cursor is empty after the last page.
     */
    public synchronized EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) {
        EMCursorResult<String> result = new EMCursorResult<>();
        EMGroup group = groups.get(groupId);
        if (group == null) {
            return result;
        }
        java.util.List<String> members = group.getMembers();
        int start = 0;
        try {
            start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            start = 0;
        }
        start = Math.min(Math.max(0, start), members.size());
        int end = Math.min(members.size(), start + Math.max(0, pageSize));
        result.setData(new java.util.ArrayList<>(members.subList(start, end)));
        result.setCursor(end < members.size() ? String.valueOf(end) : "");
        return result;
    }

    /** Drops the group from this device (the owner ends it). */
    public synchronized void destroyGroup(String groupId) {
        groups.remove(groupId);
    }

    /** Hands the group to one of its members; the old owner stays a member. */
    public synchronized EMGroup changeOwner(String groupId, String newOwner) {
        EMGroup group = groups.get(groupId);
        if (group != null && newOwner != null && !newOwner.equals(group.getOwner())) {
            String oldOwner = group.getOwner();
            group.memberList().remove(newOwner);
            if (oldOwner != null && !oldOwner.isEmpty()) {
                group.memberList().add(oldOwner);
            }
            group.setOwner(newOwner);
        }
        return group;
    }

    /** The signed-in user leaves: the group is no longer kept on this device. */
    public synchronized void leaveGroup(String groupId) {
        groups.remove(groupId);
    }

    /** The owner adds members directly. */
    public synchronized void addUsersToGroup(String groupId, String[] newMembers) {
        EMGroup group = groups.get(groupId);
        if (group != null && newMembers != null) {
            putGroup(groupId, group.getGroupName(), group.getOwner(), java.util.Arrays.asList(newMembers));
        }
    }

    /** A member invites others; with no server to ask them, they join at once. */
    public synchronized void inviteUser(String groupId, String[] beInvitedUsernames, String reason) {
        addUsersToGroup(groupId, beInvitedUsernames);
    }

    public synchronized void removeUserFromGroup(String groupId, String username) {
        EMGroup group = groups.get(groupId);
        if (group != null) {
            group.memberList().remove(username);
        }
    }

    /** The groups kept on this device that the signed-in user owns or belongs to. */
    public synchronized java.util.List<EMGroup> getJoinedGroupsFromServer() {
        String user = EMClient.getInstance().getCurrentUser();
        java.util.List<EMGroup> joined = new java.util.ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (user == null || user.isEmpty() || user.equals(group.getOwner()) || group.memberList().contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }
}
