/*
 * Acts only when a notification is opened and the intent carries extras; it forwards all the
 * extras to MessageActivity.
 */
package com.lorrazo.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 点开推送通知时弹出消息提醒
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && intent.getExtras() != null) {
            Intent i = new Intent(context, MessageActivity.class);
            i.putExtras(intent.getExtras());
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
