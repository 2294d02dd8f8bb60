// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the callers
// (the huanxin chat screen and conversation lists): a message, one-to-one or to a group.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat
    }

    volatile String from;
    private final String to;
    private final EMMessageBody body;
    private ChatType chatType = ChatType.Chat;
    volatile long msgTime = System.currentTimeMillis();
    EMCallBack statusCallback;

    private EMMessage(String to, EMMessageBody body) {
        this.to = to;
        this.body = body;
        this.from = EMClient.getInstance().getCurrentUser();
    }

    /** A text message to a user name, or to a group id after setChatType(GroupChat). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username, new EMTextMessageBody(content));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /** Told on the client's worker thread whether sending worked. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
