package com.bratatia.base.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.EventBusUtil;

/**
 * Dialog fragment base: shows getLayoutId() full width in a title-less window placed by
 * gravity(), windowHeight() high, with the window animation animateStyle(); mHelper works on the
 * dialog's view and initView() runs each time it is created. An event bus registration ends with
 * the view, so an instance can be shown again.
 */
public abstract class BaseDialog extends AppCompatDialogFragment {
    protected ViewHelper mHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mHelper = new ViewHelper(view, this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, windowHeight());
            window.setGravity(gravity());
            window.setWindowAnimations(animateStyle());
        }
    }

    public void show(BaseActivity activity) {
        show(activity.getSupportFragmentManager(), getDialogTag());
    }

    protected String getDialogTag() {
        return getClass().getSimpleName();
    }

    protected int gravity() {
        return Gravity.CENTER;
    }

    protected int windowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A style with window enter/exit animations; 0 for none.
     */
    protected int animateStyle() {
        return 0;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        if (mHelper != null) {
            mHelper.destroy();
        }
        super.onDestroyView();
    }
}
