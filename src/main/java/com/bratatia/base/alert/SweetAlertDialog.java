package com.bratatia.base.alert;

import android.content.Context;

/**
 * The SweetAlert dialog (cn.pedant.SweetAlert) under the base library's name; its chained setters
 * return this type. Alert types: 0 normal, 1 error, 2 success, 3 warning, 4 custom image,
 * 5 progress.
 */
public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {
    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        super.setConfirmClickListener(listener);
        return this;
    }
}
