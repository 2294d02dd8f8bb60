// Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1 API), written from the app's callers
// (TimeGetData): handed the root of the layout given to TimePickerBuilder.setLayoutRes so the app
// can wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
