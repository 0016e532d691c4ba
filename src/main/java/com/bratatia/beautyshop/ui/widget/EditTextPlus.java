/*
 * Combines an EditText with an underline, a clear button, a password-visibility toggle and an SMS
 * code area, all inflated from one layout by every constructor. After construction a caller picks
 * one of the init overloads to set which extras are visible, the input type, the hint and an error
 * message; the shorter and longer forms both feed the seven-argument one. A text watcher shows the
 * clear button while there is text, and the toggle switches between masked and plain text. postSms
 * asks Requestor for a verification code, and getValue and isError read the current text.
 */
package com.bratatia.beautyshop.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.enums.SmsType;
import com.bratatia.beautyshop.ui.mine.AccountActivity;
import com.bratatia.utils.ToastEx;

import java.util.HashMap;

public class EditTextPlus extends RelativeLayout {
    private EditText editText;
    private ImageView line;
    private ImageButton clear;
    private ImageButton light;
    private TextView getsms;
    private LinearLayout rlGetSms;
    private ImageView ivRoll;
    /**
     * Message kept by init or setError; in this class only getError reads it.
     */
    private String error;

    public EditTextPlus(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflates the layout into this view and looks up the children the other methods use, so it
     * must run first, which every constructor ensures.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_edittextplus, this);
        editText = (EditText) this.findViewById(R.id.editText);
        line = (ImageView) this.findViewById(R.id.line);
        clear = (ImageButton) this.findViewById(R.id.clear);
        light = (ImageButton) this.findViewById(R.id.light);
        rlGetSms = (LinearLayout) this.findViewById(R.id.rl_get_sms);
        ivRoll = (ImageView) this.findViewById(R.id.iv_roll);
        getsms = (TextView) this.findViewById(R.id.getsms);
        editText.setSingleLine(true);
    }

    /**
     * Shows the underline and hides the toggle and the SMS area.
     */
    public void init(boolean showClear, int inputType, String hint, String error) {
        init(true, showClear, false, false, inputType, hint, error);
    }

    /**
     * A null or empty mobile shows error as a toast and sends nothing, while a null type returns
     * without any feedback. The request goes through Requestor.Account.getcode with the type's
     * value and the hash code of the AccountActivity class.
     */
    public void postSms(String mobile, SmsType smsType, String error) {
        if (TextUtils.isEmpty(mobile)) {
            ToastEx.show(error);
            return;
        }
        SmsType type = smsType;
        if (type == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("SmsType", type.getValue());
        Requestor.Account.getcode(mobile, smsType.getValue(), AccountActivity.class.hashCode());
    }

    /**
     * Each call adds one more text watcher and replaces both click handlers, so repeated calls
     * stack watchers on the field.
     */
    public void init(boolean showLine, boolean showClear, boolean showLight, boolean showButton, int inputType, String hint, String error) {
        line.setVisibility(showLine ? View.VISIBLE : View.GONE);
        // The clear button always starts hidden, whatever showClear is. The text watcher below
        // shows it only when showClear is set and there is text.
        clear.setVisibility(View.GONE);
        light.setVisibility(showLight ? View.VISIBLE : View.GONE);
        rlGetSms.setVisibility(showButton ? View.VISIBLE : View.GONE);
        editText.setInputType(inputType);
        editText.setHint(hint);
        this.error = error;

        // With the toggle shown, the field starts masked.
        if (showLight) {
            updateLight(false);
        }
        // this.showLight is the field, not the parameter of the same name, so each click flips the
        // current visibility.
        light.setOnClickListener((v) -> {
            updateLight(!this.showLight);
        });
        clear.setOnClickListener((v) -> {
            editText.setText("");
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Uses the showClear of the init call that added this watcher; the button appears
                // once there is at least one character.
                clear.setVisibility(showClear && editText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * True while the text is shown in plain form.
     */
    private boolean showLight;

    /**
     * Plain text uses HideReturnsTransformationMethod and masked text uses
     * PasswordTransformationMethod, and the icon swaps to match.
     */
    private void updateLight(boolean showPass) {
        showLight = showPass;
        editText.setTransformationMethod(showLight ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        light.setImageResource(showPass ? R.drawable.unpasswordlight : R.drawable.passwordlight);
        // 光标 始终放在 字符的末尾
        Selection.setSelection(editText.getText(), editText.getText().length());
    }

    /**
     * Applies textColor after the seven-argument init has run.
     */
    public void init(boolean showLine, boolean showClear, boolean showLight, boolean showButton, int inputType, String hint, String error, int textColor) {
        init(showLine, showClear, showLight, showButton, inputType, hint, error);
        editText.setTextColor(textColor);
    }

    /**
     * True only for a zero-length field; whitespace counts as text.
     */
    public boolean isError() {
        String str = editText.getText().toString();
        return TextUtils.isEmpty(str);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Replaces only the stored reference; the inflated field stays in the layout and keeps the
     * watcher added by init.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public ImageView getLine() {
        return line;
    }

    public void setLine(ImageView line) {
        this.line = line;
    }

    public ImageButton getClear() {
        return clear;
    }

    public void setClear(ImageButton clear) {
        this.clear = clear;
    }

    public ImageButton getLight() {
        return light;
    }

    public void setLight(ImageButton light) {
        this.light = light;
    }

    public TextView getGetsms() {
        return getsms;
    }

    public void setGetsms(TextView getsms) {
        this.getsms = getsms;
    }

    public LinearLayout getRlGetSms() {
        return rlGetSms;
    }

    public void setRlGetSms(LinearLayout rlGetSms) {
        this.rlGetSms = rlGetSms;
    }

    public ImageView getIvRoll() {
        return ivRoll;
    }

    public void setIvRoll(ImageView ivRoll) {
        this.ivRoll = ivRoll;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Returns the text exactly as typed, without trimming.
     */
    public String getValue() {
        String str = editText.getText().toString();
        return str;
    }
}
