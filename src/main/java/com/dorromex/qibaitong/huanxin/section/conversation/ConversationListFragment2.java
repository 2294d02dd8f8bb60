package com.dorromex.qibaitong.huanxin.section.conversation;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈群聊：当前用户所在的每个群一行，最新消息的在前，点击进入群聊。
 */
public class ConversationListFragment2 extends ConversationListFragment {
    @Override
    protected List<EMConversation> loadConversations() {
        List<EMConversation> result = new ArrayList<>();
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            result.add(EMClient.getInstance().chatManager().getConversation(group.getGroupId(),
                    EMConversation.EMConversationType.GroupChat, true));
        }
        sortNewestFirst(result);
        return result;
    }
}
