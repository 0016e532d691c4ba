package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.wheel.OnWheelChangedListener;
import com.bratatia.beautyshop.page.widget.wheel.WheelView;
import com.bratatia.beautyshop.page.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom sheet picking a birthday: year, month and day wheels (the sheet of DateWheelDialogEx
 * without its hour and minute wheels). Years run from 1900 to the current year. It opens on today
 * unless setDateNow gives another date. Confirm reports midnight of the picked day in ms.
 */
public class BirthdayWheelDialogEx extends BottomSheetDialog {
    private static final int MIN_YEAR = 1900;

    private TextView mTitle;
    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;

    private final Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
    private int mCurDay;

    private OnResultListener onResultListener;

    public BirthdayWheelDialogEx(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datewheel_ex);

        mViewYear = (WheelView) findViewById(R.id.year);
        mViewMonth = (WheelView) findViewById(R.id.month);
        mViewDay = (WheelView) findViewById(R.id.day);
        mTitle = (TextView) findViewById(R.id.title);
        findViewById(R.id.hour).setVisibility(View.GONE);
        findViewById(R.id.minute).setVisibility(View.GONE);

        // Year or month changes rebuild the day list; a day change is remembered so the chosen
        // day survives later rebuilds, clamped to the new month's length.
        OnWheelChangedListener listener = (wheel, oldValue, newValue) -> {
            if (mViewYear == null || mViewMonth == null || mViewDay == null) {
                return;
            }
            if (wheel == mViewYear || wheel == mViewMonth) {
                updateDays();
            }
            if (wheel == mViewDay) {
                mCurDay = mViewDay.getCurrentItem() + 1;
            }
        };

        int maxYear = mCalendar.get(Calendar.YEAR);
        mViewYear.setViewAdapter(new DateNumericAdapter(getContext(), MIN_YEAR, maxYear));
        // Months show 1..12; the item index is the 0-based Calendar.MONTH value.
        mViewMonth.setViewAdapter(new DateNumericAdapter(getContext(), 1, 12));

        mViewYear.addChangingListener(listener);
        mViewMonth.addChangingListener(listener);
        mViewDay.addChangingListener(listener);

        mViewYear.setSoundEffectsEnabled(true);
        mViewMonth.setSoundEffectsEnabled(true);
        mViewDay.setSoundEffectsEnabled(true);

        findViewById(R.id.bt_confirm).setOnClickListener(view -> {
            if (onResultListener != null) {
                onResultListener.onResult(currentSelMs());
            }
            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());

        showDate(System.currentTimeMillis());
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * @param now   date to show first, in ms
     * @param title sheet title
     */
    public void setDateNow(long now, String title) {
        mTitle.setText(title);
        showDate(now);
    }

    private void showDate(long ms) {
        mCalendar.setTimeInMillis(ms);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mViewYear.setCurrentItem(year - MIN_YEAR, false);
        mViewMonth.setCurrentItem(month, false);
        // Set after the year and month moves, whose day-list rebuilds may have clamped it.
        mCurDay = day;
        updateDays();
    }

    /**
     * Midnight (local time) of the picked day.
     */
    private long currentSelMs() {
        mCalendar.clear();
        mCalendar.set(MIN_YEAR + mViewYear.getCurrentItem(), mViewMonth.getCurrentItem(),
                mViewDay.getCurrentItem() + 1);
        return mCalendar.getTimeInMillis();
    }

    /**
     * Sets the day wheel to the length of the picked month, e.g. 29 days for February 2000.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.clear();
        calendar.set(MIN_YEAR + mViewYear.getCurrentItem(), mViewMonth.getCurrentItem(), 1);
        int maxDayValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mViewDay.setViewAdapter(new DateNumericAdapter(getContext(), 1, maxDayValue));
        mCurDay = mCurDay > maxDayValue ? maxDayValue : mCurDay;
        mViewDay.setCurrentItem(mCurDay - 1, false);
    }

    public interface OnResultListener {
        void onResult(long timeMs);
    }

    private class DateNumericAdapter extends NumericWheelAdapter {
        DateNumericAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.date_wheel_text_top_padding),
                    0, getContext().getResources().getDimensionPixelSize(R.dimen.date_wheel_text_bottom_padding));
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
