/*
 * Builds the message centre: three fixed entry rows open the system-message, friend-request and
 * group-chat screens, and a list below shows IM conversations. Each onResume calls setdata, which
 * asks loadConversations for a fresh list, replaces the shared conversations list, refreshes
 * ConversationAdapter and shows the empty text when nothing is left. loadConversations is the hook
 * a subclass overrides to choose which conversations appear, and sortNewestFirst orders them. A
 * tapped row opens ChatActivity with the conversation id and its chat type.
 */
package com.dorromex.qibaitong.huanxin.section.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.qibaitong.R;
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity;
import com.dorromex.qibaitong.ui.activity.HyListActivity;
import com.dorromex.qibaitong.ui.activity.MessageActivity2;
import com.dorromex.qibaitong.ui.activity.SysMessageActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表（消息通知）：系统消息、好友申请、商圈群聊三个入口，下面是当前用户的全部会话，最新的在前，点击进入聊天。
 */
public class ConversationListFragment extends Fragment {
    /**
     * Filled only by setdata and read by ConversationAdapter by position.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private TextView empty;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_list, container, false);
        RecyclerView list = view.findViewById(R.id.conversation_recycler);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        empty = view.findViewById(R.id.conversation_empty);
        view.findViewById(R.id.conversation_sys).setOnClickListener(v -> startActivity(new Intent(getContext(), SysMessageActivity.class)));
        view.findViewById(R.id.conversation_apply).setOnClickListener(v -> startActivity(new Intent(getContext(), HyListActivity.class)));
        view.findViewById(R.id.conversation_groups).setOnClickListener(v -> startActivity(new Intent(getContext(), MessageActivity2.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setdata();
    }

    /** Reloads the list. */
    public void setdata() {
        // empty is assigned only in onCreateView, so a call before the view exists does nothing
        // and leaves the list as it was.
        if (empty == null) return;
        conversations.clear();
        conversations.addAll(loadConversations());
        adapter.notifyDataSetChanged();
        // The empty text shows only when there are no conversations at all.
        empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected List<EMConversation> loadConversations() {
        // Copied into a new list, so sorting it leaves the client's map untouched.
        List<EMConversation> result = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        sortNewestFirst(result);
        return result;
    }

    /** By the time of the last message; conversations without messages last. */
    static void sortNewestFirst(List<EMConversation> list) {
        // Comparing b before a reverses the order. For last-message times 300 and 100, the
        // conversation at 300 comes first; one at time 0 falls behind both.
        Collections.sort(list, (a, b) -> Long.compare(lastTime(b), lastTime(a)));
    }

    private static long lastTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        // 0 stands for a conversation without messages.
        return last == null ? 0L : last.getMsgTime();
    }

    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.conversation_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final EMConversation conversation = conversations.get(position);
            // Decided per row from the conversation type; the click handler reuses it to pass chat
            // type 2 or 1.
            final boolean group = conversation.getType() == EMConversation.EMConversationType.GroupChat;
            String name = conversation.conversationId();
            // Group rows show the group name when the client knows the group. Otherwise, and for
            // one-to-one chats, the row shows the conversation id.
            if (group) {
                EMGroup g = EMClient.getInstance().groupManager().getGroup(name);
                if (g != null) name = g.getGroupName();
            }
            EMMessage last = conversation.getLastMessage();
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.conversation_name)).setText(name);
            ((TextView) row.findViewById(R.id.conversation_time)).setText(
                    last == null ? "" : format.format(new Date(last.getMsgTime())));
            ((TextView) row.findViewById(R.id.conversation_message)).setText(last == null ? "暂无消息"
                    : last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            // Passes the conversation id, not the display name, so ChatActivity can look the
            // conversation up again.
            row.setOnClickListener(v -> ChatActivity.actionStart(v.getContext(), conversation.conversationId(), group ? 2 : 1));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
