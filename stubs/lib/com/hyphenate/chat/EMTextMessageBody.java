// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the callers
// (the huanxin chat screen and conversation lists): the text of a text message.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
