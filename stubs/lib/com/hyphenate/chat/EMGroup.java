// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the app's callers:
// a chat group held by the in-memory EMGroupManager.
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    volatile String groupName;
    /** null for a group this process did not create (see EMGroupManager.find). */
    final String owner;
    final int maxUsers;
    final Set<String> members = new LinkedHashSet<>();

    EMGroup(String groupId, String groupName, String owner, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
