// Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1 API), written from the app's callers
// (TimeGetData, PlanningQueryActivity, MyHandleActivity, ...): called on submit with the chosen index
// of each column (0 for a column that is not shown).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
