// Stand-in for JPush's cn.jpush.android.api.JPushInterface. A push service gets a plain stand-in
// that lets the code run: init gives this device a registration id, alias and tag
// calls keep what they are given and report success (code 0) to their callback; a notification that
// the start or a test hands to deliverNotification reaches the app's receiver as the service's broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String registrationId = "";
    private static boolean stopped = true;
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();
    private static long nextMsgId = 1;

    /**
     * Debug mode is ignored in this stub; in JPush this call turns the SDK's debug logging on or
     * off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            // This stub makes the id at once. JPush gets it from its server after init, so there
            // getRegistrationID can stay empty for a while.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        stopped = false;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized boolean getConnectionState(Context context) {
        return !stopped && !registrationId.isEmpty();
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, null, callback);
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        Set<String> kept;
        synchronized (JPushInterface.class) {
            if (newAlias != null) {
                alias = newAlias;
            }
            if (newTags != null) {
                tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
            }
            kept = tags;
        }
        if (callback != null) {
            // The callback runs at once on the caller's thread and always gets code 0. JPush
            // answers later, after its server replies, and can report failure codes.
            callback.gotResult(0, alias, kept);
        }
    }

    /**
     * Delivers a notification as the push service does while push runs: broadcasts
     * ACTION_NOTIFICATION_RECEIVED to the app's package, with the title, the text, the extras (a JSON
     * string) and a new message id. Returns the message id, null when push is stopped.
     */
    public static String deliverNotification(Context context, String title, String text, String extras) {
        String msgId;
        synchronized (JPushInterface.class) {
            if (!getConnectionState(context)) {
                return null;
            }
            msgId = String.valueOf(nextMsgId++);
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, text);
        intent.putExtra(EXTRA_EXTRA, extras);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        context.sendBroadcast(intent);
        return msgId;
    }

    /**
     * onPause and onResume do nothing in this stub. In JPush they feed the SDK's usage statistics.
     */
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
