// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the callers
// (the login screens, the huanxin chat screen and conversation lists): the messages sent in this
// process, kept in memory in the order sent. A user's conversations are read off them: one per
// user they wrote to or heard from, and one per group they are a member of that has messages.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessage> messages = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    void clear() {
        messages.clear();
    }

    /** Messages are held in memory already; there is no local store to load from. */
    public void loadAllConversations() {
    }

    /** The conversation, or null when it has no messages and createIfNotExists is false. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = new EMConversation(this, id, type);
        return createIfNotExists || !conversation.getAllMessages().isEmpty() ? conversation : null;
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            Map<String, EMConversation> result = new LinkedHashMap<>();
            String user = client.getCurrentUser();
            if (user == null) return result;
            for (EMMessage m : messages) {
                if (m.getChatType() == EMMessage.ChatType.GroupChat) {
                    if (client.groupManager().isMember(m.getTo(), user) && !result.containsKey(m.getTo()))
                        result.put(m.getTo(), new EMConversation(this, m.getTo(), EMConversation.EMConversationType.GroupChat));
                } else {
                    String peer = user.equals(m.getFrom()) ? m.getTo() : user.equals(m.getTo()) ? m.getFrom() : null;
                    if (peer != null && !result.containsKey(peer))
                        result.put(peer, new EMConversation(this, peer, EMConversation.EMConversationType.Chat));
                }
            }
            return result;
        }
    }

    /** Sends on the client's worker thread and tells the message's status callback. */
    public void sendMessage(final EMMessage message) {
        client.call(() -> {
            String user = client.requireUser();
            String to = message.getTo();
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                if (!client.groupManager().find(to, user).members.contains(user))
                    throw new HyphenateException(EMClient.ERROR_GROUP_PERMISSION_DENIED, "Not a member of the group");
            } else if (to == null || to.isEmpty()) {
                throw new HyphenateException(EMClient.ERROR_INVALID_USER_NAME, "Invalid user name");
            }
            message.from = user;
            message.msgTime = System.currentTimeMillis();
            messages.add(message);
            return null;
        }, message.statusCallback);
    }

    /** The logged-in user's messages in one conversation, oldest first. */
    List<EMMessage> messagesOf(String id, EMConversation.EMConversationType type) {
        synchronized (client) {
            List<EMMessage> result = new ArrayList<>();
            String user = client.getCurrentUser();
            if (user == null || id == null) return result;
            for (EMMessage m : messages) {
                if (type == EMConversation.EMConversationType.GroupChat) {
                    if (m.getChatType() == EMMessage.ChatType.GroupChat && id.equals(m.getTo())
                            && client.groupManager().isMember(id, user)) result.add(m);
                } else if (m.getChatType() == EMMessage.ChatType.Chat
                        && ((user.equals(m.getFrom()) && id.equals(m.getTo())) || (id.equals(m.getFrom()) && user.equals(m.getTo())))) {
                    result.add(m);
                }
            }
            return result;
        }
    }

    /** Called with the client's lock held, when a group is destroyed. */
    void removeGroupMessages(String groupId) {
        for (Iterator<EMMessage> it = messages.iterator(); it.hasNext(); ) {
            EMMessage m = it.next();
            if (m.getChatType() == EMMessage.ChatType.GroupChat && groupId.equals(m.getTo())) it.remove();
        }
    }
}
