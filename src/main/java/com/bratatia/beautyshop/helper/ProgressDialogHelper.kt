/*
 * Shows a modal progress dialog as soon as it is constructed; onDismiss closes it and drops the
 * reference so repeat calls do nothing.
 */
package com.bratatia.beautyshop.helper

import android.app.ProgressDialog
import android.content.Context

class ProgressDialogHelper(context: Context, title: String, message: String) {

    private var mProgressDialog: ProgressDialog? = null

    init {
        mProgressDialog = ProgressDialog.show(context, title, message)
        mProgressDialog?.setCanceledOnTouchOutside(false)
    }

    fun onDismiss(){
        mProgressDialog?.dismiss()
        mProgressDialog = null
    }
}
