/*
 * Narrows the message centre to group chats: it hides the entry rows and lists one conversation
 * for each group the IM client knows. Loading, sorting, the adapter and click handling all come
 * from the parent.
 */
package com.dorromex.qibaitong.huanxin.section.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorromex.qibaitong.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈群聊：当前用户所在的每个群一行，最新消息的在前，点击进入群聊。
 */
public class ConversationListFragment2 extends ConversationListFragment {
    /** This list is itself the 商圈群聊 entry, so the message centre's entry rows stay hidden. */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super has inflated the parent layout, so the entry rows exist when they are
        // hidden.
        view.findViewById(R.id.conversation_entries).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected List<EMConversation> loadConversations() {
        List<EMConversation> result = new ArrayList<>();
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            // Created when missing (true), so a group without any message still gets a row, which
            // sortNewestFirst places last.
            result.add(EMClient.getInstance().chatManager().getConversation(group.getGroupId(),
                    EMConversation.EMConversationType.GroupChat, true));
        }
        sortNewestFirst(result);
        return result;
    }
}
