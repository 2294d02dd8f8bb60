package com.dorromex.qibaitong.huanxin.common.interfaceOrImplement;

import com.hyphenate.EMCallBack;

/**
 * EMCallBack whose subclasses need only onSuccess and onError. Java, so that overrides may take the
 * error text as String or String?.
 */
public abstract class DemoEmCallBack implements EMCallBack {
    @Override
    public void onProgress(int progress, String status) {
    }
}
