package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * One answer of a choice question: a check box labelled with the answer's letter ("A".."E")
 * marking it as a correct answer, followed by the option input with its delete button (a
 * VoteView).
 */
public class ChoiceView extends LinearLayout {

    private final CheckBox mCheck;
    private final VoteView mVoteView;

    public ChoiceView(Context context) {
        this(context, null);
    }

    public ChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mCheck = new CheckBox(context);
        addView(mCheck, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mVoteView = new VoteView(context);
        addView(mVoteView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * INVISIBLE rather than GONE, so the option keeps its width when the button is hidden.
     */
    public void setDelBtnVisible(boolean isVisible) {
        mVoteView.setDelBtnVisible(isVisible);
    }

    public void setInput(String content) {
        mVoteView.setInput(content);
    }

    /**
     * Returns an empty string, never null, when nothing has been entered.
     */
    public String getInput() {
        return mVoteView.getInput();
    }

    /**
     * The answer's letter, shown on the check box.
     */
    public void setCheckId(String checkId) {
        mCheck.setText(checkId);
    }

    /**
     * Marks or unmarks the answer as correct without calling the check listener.
     */
    public void setSelect(boolean select) {
        mCheck.setChecked(select);
    }

    public boolean isChecked() {
        return mCheck.isChecked();
    }

    /**
     * The listener must not be null.
     */
    public void setOnDelClickListener(final VoteView.OnClickListener listener) {
        mVoteView.setOnDelClickListener(listener);
    }

    /**
     * Called after the user ticks or unticks the box, with the new state already set.
     */
    public void setOnCheckListener(final OnCheckListener listener) {
        mCheck.setOnClickListener(v -> listener.onCheck());
    }

    public interface OnCheckListener {
        void onCheck();
    }
}
