/*
 * Turns one content child into a status page that can show loading, error or empty views. After
 * inflation, the single child from XML becomes the normal view and a status layout is stacked
 * above it. switchStatus then toggles the status parts and the normal view together. setReTry can
 * only be called after inflation, because the retry button is found with findViewById.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bratatia.beautyshop.R;

/**
 * Status frame layout
 * 类似于 android 的 ViewFlipper, 显示的是各种状态 page
 * <p/>
 * Must have only one subview !!!
 */
public class StatusFrameLayout extends FrameLayout {
    /**
     * The single child declared in XML, captured in onFinishInflate; it stays null until then, so
     * switchStatus before inflation fails.
     */
    private View mNormalView;

    public StatusFrameLayout(Context context) {
        super(context);
    }

    public StatusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fixed background colour is applied only in this three-argument constructor.
        int bgColor = Color.parseColor("#f7f7f7");
        this.setBackgroundColor(bgColor);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToRoot false so that it can be inserted at a chosen index below.
        View mStatusView = LayoutInflater.from(getContext()).inflate(R.layout.status_layout, this, false);
        // Read before addView, so index 0 is still the XML child rather than the status layout.
        mNormalView = getChildAt(0);
        // Index 1 draws the status layout above the normal view in the FrameLayout stack.
        addView(mStatusView, 1);
    }

    public void switchStatus(Status status) {
        switch (status) {
            case LOADING:
                setVisible(false, R.id.error_view, R.id.empty);
                setVisible(true, R.id.progress_bar);
                // While loading, the normal view stays visible under the progress bar, unlike
                // ERROR and EMPTY.
                mNormalView.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                setVisible(true, R.id.error_view);
                setVisible(false, R.id.progress_bar, R.id.empty);
                mNormalView.setVisibility(View.GONE);
                break;
            case EMPTY:
                setVisible(true, R.id.empty);
                setVisible(false, R.id.progress_bar, R.id.error_view);
                mNormalView.setVisibility(View.GONE);
                break;
            // NORMAL lands here and hides all three status parts.
            default:
                setVisible(false, R.id.error_view, R.id.progress_bar, R.id.empty);
                mNormalView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Looks up each id in this layout's whole hierarchy, so a missing id throws a
     * NullPointerException.
     */
    private void setVisible(boolean isShow, int... viewIds) {
        for (int viewId : viewIds) {
            findViewById(viewId).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setReTry(final Runnable runnable) {
        findViewById(R.id.btn_retry).setOnClickListener((v) -> runnable.run());
    }

    public static enum Status {
        NORMAL, LOADING, ERROR, EMPTY
    }
}
