// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate), written from the app's callers:
// the error an IM operation ends with; its code and text reach the callers' onError(code, error).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
