// PLAIN STAND-IN for the JPush client (cn.jpush.android), written from the app's callers (App, and
// the alias calls TagAliasOperatorHelper needs). The push service cannot be had here: nothing is
// pushed; the alias is kept in SharedPreferences, and each alias call answers with a broadcast of
// ACTION_RECEIVE_MESSAGE to the app's own package, which a JPushMessageReceiver turns into
// onAliasOperatorResult.
// JPushMessage: the answer to one alias call.
package cn.jpush.android.api;

public class JPushMessage {
    private final String alias;
    private final int sequence;
    private final int errorCode;

    public JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }
}
