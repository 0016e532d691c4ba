/*
 * Shows a dialog with three linked wheels for picking a calendar date between 1900 and today, and
 * reports the chosen day as a Unix time in seconds. initView builds the wheels in order: year,
 * then month, then day. One shared change listener rebuilds the month and day lists whenever a
 * higher wheel moves, so a later month or day than today can never be offered. The text at the top
 * mirrors the selection. The confirm button passes the seconds value as a string to the
 * OnResultListener and always closes the dialog.
 */
package com.bratatia.beautyshop.page.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.wheel.OnWheelChangedListener;
import com.bratatia.beautyshop.page.widget.wheel.WheelView;
import com.bratatia.beautyshop.page.widget.wheel.adapters.ArrayWheelAdapter;
import com.bratatia.beautyshop.page.widget.wheel.adapters.NumericWheelAdapter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择控件
 */
public class DateWheelDialog extends Dialog {
    private TextView dateDisplay;
    private Button btConfirm;

    /**
     * Start date for the wheels, set to the current time in initView. getCurrentDate copies its
     * time of day into every date it builds.
     */
    private Calendar calendar;

    private SimpleDateFormat format;
    private String dateNow;//不传默认是当前时间

    /**
     * First entry of the year wheel. A wheel index is the year minus this value, so year 1950 is
     * item 50.
     */
    private static final int YEAR_MIN_VALUE = 1900;

    private WheelView year;
    private WheelView month;
    private WheelView day;

    /**
     * currentDay is 1-based and currentMonth is 0-based, as Calendar returns them. They are used
     * when the wheel has no adapter yet or when bForce is set.
     */
    private int currentDay;
    private int currentMonth;
    /**
     * Today's year, month and day. They are the upper limits for the year wheel, for the month
     * list in the last year and for the day list in the last month.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    private DateNumericAdapter yearViewAdapter;

    private OnResultListener onResultListener;

    /**
     * Scrolling listener for the Date
     */
    private OnWheelChangedListener listener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The listener is registered while initView is still creating the wheels, so it can
            // fire before all three fields are assigned. It does nothing until they exist.
            if (year != null && month != null && day != null) {
                // A year change rebuilds the months first, because the days depend on the month
                // the rebuilt month wheel settles on.
                if (wheel == year) {
                    updateMonths(true, false);
                }
                // Year and month changes rebuild the day list. A day change only refreshes the
                // display text.
                if (wheel != day) {
                    updateDays(true, false);
                }
                dateDisplay.setText(formatDate(getCurrentDate()));
            }
        }
    };

    public DateWheelDialog(@NonNull Context context) {
        super(context);
        format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        initView();
    }

    public DateWheelDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        initView();
    }

    protected DateWheelDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datewheel);

        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());
        }

        dateDisplay = (TextView) findViewById(R.id.current_date);
        btConfirm = (Button) findViewById(R.id.bt_confirm);

        Context context = getContext();
        int cur_year = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Read from a fresh instance, so the limits are the real current date rather than any date
        // set on the calendar field.
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        maxYear = currentCalendar.get(Calendar.YEAR);
        maxMonth = currentCalendar.get(Calendar.MONTH);
        maxDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        // year
        year = (WheelView) findViewById(R.id.year);
        // Values run from 1900 through the current year. The last argument is accepted by the
        // adapter but does not change its range.
        yearViewAdapter = new DateNumericAdapter(context, YEAR_MIN_VALUE, maxYear, cur_year);
        year.setViewAdapter(yearViewAdapter);
        year.addChangingListener(listener);
        // no click sound while setting the initial item
        boolean bFlag = year.isSoundEffectsEnabled();
        year.setSoundEffectsEnabled(false);
        year.setCurrentItem(cur_year - YEAR_MIN_VALUE);
        year.setSoundEffectsEnabled(bFlag);

        month = (WheelView) findViewById(R.id.month);
        month.addChangingListener(listener);
        // no click sound while setting the initial item
        bFlag = month.isSoundEffectsEnabled();
        month.setSoundEffectsEnabled(false);
        // The month wheel has no adapter at this point, so updateMonths takes the selection from
        // currentMonth and not from the wheel.
        updateMonths(false, false);
        month.setSoundEffectsEnabled(bFlag);

        day = (WheelView) findViewById(R.id.day);
        day.addChangingListener(listener);
        // no click sound while setting the initial item
        bFlag = day.isSoundEffectsEnabled();
        day.setSoundEffectsEnabled(false);
        updateDays(false, false);
        day.setSoundEffectsEnabled(bFlag);

        // set current date
        dateDisplay.setText(formatDate(calendar));

        // Builds the result from the current clock, then overrides year, month and day from the
        // wheels, so the time of day is the moment of the click. Dividing milliseconds by 1000
        // gives whole seconds as a decimal string. The dialog closes whether or not a listener is
        // set.
        btConfirm.setOnClickListener(view -> {
            if (onResultListener != null) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.set(Calendar.YEAR, yearViewAdapter.getCurrentValue(year.getCurrentItem()));
                calendar.set(Calendar.MONTH, month.getCurrentItem());
                calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                String time = calendar.getTimeInMillis() / 1000 + "";

                onResultListener.onResult(time);
            }
            dismiss();
        });
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Expects a Unix time in seconds as a decimal string. Appending three zeros turns it into
     * milliseconds, so "1500000000" becomes 1500000000000. Passing true for bForce makes both
     * updates use the parsed month and day rather than the wheels' current items.
     */
    public void setDateNow(String time) {
        dateNow = time;

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(Long.parseLong(time + "000"));

        int cur_year = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        year.setCurrentItem(cur_year - YEAR_MIN_VALUE);
        updateMonths(false, true);
        updateDays(false, true);
    }

    private String formatDate(Calendar calendar) {
        return format.format(calendar.getTime());
    }

    /**
     * Used only for the display text. It keeps the start calendar's time of day and replaces the
     * date fields with the wheel selections.
     */
    private Calendar getCurrentDate() {
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.setTimeInMillis(calendar.getTimeInMillis());
        currentCalendar.set(Calendar.YEAR, yearViewAdapter.getCurrentValue(year.getCurrentItem()));
        currentCalendar.set(Calendar.MONTH, month.getCurrentItem());
        currentCalendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
        return currentCalendar;
    }

    /**
     * Updates months wheel
     */
    private void updateMonths(boolean bAnim, boolean bForce) {
        if (month == null) {
            return;
        }
        // Uses the short month names of the default locale.
        DateFormatSymbols symbols = new DateFormatSymbols();
        String monthNames[] = symbols.getShortMonths();
        int month_now = currentMonth;
        // Keeps the user's current month when rebuilding. The stored month is used only on the
        // first build or when forced.
        if (month.getViewAdapter() != null && !bForce) {
            month_now = month.getCurrentItem();
        }
        // Before the current year, all 12 months are offered.
        if (yearViewAdapter.getCurrentValue(year.getCurrentItem()) < maxYear) {
            String[] monthSource = new String[12];
            System.arraycopy(monthNames, 0, monthSource, 0, monthSource.length);
            month.setViewAdapter(new DateArryAdapter(getContext(), monthSource, month_now));
            month.setCurrentItem(month_now);
        } else {
            // In the current year, only months up to today's are listed. For example, if maxMonth
            // is 3, there are four names and a selected index of 7 is clamped to 3.
            String[] monthSource = new String[maxMonth + 1];
            System.arraycopy(monthNames, 0, monthSource, 0, monthSource.length);
            month_now = Math.min(month_now, maxMonth);
            month.setViewAdapter(new DateArryAdapter(getContext(), monthSource, month_now));
        }
        month.setCurrentItem(month_now, bAnim);
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private void updateDays(boolean bAnim, boolean bForce) {
        if (day == null) {
            return;
        }
        // Zero-based index into the day wheel, so day 1 is item 0.
        int day_now = currentDay - 1;
        if (day.getViewAdapter() != null && !bForce) {
            day_now = day.getCurrentItem();
        }
        int year_now = yearViewAdapter.getCurrentValue(year.getCurrentItem());
        int month_now = month.getCurrentItem();
        // Any month before the current month of the current year gets its full length. The current
        // month is cut off at today.
        if (year_now < maxYear || month_now < maxMonth) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Day 1 is set before the year and month, so that a clock date such as the 31st cannot
            // roll the calendar into the next month when a shorter month is chosen.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, year_now);
            calendar.set(Calendar.MONTH, month_now);
            int mvalue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The actual length is taken from the calendar, so February 2020 gives 29, and a
            // selected index of 30 (the 31st) is clamped to 28.
            day_now = Math.min(mvalue - 1, day_now);
            day.setViewAdapter(new DateNumericAdapter(getContext(), 1, mvalue, day_now));
        } else {
            day_now = Math.min(maxDay - 1, day_now);
            day.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDay, day_now));
        }
        day.setCurrentItem(day_now, bAnim);
    }


    /**
     * Numeric wheel adapter with a fixed text size, padding and sans-serif font. getCurrentValue
     * turns a wheel index back into the number it shows.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        private int minValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.minValue = minValue;
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.date_wheel_text_top_padding),
                    0, getContext().getResources().getDimensionPixelSize(R.dimen.date_wheel_text_bottom_padding));
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int position, View cachedView, ViewGroup parent) {
            return super.getItem(position, cachedView, parent);
        }

        public int getCurrentValue(int currentItem) {
            return minValue + currentItem;
        }
    }

    /**
     * Month-name wheel adapter with the same text styling as the numeric one. Its current argument
     * is not used.
     */
    private class DateArryAdapter extends ArrayWheelAdapter<String> {
        public DateArryAdapter(Context context, String[] strings, int current) {
            super(context, strings);
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.date_wheel_text_top_padding),
                    0, getContext().getResources().getDimensionPixelSize(R.dimen.date_wheel_text_bottom_padding));
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Receives the selected date as Unix seconds in decimal text.
     */
    public interface OnResultListener {
        void onResult(String time);
    }
}
