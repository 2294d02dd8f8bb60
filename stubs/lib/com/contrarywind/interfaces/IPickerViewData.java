// Stand-in for Android-PickerView's item interface (com.contrarywind.interfaces), written from the
// app's callers: the app's JsonBean implements it, and the options picker shows getPickerViewText()
// for such items.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
