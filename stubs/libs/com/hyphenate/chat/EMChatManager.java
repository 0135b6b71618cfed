/*
 * Stand-in for the Hyphenate chat client's chat manager: the conversations of this device, in
 * memory, keyed by the other user's id or, for a group chat, the group id.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();

    /** The conversation with this id, or null when no message has been sent or received in it. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /** Sends the message; it is kept, read, in the conversation of its receiver. */
    public synchronized void sendMessage(EMMessage message) {
        conversation(message.getTo()).add(message, false);
    }

    /** What the chat server delivers: the message is kept, unread, in its conversation. */
    public synchronized void receiveMessage(EMMessage message) {
        String id = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
        conversation(id).add(message, true);
    }

    private EMConversation conversation(String id) {
        EMConversation c = conversations.get(id);
        if (c == null) {
            c = new EMConversation();
            conversations.put(id, c);
        }
        return c;
    }

    synchronized void clear() {
        conversations.clear();
    }
}
