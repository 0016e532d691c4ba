/*
 * Shows a title-less dialog with year, month and day wheels for picking a date no later than
 * today, plus a text line that echoes the selection. Every constructor runs initView, which reads
 * the start date and today's limits, builds the year wheel, then fills the month and day wheels
 * through updateMonths and updateDays. One change listener keeps the wheels consistent: a year
 * change rebuilds the month list, a year or month change rebuilds the day list, and every change
 * refreshes the text. setDateNow can move the selection later, and the confirm button passes the
 * chosen date to the OnResultListener as a seconds-since-epoch string before closing.
 */
package com.bratatia.beautyshop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galtavio.xmmz.ui.widget.wheel.OnWheelChangedListener;
import com.galtavio.xmmz.ui.widget.wheel.WheelView;
import com.galtavio.xmmz.ui.widget.wheel.adapters.ArrayWheelAdapter;
import com.galtavio.xmmz.ui.widget.wheel.adapters.NumericWheelAdapter;
import com.bratatia.beautyshop.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateWheelDialog extends Dialog {

    /**
     * The first year shown on the year wheel
     */
    private static final int YEAR_MIN_VALUE = 1900;
    /**
     * Source of the starting year, month and day, and of the time-of-day fields that
     * getCurrentDate keeps; initView sets it once to the current moment.
     */
    private Calendar calendar;
    private WheelView month;
    private WheelView year;
    private WheelView day;
    private TextView dateDisplay;
    private Button btConfirm;

    /**
     * Month index (0 to 11) and 1-based day of month, used as the selection when a wheel has no
     * adapter yet or when an update is forced; setDateNow overwrites them.
     */
    private int currentMonth;
    private int currentDay;
    /**
     * Today's year, month index and day, captured in initView; they cap the year wheel and, in the
     * final year and month, the month and day lists.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;

    private OnResultListener onResultListener;
    /**
     * Year-month-day pattern with literal separators, used only for the dateDisplay text.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /**
     * Holds the last string passed to setDateNow.
     */
    private String dateNow;
    /**
     * Kept so that a year wheel index can be turned back into a year through getCurrentValue.
     */
    private DateNumericAdapter yearViewAdapter;

    /**
     * Receives the confirmed date as the decimal string of whole seconds since the epoch.
     */
    public interface OnResultListener {
        public void onResult(String time);
    }

    public DateWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public DateWheelDialog(Context context) {
        super(context);
        initView();
    }

    protected DateWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * Must finish before any other method runs, because every other method reads the wheels and
     * adapters it creates. The year wheel is built first because both update methods read the
     * selected year.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datewheel);
        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());
        }

        dateDisplay = (TextView) findViewById(R.id.current_date);
        btConfirm = (Button) findViewById(R.id.bt_confirm);

        final Context context = getContext();
        final OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Setting the year wheel's starting item below fires this listener while month and
                // day are still null, so those early calls are ignored.
                if (year == null || month == null || day == null) {
                    return;
                }
                // Months are rebuilt before days because updateDays reads the month wheel's index,
                // which updateMonths may have clamped.
                if (wheel == year) {
                    updateMonths(true, false);
                }
                if (wheel != day) {
                    updateDays(true, false);
                }

                dateDisplay.setText(formatDate(getCurrentDate()));
            }
        };

        int currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // These limits keep out any later year, and in the final year any later month or day.
        final Calendar today = Calendar.getInstance(Locale.getDefault());
        maxYear = today.get(Calendar.YEAR);
        maxMonth = today.get(Calendar.MONTH);
        maxDay = today.get(Calendar.DAY_OF_MONTH);

        year = (WheelView) findViewById(R.id.year);
        yearViewAdapter = new DateNumericAdapter(context, YEAR_MIN_VALUE,
                maxYear, currentYear);
        year.setViewAdapter(yearViewAdapter);
        year.addChangingListener(listener);
        // Sound effects are switched off while the starting item is set programmatically, and the
        // previous flag is restored afterwards; month and day get the same treatment.
        boolean soundEffectsEnabled = year.isSoundEffectsEnabled();
        year.setSoundEffectsEnabled(false);
        // The wheel index is the offset from YEAR_MIN_VALUE, so the year 2000 maps to index 100.
        year.setCurrentItem(currentYear - YEAR_MIN_VALUE);
        year.setSoundEffectsEnabled(soundEffectsEnabled);

        month = (WheelView) findViewById(R.id.month);
        month.addChangingListener(listener);
        soundEffectsEnabled = month.isSoundEffectsEnabled();
        month.setSoundEffectsEnabled(false);
        // force is false, but the month wheel has no adapter yet, so the stored currentMonth is
        // used.
        updateMonths(false, false);
        month.setSoundEffectsEnabled(soundEffectsEnabled);

        day = (WheelView) findViewById(R.id.day);
        day.addChangingListener(listener);
        soundEffectsEnabled = day.isSoundEffectsEnabled();
        day.setSoundEffectsEnabled(false);
        updateDays(false, false);
        day.setSoundEffectsEnabled(soundEffectsEnabled);

        dateDisplay.setText(formatDate(calendar));

        // Only year, month and day come from the wheels; the time of day is the moment of the
        // click, and the result is cut to whole seconds. The dialog is dismissed whether or not a
        // listener is set.
        btConfirm.setOnClickListener((v) -> {
            if (onResultListener != null) {
                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                newCalendar.set(Calendar.YEAR, yearViewAdapter.getCurrentValue(year.getCurrentItem()));
                newCalendar.set(Calendar.MONTH, month.getCurrentItem());
                newCalendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                long lResult = newCalendar.getTimeInMillis() / 1000;
                String result = lResult + "";
                onResultListener.onResult(result);
            }
            dismiss();
        });
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Expects whole seconds since the epoch as decimal digits; appending three zeros turns them
     * into milliseconds, so "1" becomes 1000. A non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    public void setDateNow(String date) {
        this.dateNow = date;
        Calendar calendarTmp = Calendar.getInstance(Locale.getDefault());
        long timeStamp = Long.parseLong(date + "000");
        calendarTmp.setTimeInMillis(timeStamp);
        int currentYear = calendarTmp.get(Calendar.YEAR);
        currentMonth = calendarTmp.get(Calendar.MONTH);
        currentDay = calendarTmp.get(Calendar.DAY_OF_MONTH);
        // This fires the change listener, which rebuilds months and days from the wheels' current
        // picks; the forced calls below then reapply the stored month and day.
        year.setCurrentItem(currentYear - YEAR_MIN_VALUE);
        updateMonths(false, true);
        updateDays(false, true);
    }

    private String formatDate(Calendar calendar) {
        return format.format(calendar.getTime());
    }

    /**
     * Copies the full time from calendar so the time of day stays fixed, then overlays the wheel
     * picks; day index 0 means day 1.
     */
    private Calendar getCurrentDate() {
        Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
        newCalendar.setTimeInMillis(calendar.getTimeInMillis());
        newCalendar.set(Calendar.YEAR, yearViewAdapter.getCurrentValue(year.getCurrentItem()));
        newCalendar.set(Calendar.MONTH, month.getCurrentItem());
        newCalendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
        return newCalendar;
    }

    /**
     * Updates month can be viewed
     *
     * @param animated whether the wheel change is animated
     * @param force    whether the stored month is used instead of the wheel's selection
     */
    private void updateMonths(boolean animated, boolean force) {
        // Skipped while the month wheel is not yet assigned.
        if (month != null) {
            // Names come from the default locale's short month names, so the wheel index equals
            // the Calendar month index.
            String[] months = new DateFormatSymbols().getShortMonths();
            int curMonth = currentMonth;
            if (month.getViewAdapter() != null && !force) {
                curMonth = month.getCurrentItem();
            }
            int curYear = yearViewAdapter.getCurrentValue(year.getCurrentItem());
            // Before the final year, all twelve months are offered. In the final year only months
            // 0 through maxMonth appear: with maxMonth 4 there are five entries, and a stored
            // month 9 is clamped to 4.
            if (curYear < maxYear) {
                String[] subMonths = new String[12];
                System.arraycopy(months, 0, subMonths, 0, subMonths.length);
                month.setViewAdapter(new DateArryAdapter(getContext(), subMonths, curMonth));
                month.setCurrentItem(curMonth);
            } else {
                String[] subMonths = new String[maxMonth + 1];
                System.arraycopy(months, 0, subMonths, 0, subMonths.length);
                curMonth = Math.min(curMonth, maxMonth);
                month.setViewAdapter(new DateArryAdapter(getContext(), subMonths, curMonth));
            }
            month.setCurrentItem(curMonth, animated);
        }
    }

    /**
     * Updates day can be viewed
     *
     * @param animated whether the wheel change is animated
     * @param force    whether the stored day is used instead of the wheel's selection
     */
    private void updateDays(boolean animated, boolean force) {
        if (day != null) {
            // The stored day is 1-based while the wheel index is 0-based.
            int curDay = currentDay - 1;
            if (day.getViewAdapter() != null && !force) {
                curDay = day.getCurrentItem();
            }
            int curYear = yearViewAdapter.getCurrentValue(year.getCurrentItem());
            int curMonth = month.getCurrentItem();
            // Outside today's year and month, the list runs to the month's real length; otherwise
            // it stops at today's day.
            if (curYear < maxYear || curMonth < maxMonth) {
                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                // keep a valid day so the month does not roll over
                newCalendar.set(Calendar.DAY_OF_MONTH, 1);
                newCalendar.set(Calendar.YEAR, curYear);
                newCalendar.set(Calendar.MONTH, curMonth);
                // For year 2023 and month index 1 this gives 28, so a picked index 30 is clamped
                // to 27, which is the 28th.
                int maxDays = newCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                curDay = Math.min(maxDays - 1, curDay);
                day.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDays, curDay));
            } else {
                // In today's month the last entry is today: with maxDay 15 the entries run from 1
                // to 15 and the index is at most 14.
                curDay = Math.min(maxDay - 1, curDay);
                day.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDay, curDay));
            }
            day.setCurrentItem(curDay, animated);
        }
    }

    /**
     * Adapter for numeric wheels.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        /**
         * Lowest value on the wheel; getCurrentValue adds it to an index.
         */
        private int minValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            this.minValue = minValue;
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Top and bottom padding come from dimension resources and the font is sans-serif; the
            // month adapter styles its items the same way.
            view.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.date_wheel_text_top_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.date_wheel_text_bottom_padding));
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View item = super.getItem(index, convertView, parent);

            return item;
        }

        /**
         * Maps an index back to its value with no bounds check, so index 5 on a list starting at
         * 1900 gives 1905.
         */
        public int getCurrentValue(int index) {
            return minValue + index;
        }
    }

    /**
     * Shows month names with the same text size, padding and font as the numeric wheels.
     */
    private class DateArryAdapter extends ArrayWheelAdapter<String> {
        public DateArryAdapter(Context context, String[] items, int current) {
            super(context, items);
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.date_wheel_text_top_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.date_wheel_text_bottom_padding));
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View item = super.getItem(index, convertView, parent);
            return item;
        }
    }
}
