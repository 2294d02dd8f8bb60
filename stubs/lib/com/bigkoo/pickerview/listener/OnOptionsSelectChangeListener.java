// Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1 API), written from the app's callers
// (TimeGetData, PlanningQueryActivity): called whenever a column of an options picker is turned.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
