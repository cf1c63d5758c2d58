package ir.quanoren.sdt.quanorenApp.ui.persioncalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dalterix.ui.calendar.PersianCalendarMath;
import com.dalterix.ui.calendar.PersianDate;
import com.dalterix.ui.calendar.PersianDateNames;

/**
 * Three wheels, year, month and day, for a Persian date. It starts on today. Months 1 to 6 have
 * 31 days, 7 to 11 have 30, and Esfand has 29, or 30 in a leap year; the day wheel follows the
 * chosen month. Every change is reported with the month counted from 1.
 */
public class PersianDatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(int newYear, int newMonth, int newDay);
    }

    private static final int YEARS_BACK = 100;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateChangedListener listener;

    public PersianDatePicker(Context context) {
        this(context, null);
    }

    public PersianDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersianDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(params));
        addView(dayPicker, new LayoutParams(params));

        PersianDate today = new PersianDate();
        yearPicker.setMinValue(today.getYear() - YEARS_BACK);
        yearPicker.setMaxValue(today.getYear());
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(PersianDateNames.monthNames);
        dayPicker.setMinValue(1);

        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
                if (listener != null)
                    listener.onDateChanged(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            }
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        dayPicker.setOnValueChangedListener(changeListener);

        setDisplayPersianDate(today);
    }

    private void updateDayRange() {
        int month = monthPicker.getValue();
        int days = month <= 6 ? 31 : month <= 11 ? 30 : PersianCalendarMath.isLeapYear(yearPicker.getValue()) ? 30 : 29;
        dayPicker.setMaxValue(days);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A year above the maximum moves the wheel down to it.
     */
    public void setMaxYear(int maxYear) {
        if (yearPicker.getMinValue() > maxYear)
            yearPicker.setMinValue(maxYear - YEARS_BACK);
        yearPicker.setMaxValue(maxYear);
        updateDayRange();
    }

    /**
     * Shows the given date; a year outside the wheel widens the wheel to it.
     */
    public void setDisplayPersianDate(PersianDate date) {
        int year = date.getYear();
        if (year < yearPicker.getMinValue())
            yearPicker.setMinValue(year);
        if (year > yearPicker.getMaxValue())
            yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        monthPicker.setValue(date.getMonth());
        updateDayRange();
        dayPicker.setValue(date.getDay());
    }

    public PersianDate getDisplayPersianDate() {
        PersianDate date = new PersianDate();
        date.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        return date;
    }
}
