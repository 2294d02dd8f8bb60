// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the callers
// (the huanxin chat screen and conversation lists): the logged-in user's messages with one user or
// in one group, read from the in-memory EMChatManager each time.
package com.hyphenate.chat;

import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat
    }

    private final EMChatManager manager;
    private final String id;
    private final EMConversationType type;

    EMConversation(EMChatManager manager, String id, EMConversationType type) {
        this.manager = manager;
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    /** Oldest first. */
    public List<EMMessage> getAllMessages() {
        return manager.messagesOf(id, type);
    }

    public EMMessage getLastMessage() {
        List<EMMessage> all = getAllMessages();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
