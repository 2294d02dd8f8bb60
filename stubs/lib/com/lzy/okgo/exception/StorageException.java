// Stand-in for OkGo's StorageException (com.lzy.okgo 3.x API), written from the app's callers: a download could not be stored.
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
