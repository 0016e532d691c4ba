/*
 * Shows a normal-type SweetAlertDialog with the given title and content, creating and showing a
 * new dialog on every showMessage call.
 */
package com.bratatia.beautyshop.ui.mine;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 令牌错误的提示
 */
public class TokenErrorDialog {
    private SweetAlertDialog pDialog;
    private String uid;

    public void showMessage(Context ctx, final String title, final String content){
        new SweetAlertDialog(ctx, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .show();

    }



}
