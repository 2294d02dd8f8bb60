// PLAIN STAND-IN for the JPush client (cn.jpush.android), written from the app's callers (App, and
// the alias calls TagAliasOperatorHelper needs). The push service cannot be had here: nothing is
// pushed; the alias is kept in SharedPreferences, and each alias call answers with a broadcast of
// ACTION_RECEIVE_MESSAGE to the app's own package, which a JPushMessageReceiver turns into
// onAliasOperatorResult.
// JPushMessageReceiver: the app subclasses it and registers it for ACTION_RECEIVE_MESSAGE.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) return;
        onAliasOperatorResult(context, new JPushMessage(
                intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, -1),
                intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0)));
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }
}
