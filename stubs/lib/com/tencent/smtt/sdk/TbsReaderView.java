// Plain stand-in for Tencent's X5 document reader (com.tencent.smtt.sdk), written from the app's callers. The
// reader is part of the X5 core, which can't be had here: the view stays empty and opens no file type.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer type, Object data, Object arg);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public boolean preOpen(String fileExt, boolean download) {
        return false;
    }

    public void openFile(Bundle bundle) {
    }

    public void onStop() {
    }
}
