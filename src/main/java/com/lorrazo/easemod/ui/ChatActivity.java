/*
 * Group chat screen: lists a conversation's text messages, sends new text messages, and opens the
 * group's other screens. onCreate reads the chat type, group id and group name from the intent
 * before initView, initEvents and initData, because the title and the conversation lookup need
 * them. initData loads the stored messages and marks them read. send builds a text message, hands
 * it to the chat manager and appends it to the list at once. open starts each group screen for a
 * result, passing the group id and name along.
 */
package com.lorrazo.easemod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.group.activity.CreateOrderInfoStep1Activity;
import com.lorrazo.group.activity.CreateOrderInfoStep2Activity;
import com.lorrazo.group.activity.GroupMemberActivity;
import com.lorrazo.group.activity.MajorInformationActivity;
import com.lorrazo.group.activity.NewQingdanActivity;
import com.lorrazo.group.activity.OrderInfoActivity;
import com.lorrazo.group.activity.OrderInfoCreateActivity;
import com.lorrazo.group.activity.SurgeryRebackActivity_1;

/**
 * 群聊天：群组的会话，及进入群组各页面的入口
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 1. Only the value 2 switches outgoing messages to group chat.
     */
    private int chatType;
    private String current_group_Id;
    private String current_group_Name;

    private TextView mTitle;
    private ListView mLvMessages;
    private EditText mEtMessage;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatType = getIntent().getIntExtra("chatType", 1);
        current_group_Id = getIntent().getStringExtra("current_group_Id");
        current_group_Name = getIntent().getStringExtra("current_group_Name");
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(current_group_Name);
        mLvMessages = (ListView) findViewById(R.id.mLvMessages);
        mEtMessage = (EditText) findViewById(R.id.mEtMessage);
        // The adapter holds display strings of the form sender plus "：" plus text, not the message
        // objects.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1);
        mLvMessages.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        findViewById(R.id.mBtnSend).setOnClickListener(this);
        findViewById(R.id.mMembers).setOnClickListener(this);
        findViewById(R.id.mMajorInfo).setOnClickListener(this);
        findViewById(R.id.mOrderCreate).setOnClickListener(this);
        findViewById(R.id.mOrderInfo).setOnClickListener(this);
        findViewById(R.id.mQingdan).setOnClickListener(this);
        findViewById(R.id.mSuggest).setOnClickListener(this);
        findViewById(R.id.mSuggestConfirm).setOnClickListener(this);
        findViewById(R.id.mReback).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //会话不存在时为null
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(current_group_Id);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                show(message);
            }
            // Marked read only after all messages are shown, so opening the screen clears the
            // unread count.
            conversation.markAllMessagesAsRead();
        }
    }

    private void show(EMMessage message) {
        // Only text messages can be displayed, because the body is cast to EMTextMessageBody.
        mAdapter.add(message.getFrom() + "：" + ((EMTextMessageBody) message.getBody()).getMessage());
        // Scrolls to the newest row after every addition.
        mLvMessages.setSelection(mAdapter.getCount() - 1);
    }

    private void send() {
        // The input is trimmed, so whitespace-only input sends nothing.
        String content = mEtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, current_group_Id);
        // Any other chatType leaves the message with the chat type createTxtSendMessage gives it.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The message is echoed to the list right after sendMessage returns, without waiting for a
        // delivery result.
        show(message);
        mEtMessage.setText("");
    }

    /**
     * 群组页面，带上群ID和群名称
     */
    private void open(Class<?> cls, int requestCode) {
        // Every target screen receives the same two extras, keyed exactly as this screen reads
        // them in onCreate.
        Intent intent = new Intent(this, cls);
        intent.putExtra("current_group_Id", current_group_Id);
        intent.putExtra("current_group_Name", current_group_Name);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Each button uses its own request code: 3301 to 3307, plus 3421 for the list screen.
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.mBtnSend:
                send();
                break;
            case R.id.mMembers:
                open(GroupMemberActivity.class, 3307);
                break;
            case R.id.mMajorInfo:
                open(MajorInformationActivity.class, 3305);
                break;
            case R.id.mOrderCreate:
                open(OrderInfoCreateActivity.class, 3303);
                break;
            case R.id.mOrderInfo:
                open(OrderInfoActivity.class, 3304);
                break;
            case R.id.mQingdan:
                open(NewQingdanActivity.class, 3421);
                break;
            case R.id.mSuggest:
                open(CreateOrderInfoStep1Activity.class, 3301);
                break;
            case R.id.mSuggestConfirm:
                open(CreateOrderInfoStep2Activity.class, 3302);
                break;
            case R.id.mReback:
                open(SurgeryRebackActivity_1.class, 3306);
                break;
        }
    }
}
