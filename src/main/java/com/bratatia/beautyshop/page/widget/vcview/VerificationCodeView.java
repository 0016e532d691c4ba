package com.bratatia.beautyshop.page.widget.vcview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.bratatia.beautyshop.R;

/**
 * Row of four one-digit cells for typing a verification code. Typing moves on to the next cell,
 * delete goes back one cell, and once every cell holds a digit the whole code is reported to the
 * OnCodeFinishListener. Text longer than one digit (e.g. a pasted code) is spread over the cells.
 */
public class VerificationCodeView extends LinearLayout {
    private static final int CODE_LENGTH = 4;
    private static final int CELL_SIZE_DP = 44;
    private static final int CELL_GAP_DP = 8;

    private final SecurityEditText[] mCells = new SecurityEditText[CODE_LENGTH];
    private OnCodeFinishListener mListener;
    private boolean mBgMutable;
    /** Set while this view rewrites cell text itself, so the watchers stay quiet. */
    private boolean mUpdating;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(CELL_SIZE_DP * density);
        int gap = Math.round(CELL_GAP_DP * density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            final int index = i;
            SecurityEditText cell = new SecurityEditText(context);
            cell.setGravity(Gravity.CENTER);
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setPadding(0, 0, 0, 0);
            cell.setCursorVisible(false);
            cell.setBackground(makeCellBackground(density));
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!mUpdating) {
                        onCellChanged(index, s.toString());
                    }
                }
            });
            cell.setDelKeyEventListener(() -> onDelete(index));
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(cell, params);
            mCells[i] = cell;
        }
    }

    /**
     * Cell border: grey, and in the theme colour for a filled cell when the background is mutable.
     */
    private GradientDrawable makeBorder(float density, int color) {
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setColor(Color.TRANSPARENT);
        border.setCornerRadius(4 * density);
        border.setStroke(Math.max(1, Math.round(density)), color);
        return border;
    }

    private StateListDrawable makeCellBackground(float density) {
        StateListDrawable background = new StateListDrawable();
        int active = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        background.addState(new int[]{android.R.attr.state_activated}, makeBorder(density, active));
        background.addState(new int[]{}, makeBorder(density, 0xFFCCCCCC));
        return background;
    }

    /**
     * With a mutable background each cell's border changes colour once it holds a digit; without,
     * all cells keep the plain border.
     */
    public void setBgMutable(boolean mutable) {
        mBgMutable = mutable;
        refreshBackgrounds();
    }

    private void refreshBackgrounds() {
        for (SecurityEditText cell : mCells) {
            cell.setActivated(mBgMutable && cell.length() > 0);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    /**
     * Focuses the first empty cell and brings up the soft keyboard.
     */
    public void needFocus() {
        SecurityEditText cell = firstEmptyCell();
        cell.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(cell, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private SecurityEditText firstEmptyCell() {
        for (SecurityEditText cell : mCells) {
            if (cell.length() == 0) {
                return cell;
            }
        }
        return mCells[CODE_LENGTH - 1];
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (SecurityEditText cell : mCells) {
            cell.setEnabled(enabled);
        }
    }

    private void onCellChanged(int index, String text) {
        mUpdating = true;
        int next = index;
        if (text.length() > 1) {
            // Keeps the new characters in this cell and spreads the rest over the following ones.
            int pos = index;
            for (int i = 0; i < text.length() && pos < CODE_LENGTH; i++) {
                char c = text.charAt(i);
                if (!Character.isDigit(c)) {
                    continue;
                }
                mCells[pos].setText(String.valueOf(c));
                pos++;
            }
            if (pos == index) {
                mCells[index].setText("");
            }
            next = pos;
        } else if (text.length() == 1) {
            next = index + 1;
        }
        mUpdating = false;
        refreshBackgrounds();
        if (next < CODE_LENGTH && next != index) {
            mCells[next].requestFocus();
        } else if (next >= CODE_LENGTH) {
            mCells[CODE_LENGTH - 1].setSelection(mCells[CODE_LENGTH - 1].length());
        }
        checkFinish();
    }

    /**
     * Delete clears this cell, or the one before it when this cell is already empty, and moves the
     * focus there.
     */
    private void onDelete(int index) {
        int target = index;
        if (mCells[index].length() == 0 && index > 0) {
            target = index - 1;
        }
        mUpdating = true;
        mCells[target].setText("");
        mUpdating = false;
        refreshBackgrounds();
        mCells[target].requestFocus();
    }

    private void checkFinish() {
        StringBuilder code = new StringBuilder();
        for (SecurityEditText cell : mCells) {
            if (cell.length() == 0) {
                return;
            }
            code.append(cell.getText());
        }
        if (mListener != null) {
            mListener.onComplete(code.toString());
        }
    }

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }
}
