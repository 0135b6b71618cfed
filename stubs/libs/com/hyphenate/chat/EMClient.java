/*
 * Stand-in for the Hyphenate (Easemob) chat client, which no registry serves: a plain client with
 * its state in memory. It keeps who is logged in and tells the connection listeners what the chat
 * server reports, and holds the chat and group managers. Only the members the app calls are here.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.List;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private String currentUser;
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for a new process: nobody is logged in, nobody listens, no chat is kept. */
    public void init(Context context, EMOptions options) {
        currentUser = null;
        connectionListeners.clear();
        chatManager.clear();
        groupManager.clear();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_USER_NAME, "invalid user name or password");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return EMError.EM_NO_ERROR;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** What the chat server reports when the connection drops, for instance a login elsewhere. */
    public void disconnect(int error) {
        for (EMConnectionListener l : new ArrayList<>(connectionListeners)) {
            l.onDisconnected(error);
        }
    }
}
