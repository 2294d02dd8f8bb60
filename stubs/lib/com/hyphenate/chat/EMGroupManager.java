// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the app's callers
// (AddSqActivity, SqDetailActivity, Tab3Fragment, SendFlowersActivity, GroupMembersActivity,
// SqEditInfoActivity, the login screens, the huanxin conversation list): groups kept in memory.
// The seeded districts' groups come from the server replacement's seed.json when it is on the class
// path (names, owners and members by their emchat_username). The app's server keeps each district's
// group id across runs; an id this process has not seen (a group made in an earlier run) is taken on
// when first used, with the current user as a member and no known owner. A destroyed group stays
// gone for the process.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePublicOpenJoin
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final Set<String> destroyed = new HashSet<>();
    private long nextId = System.currentTimeMillis();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    void clear() {
        groups.clear();
        destroyed.clear();
        seed();
    }

    /** The districts' groups of seed.json: each district's owner and members, by user_id, as IM names. */
    private void seed() {
        InputStream in = EMGroupManager.class.getResourceAsStream("/seed.json");
        if (in == null) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(reader).getAsJsonObject();
            Map<String, String> names = new HashMap<>();
            for (JsonElement u : seed.getAsJsonArray("users")) names.put(s(u, "user_id"), s(u, "emchat_username"));
            Map<String, EMGroup> byDistrict = new HashMap<>();
            for (JsonElement d : seed.getAsJsonArray("districts")) {
                EMGroup group = new EMGroup(s(d, "group_id"), s(d, "name"), names.get(s(d, "user_id")), new EMGroupOptions().maxUsers);
                group.members.add(group.owner);
                groups.put(group.getGroupId(), group);
                byDistrict.put(s(d, "bid"), group);
            }
            for (JsonElement m : seed.getAsJsonArray("members")) {
                EMGroup group = byDistrict.get(s(m, "bid"));
                if (group != null) group.members.add(names.get(s(m, "user_id")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
    }

    private static String s(JsonElement row, String key) {
        return row.getAsJsonObject().get(key).getAsString();
    }

    /** Groups are held in memory already; there is no local store to load from. */
    public void loadAllGroups() {
    }

    /** The groups the logged-in user belongs to. */
    public List<EMGroup> getAllGroups() {
        synchronized (client) {
            List<EMGroup> result = new ArrayList<>();
            String user = client.getCurrentUser();
            for (EMGroup g : groups.values()) if (g.members.contains(user)) result.add(g);
            return result;
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (client) {
            return groups.get(groupId);
        }
    }

    public void asyncCreateGroup(final String groupName, String desc, final String[] allMembers, String reason,
                                 final EMGroupOptions option, EMValueCallBack<EMGroup> callback) {
        client.callForValue(() -> {
            String owner = client.requireUser();
            EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, owner, option.maxUsers);
            group.members.add(owner);
            for (String m : allMembers) if (m != null && !m.isEmpty()) group.members.add(m);
            groups.put(group.getGroupId(), group);
            return group;
        }, callback);
    }

    /** Every group here is open to join (the only style the app creates). */
    public void asyncJoinGroup(final String groupId, EMCallBack callback) {
        client.call(() -> {
            String user = client.requireUser();
            EMGroup group = find(groupId, user);
            if (!group.members.contains(user)) {
                if (group.members.size() >= group.maxUsers)
                    throw new HyphenateException(EMClient.ERROR_GROUP_MEMBERS_FULL, "The group is full");
                group.members.add(user);
            }
            return null;
        }, callback);
    }

    public void asyncLeaveGroup(final String groupId, EMCallBack callback) {
        client.call(() -> {
            String user = client.requireUser();
            EMGroup group = find(groupId, user);
            if (user.equals(group.owner))
                throw new HyphenateException(EMClient.ERROR_GROUP_PERMISSION_DENIED, "The owner cannot leave the group");
            group.members.remove(user);
            return null;
        }, callback);
    }

    public void asyncDestroyGroup(final String groupId, EMCallBack callback) {
        client.call(() -> {
            requireOwner(find(groupId, client.requireUser()));
            groups.remove(groupId);
            destroyed.add(groupId);
            client.chatManager().removeGroupMessages(groupId);
            return null;
        }, callback);
    }

    public void asyncRemoveUserFromGroup(final String groupId, final String username, EMCallBack callback) {
        client.call(() -> {
            EMGroup group = requireOwner(find(groupId, client.requireUser()));
            if (username != null && username.equals(group.owner))
                throw new HyphenateException(EMClient.ERROR_GROUP_PERMISSION_DENIED, "The owner cannot be removed");
            group.members.remove(username);
            return null;
        }, callback);
    }

    public void asyncChangeGroupName(final String groupId, final String changedGroupName, EMCallBack callback) {
        client.call(() -> {
            requireOwner(find(groupId, client.requireUser())).groupName = changedGroupName;
            return null;
        }, callback);
    }

    /** Called with the client's lock held. */
    EMGroup find(String groupId, String user) throws HyphenateException {
        if (groupId == null || groupId.isEmpty() || destroyed.contains(groupId))
            throw new HyphenateException(EMClient.ERROR_GROUP_NOT_EXIST, "The group does not exist");
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, groupId, null, Integer.MAX_VALUE);
            group.members.add(user);
            groups.put(groupId, group);
        }
        return group;
    }

    boolean isMember(String groupId, String user) {
        EMGroup group = groups.get(groupId);
        return group != null && group.members.contains(user);
    }

    private EMGroup requireOwner(EMGroup group) throws HyphenateException {
        if (group.owner != null && !group.owner.equals(client.requireUser()))
            throw new HyphenateException(EMClient.ERROR_GROUP_PERMISSION_DENIED, "Only the owner may do this");
        return group;
    }
}
