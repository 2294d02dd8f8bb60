// PLAIN STAND-IN for the JPush client (cn.jpush.android), written from the app's callers (App, and
// the alias calls TagAliasOperatorHelper needs). The push service cannot be had here: nothing is
// pushed; the alias is kept in SharedPreferences, and each alias call answers with a broadcast of
// ACTION_RECEIVE_MESSAGE to the app's own package, which a JPushMessageReceiver turns into
// onAliasOperatorResult.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static volatile boolean debug;

    private JPushInterface() {}

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        if (debug) Log.d(TAG, "init: push service not available, alias kept locally");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(EXTRA_ALIAS, alias).apply();
        answer(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(EXTRA_ALIAS).apply();
        answer(context, sequence, null);
    }

    public static void getAlias(Context context, int sequence) {
        answer(context, sequence, prefs(context).getString(EXTRA_ALIAS, null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void answer(Context context, int sequence, String alias) {
        if (debug) Log.d(TAG, "alias #" + sequence + ": " + alias);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias)
                .putExtra(EXTRA_ERROR_CODE, 0));
    }
}
