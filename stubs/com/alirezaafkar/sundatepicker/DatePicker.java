// Stand-in for the Persian date picker com.alirezaafkar:sundatepicker (not served here): only the members the app calls.
package com.alirezaafkar.sundatepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alirezaafkar.sundatepicker.components.DateItem;
import com.alirezaafkar.sundatepicker.components.JDF;
import com.alirezaafkar.sundatepicker.interfaces.DateSetListener;
import com.dalterix.ui.calendar.PersianDateNames;

/** A dialog with day, month and year wheels of the Persian calendar; OK hands the date to the listener. */
public class DatePicker extends DialogFragment {
    private int id, theme;
    private boolean future = true;
    private DateItem dateItem = new DateItem();
    private DateSetListener callback;
    private NumberPicker dayPicker, monthPicker, yearPicker;

    public static class Builder {
        private int theme;
        private boolean future = true;
        private final DateItem dateItem = new DateItem();

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        /** false keeps the picked date at today or earlier. */
        public Builder future(boolean future) {
            this.future = future;
            return this;
        }

        /** The date shown first: Persian day, month (1-12) and year. */
        public Builder date(int day, int month, int year) {
            dateItem.setDate(day, month, year);
            return this;
        }

        public DatePicker build(DateSetListener callback) {
            DatePicker picker = new DatePicker();
            picker.theme = theme;
            picker.future = future;
            picker.dateItem = dateItem;
            picker.callback = callback;
            return picker;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        JDF today = new JDF();
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        dayPicker = wheel(wheels, 1, 31, dateItem.getDay());
        monthPicker = wheel(wheels, 1, 12, dateItem.getMonth());
        monthPicker.setDisplayedValues(PersianDateNames.monthNames);
        yearPicker = wheel(wheels, today.getIranianYear() - 100,
                future ? today.getIranianYear() + 10 : today.getIranianYear(), dateItem.getYear());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), theme)
                .setTitle(" ")
                .setView(wheels)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) callback.onDateSet(id, dateItem.getCalendar(),
                                dateItem.getDay(), dateItem.getMonth(), dateItem.getYear());
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                update(dialog);
            }
        };
        dayPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        yearPicker.setOnValueChangedListener(onChange);
        update(dialog);
        return dialog;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        parent.addView(picker);
        return picker;
    }

    /** Keeps the day within its month (and at or before today when future dates are off), then shows it. */
    private void update(AlertDialog dialog) {
        int year = yearPicker.getValue(), month = monthPicker.getValue();
        int days = month <= 6 ? 31 : month <= 11 ? 30 : JDF.isLeapYear(year) ? 30 : 29;
        dayPicker.setMaxValue(days);
        int day = dayPicker.getValue();
        JDF today = new JDF();
        if (!future && year * 10000 + month * 100 + day
                > today.getIranianYear() * 10000 + today.getIranianMonth() * 100 + today.getIranianDay()) {
            year = today.getIranianYear();
            month = today.getIranianMonth();
            day = today.getIranianDay();
            yearPicker.setValue(year);
            monthPicker.setValue(month);
            dayPicker.setMaxValue(month <= 6 ? 31 : 30);
            dayPicker.setValue(day);
        }
        dateItem.setDate(day, month, year);
        dialog.setTitle(day + " " + PersianDateNames.monthNames[month - 1] + " " + year);
    }
}
