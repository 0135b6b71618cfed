/*
 * Stand-in for the Hyphenate chat client's message: sender, receiver, chat type and body.
 */
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;

    /** A text message from the logged-in user to a user or, as a group chat, to a group. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = new EMMessage();
        m.from = EMClient.getInstance().getCurrentUser();
        m.to = username;
        m.body = new EMTextMessageBody(content);
        return m;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
