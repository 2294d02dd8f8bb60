// Plain stand-in for Tencent's X5 engine (com.tencent.smtt.sdk), written from the app's callers: the download listener.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int status);

    void onDownloadProgress(int progress);

    void onInstallFinish(int status);
}
