/*
 * Shows one IM conversation and sends text messages into it. initView reads the conversation id
 * and type from the intent, sets the title and calls refresh. refresh copies the conversation's
 * messages from the IM client into the shared messages list and scrolls to the last one. send
 * builds a text message, hands it to the chat manager and relies on its status callback to refresh
 * on success. MessageAdapter reads the same list to draw each row.
 */
package com.dorromex.qibaitong.huanxin.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.qibaitong.R;
import com.dorromex.qibaitong.huanxin.section.base.BaseInitActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天：chatType 1 单聊（对方的 IM 用户名），2 群聊（商圈的 group_id）。
 * QyDetailActivity starts it with the extra "userId" only (a one-to-one chat).
 */
public class ChatActivity extends BaseInitActivity {
    private static final String EXTRA_CONVERSATION_ID = "conversationId";
    private static final String EXTRA_CHAT_TYPE = "chatType";

    /**
     * Shared by refresh, which replaces its content, and MessageAdapter, which reads it by
     * position.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private String conversationId;
    private int chatType;
    private RecyclerView list;
    private EditText input;

    /**
     * Entry point for callers that know the chat type: 1 for a one-to-one chat, 2 for a group chat
     * given by its group id.
     */
    public static void actionStart(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        // Falls back to the "userId" extra; chatType then defaults to 1, so such a caller opens a
        // one-to-one chat.
        if (conversationId == null) conversationId = getIntent().getStringExtra("userId");
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 1);

        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        // Only a group chat looks up the group. If the group is unknown locally, or the chat is
        // one-to-one, the title shows the raw conversation id.
        EMGroup group = chatType == 2 ? EMClient.getInstance().groupManager().getGroup(conversationId) : null;
        ((TextView) findViewById(R.id.tv_title)).setText(group != null ? group.getGroupName() : conversationId);

        list = findViewById(R.id.chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows stack from the bottom, so a short conversation sits next to the input.
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        input = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> send());
        refresh();
    }

    private void send() {
        // The text is trimmed, so input of only spaces counts as empty and is rejected with a
        // toast.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The message is created as a one-to-one message; type 2 switches it to a group message
        // before sending.
        EMMessage message = EMMessage.createTxtSendMessage(text, conversationId);
        if (chatType == 2) message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Posted to the UI thread because refresh touches the views. The sent message
                // appears only after the send succeeds.
                runOnUiThread(() -> refresh());
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Cleared right after the hand-off, without waiting for the result. A failed send only
        // shows a toast and does not restore the text.
        input.setText("");
    }

    private void refresh() {
        // The final true creates the conversation when none exists yet, so a first chat gets an
        // empty conversation rather than none.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message: with 5 messages, to position 4. Skipped when the list is
        // empty, where the position would be -1.
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_message_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EMMessage message = messages.get(position);
            // A message counts as the user's own only when its sender equals the logged-in IM
            // user. A message without a sender is drawn on the other side.
            boolean mine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            View row = holder.itemView;
            ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
            ((TextView) row.findViewById(R.id.chat_item_from)).setText(
                    (mine ? "我" : message.getFrom()) + "  " + format.format(new Date(message.getMsgTime())));
            ((TextView) row.findViewById(R.id.chat_item_text)).setText(message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
