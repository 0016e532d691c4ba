/*
 * Shows a bottom-sheet picker with five wheels for year, month, day, hour and minute, and returns
 * the chosen moment in milliseconds. The year wheel covers the current year and the next three.
 * The day list is rebuilt whenever the year or month wheel moves, so it always matches the month's
 * length. setDateNow sets the title and moves every wheel to a given time. The confirm button
 * reads all wheels into the shared mCalendar, shows a toast when the result is earlier than now,
 * and otherwise reports it and closes the sheet.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.wheel.OnWheelChangedListener;
import com.bratatia.beautyshop.page.widget.wheel.WheelView;
import com.bratatia.beautyshop.page.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

public class DateWheelDialogEx extends BottomSheetDialog {
    private TextView mTitle;
    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;
    private WheelView mViewHour;
    private WheelView mViewMinute;

    /**
     * Shared by setDateNow, updateDays and refreshCurrentSelMs. Each of them overwrites its
     * fields, so its value at any moment depends on which of them ran last.
     */
    private Calendar mCalendar;

    /**
     * Year at construction, which is item 0 of the year wheel. A year index is the year minus this
     * value.
     */
    private int mMinYear;
    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;
    private int mCurHour;
    /**
     * Values captured by setDateNow that the update methods move the wheels to. mCurMonth is
     * 0-based and mCurDay is 1-based.
     */
    private int mCurMinute;

    private DateNumericAdapter mYearAdapter;

    private OnResultListener onResultListener;

    public DateWheelDialogEx(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datewheel_ex);

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance(Locale.getDefault());
        }

        mViewYear = (WheelView) findViewById(R.id.year);
        mViewMonth = (WheelView) findViewById(R.id.month);
        mViewDay = (WheelView) findViewById(R.id.day);
        mViewHour = (WheelView) findViewById(R.id.hour);
        mViewMinute = (WheelView) findViewById(R.id.minute);
        mTitle = (TextView) findViewById(R.id.title);

        // A single listener is attached to all five wheels, but hour and minute changes fall
        // through without effect.
        OnWheelChangedListener listener = (wheel, oldValue, newValue) -> {
            if (mViewYear == null || mViewMonth == null || mViewDay == null) {
                return;
            }
            if (wheel == mViewYear || wheel == mViewMonth) {
                updateDays();
            }
            if (wheel == mViewDay) {
                // Remembers the user's day, so that the clamp in updateDays starts from the day
                // actually chosen.
                mCurDay = mViewDay.getCurrentItem() + 1;
            }
        };

        mMinYear = mCalendar.get(Calendar.YEAR);
        mCurYear = mMinYear;
        mViewYear.setViewAdapter(mYearAdapter = new DateNumericAdapter(getContext(), mCurYear, mCurYear + 3, false));
        // Months display as 1 to 12, while the wheel index 0 to 11 is used directly as
        // Calendar.MONTH, so item 0 shows "1" and means January.
        mViewMonth.setViewAdapter(new DateNumericAdapter(getContext(), 1, 12, false));
        // Hours and minutes are zero-padded. Year, month and day are not.
        mViewHour.setViewAdapter(new DateNumericAdapter(getContext(), 0, 23, true));
        mViewMinute.setViewAdapter(new DateNumericAdapter(getContext(), 0, 59, true));

        mViewYear.addChangingListener(listener);
        mViewMonth.addChangingListener(listener);
        mViewDay.addChangingListener(listener);
        mViewHour.addChangingListener(listener);
        mViewMinute.addChangingListener(listener);

        mViewYear.setSoundEffectsEnabled(true);
        mViewMonth.setSoundEffectsEnabled(true);
        mViewDay.setSoundEffectsEnabled(true);
        mViewHour.setSoundEffectsEnabled(true);
        mViewMinute.setSoundEffectsEnabled(true);

        findViewById(R.id.bt_confirm).setOnClickListener(view -> {
            // The selection in milliseconds, compared against the clock at the moment of the
            // click.
            long time = refreshCurrentSelMs();

            //如果选中的时间比当前时间要早，提示重新选时间，并返回
            if (time < System.currentTimeMillis()) {
                ToastEx.show("选择的日期低于当前时间!");
            } else {
                if (onResultListener != null) {
                    onResultListener.onResult(time);
                }

                dismiss();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            dismiss();
        });
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * @param now 毫秒
     */
    public void setDateNow(long now, String title) {
        // Must be called after construction and before the sheet is used, because it sets the
        // title and the wheels' starting items.
        mTitle.setText(title);
        mCalendar.setTimeInMillis(now);

        mCurYear = mCalendar.get(Calendar.YEAR);
        mCurMonth = mCalendar.get(Calendar.MONTH);
        mCurDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCurHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        mCurMinute = mCalendar.get(Calendar.MINUTE);

        // Year and month are moved before updateDays, which reads both wheels to size the day
        // list.
        updateYear();
        updateMonths();
        updateDays();
        updateHour();
        updateMinute();
    }

    /**
     * Writes every wheel value into the shared mCalendar and returns its millisecond time.
     */
    private long refreshCurrentSelMs() {
        mCalendar.set(Calendar.YEAR, mYearAdapter.getCurrentValue(mViewYear.getCurrentItem()));
        mCalendar.set(Calendar.MONTH, mViewMonth.getCurrentItem());
        mCalendar.set(Calendar.DAY_OF_MONTH, mViewDay.getCurrentItem() + 1);
        mCalendar.set(Calendar.HOUR_OF_DAY, mViewHour.getCurrentItem());
        mCalendar.set(Calendar.MINUTE, mViewMinute.getCurrentItem());
        return mCalendar.getTimeInMillis();
    }

    /**
     * Updates year wheel
     */
    private void updateYear() {
        // Offset from the first listed year. For example, a time two years after mMinYear selects
        // item 2.
        mViewYear.setCurrentItem(mCurYear - mMinYear, false);
    }

    /**
     * Updates months wheel
     */
    private void updateMonths() {
        mViewMonth.setCurrentItem(mCurMonth, false);
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private void updateDays() {
        // Also runs on every year or month change. It overwrites mCalendar's year, month and day
        // as a side effect.
        int year = mYearAdapter.getCurrentValue(mViewYear.getCurrentItem());
        int month = mViewMonth.getCurrentItem();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        // The day is set to 1 so that the calendar resolves to the chosen month and reports its
        // length, rather than overflowing into the next month.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int maxDayValue = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mViewDay.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDayValue, false));
        // Clamps the remembered day. With mCurDay 31 and April selected, it becomes 30 and item 29
        // is selected. Moving back to a 31-day month keeps 30, because mCurDay itself was lowered.
        mCurDay = mCurDay > maxDayValue ? maxDayValue : mCurDay;
        mViewDay.setCurrentItem(mCurDay - 1, false);
    }

    /**
     * Updates hour wheel. Current as default
     */
    private void updateHour() {
        mViewHour.setCurrentItem(mCurHour, false);
    }

    /**
     * Updates minute wheel. Current as default
     */
    private void updateMinute() {
        mViewMinute.setCurrentItem(mCurMinute, false);
    }

    public interface OnResultListener {
        void onResult(long timeMs);
    }

    /**
     * Adapter for numeric wheels, optionally zero-padding single digits.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        /**
         * Kept so the adapter can map an index back to its value and format it.
         */
        private int minValue;
        private boolean mAddZero = true;

        DateNumericAdapter(Context context, int minValue, int maxValue, boolean addZero) {
            super(context, minValue, maxValue);
            this.minValue = minValue;
            mAddZero = addZero;
            setTextSize(16);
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

        @Override
        public CharSequence getItemText(int index) {
            // Out-of-range indexes get null instead of text.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return formatNum(value);
            }
            return null;
        }

        int getCurrentValue(int currentItem) {
            return minValue + currentItem;
        }

        /**
         * 补0
         */
        private String formatNum(int num) {
            // With padding on, 7 becomes "07" and 12 stays "12". With padding off, the plain
            // number is returned.
            return mAddZero ? num < 10 ? "0" + num : String.valueOf(num) : String.valueOf(num);
        }
    }
}
