// Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1 API), written from the app's callers
// (TimeGetData): a date/time picker with one wheel per field switched on by setType (year, month,
// day, hour, minute, second), each value followed by its label, limited to setRangDate's range
// (default 1900 to 2100) and starting at setDate's date (default now). returnData() hands the
// wheels' date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheel = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar from = options.startDate;
        Calendar to = options.endDate;
        if (from == null) {
            from = Calendar.getInstance();
            from.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (to == null) {
            to = Calendar.getInstance();
            to.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        boolean swap = from.after(to);
        start = (Calendar) (swap ? to : from).clone();
        end = (Calendar) (swap ? from : to).clone();
        for (int i = 0; i < 6; i++) {
            final int index = i;
            final String label = options.labels[i] == null ? "" : options.labels[i];
            final int shift = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            wheel[i] = addWheel();
            wheel[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (index == 0 ? String.valueOf(value) : String.format("%02d", value + shift)) + label;
                }
            });
            wheel[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                }
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    /** Puts the wheels on {@code date}, kept within the range. */
    public void setDate(Calendar date) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) values[i] = date.get(FIELDS[i]);
        update(values);
    }

    private void readWheels() {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) values[i] = wheel[i].getValue();
        update(values);
    }

    /** Sets the fields from the top down, each clamped to what the range and month allow. */
    private void update(int[] values) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(start.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int lo = atStart ? start.get(field) : c.getActualMinimum(field);
            int hi = atEnd ? end.get(field) : c.getActualMaximum(field);
            int value = Math.max(lo, Math.min(hi, values[i]));
            c.set(field, value);
            atStart &= value == lo && atStart;
            atEnd &= value == hi && atEnd;
            wheel[i].setMinValue(0);
            wheel[i].setMaxValue(hi);
            wheel[i].setMinValue(lo);
            wheel[i].setValue(value);
        }
        current = c;
    }

    /** Reports the wheels' date to the OnTimeSelectListener. */
    public void returnData() {
        readWheels();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }

    @Override
    protected void onSubmit() {
        returnData();
    }
}
