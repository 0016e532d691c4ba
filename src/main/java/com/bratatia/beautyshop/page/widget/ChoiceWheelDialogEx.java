package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.wheel.WheelView;
import com.bratatia.beautyshop.page.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * Bottom sheet with one wheel for picking one of several texts. It shares the sheet layout of
 * DateWheelDialogEx and shows only its first wheel. Confirm reports the picked index.
 */
public class ChoiceWheelDialogEx extends BottomSheetDialog {
    private TextView mTitle;
    private WheelView mViewChoice;

    private OnResultListener onResultListener;

    public ChoiceWheelDialogEx(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datewheel_ex);

        mViewChoice = (WheelView) findViewById(R.id.year);
        mTitle = (TextView) findViewById(R.id.title);
        // Only one wheel is used here.
        findViewById(R.id.month).setVisibility(View.GONE);
        findViewById(R.id.day).setVisibility(View.GONE);
        findViewById(R.id.hour).setVisibility(View.GONE);
        findViewById(R.id.minute).setVisibility(View.GONE);
        mViewChoice.setSoundEffectsEnabled(true);

        findViewById(R.id.bt_confirm).setOnClickListener(view -> {
            if (onResultListener != null) {
                onResultListener.onResult(mViewChoice.getCurrentItem());
            }
            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
    }

    /**
     * @param items    texts on the wheel
     * @param selected index shown first; an index outside items leaves the first item shown
     * @param title    sheet title
     */
    public void setData(String[] items, int selected, String title) {
        mTitle.setText(title);
        mViewChoice.setViewAdapter(new ChoiceAdapter(getContext(), items));
        mViewChoice.setCurrentItem(selected, false);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onResult(int index);
    }

    private class ChoiceAdapter extends ArrayWheelAdapter<String> {
        ChoiceAdapter(Context context, String[] items) {
            super(context, items);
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
