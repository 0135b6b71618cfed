/*
 * Stand-in for JPush's Android client, which no registry serves: it keeps the alias in memory and
 * names the broadcast and extra that an opened notification carries.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static String alias;

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, null);
        }
    }

    /** The alias last set, as the push server would hold it. */
    public static String getAlias() {
        return alias;
    }
}
