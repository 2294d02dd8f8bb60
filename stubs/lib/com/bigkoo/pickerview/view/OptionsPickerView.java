// Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1 API), written from the app's callers
// (TimeGetData, PlanningQueryActivity, MyHandleActivity, GuideActivity, MyFbActivity, MyFbActivity2,
// IdentificationCardsActivity(2), AuthenticationActivity): up to three wheels of choices.
// setPicker links them (column 2 lists options2.get(i1), column 3 options3.get(i1).get(i2));
// setNPicker keeps them independent. Items show IPickerViewData.getPickerViewText(), else
// toString(). Submit calls OnOptionsSelectListener with the chosen indices (0 for an empty column).
// The types are loose (List<?>) because the app passes lists of several shapes after build<T>().
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    /**
     * The wheels are the platform's NumberPicker, whereas the library draws its own WheelView, so
     * look, scrolling and the wheel options the library offers do not carry over to this stub.
     */
    private final NumberPicker[] wheel = new NumberPicker[3];
    private List<?> options1 = Collections.emptyList();
    private List<?> options2;
    private List<?> options3;
    private boolean linked;
    private final int[] selected = new int[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheel[i] = addWheel();
            wheel[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                    selected[column] = newVal;
                    fillWheels();
                    if (OptionsPickerView.this.options.optionsSelectChangeListener != null) {
                        OptionsPickerView.this.options.optionsSelectChangeListener
                                .onOptionsSelectChanged(selected[0], selected[1], selected[2]);
                    }
                }
            });
        }
        fillWheels();
    }

    /** Linked columns: options2 is a list per options1 item, options3 a list of lists. */
    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        setLists(true, options1, options2, options3);
    }

    /** Independent columns. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        setLists(false, options1, options2, options3);
    }

    private void setLists(boolean linked, List<?> o1, List<?> o2, List<?> o3) {
        this.linked = linked;
        options1 = o1 != null ? o1 : Collections.emptyList();
        options2 = o2;
        options3 = o3;
        fillWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        fillWheels();
    }

    private void readWheels() {
        for (int i = 0; i < 3; i++) {
            if (wheel[i].getVisibility() == View.VISIBLE) selected[i] = wheel[i].getValue();
        }
    }

    /** Items of each column for the current selection; clamps the selection into them. */
    private void fillWheels() {
        List<?> col1 = options1;
        selected[0] = clamp(selected[0], col1.size());
        List<?> col2 = linked ? child(options2, selected[0]) : options2;
        selected[1] = clamp(selected[1], size(col2));
        List<?> col3 = linked ? child(child(options3, selected[0]), selected[1]) : options3;
        selected[2] = clamp(selected[2], size(col3));
        setItems(wheel[0], col1, selected[0]);
        setItems(wheel[1], col2, selected[1]);
        setItems(wheel[2], col3, selected[2]);
    }

    private static List<?> child(List<?> list, int index) {
        if (list == null || index >= list.size()) return null;
        Object item = list.get(index);
        return item instanceof List ? (List<?>) item : null;
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    private static int clamp(int index, int size) {
        return index < 0 || index >= size ? 0 : index;
    }

    private static void setItems(NumberPicker picker, List<?> items, int value) {
        int n = size(items);
        picker.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(value);
    }

    @Override
    protected void onSubmit() {
        readWheels();
        fillWheels();
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], clickView);
        }
    }
}
