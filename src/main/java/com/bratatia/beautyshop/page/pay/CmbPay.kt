package com.bratatia.beautyshop.page.pay

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.google.gson.JsonObject
import com.bratatia.beautyshop.page.order.CmbPayActivity

/**
 * Opens the bank's pay page (CmbPayActivity) with param's "req_url" and "data"; its result comes
 * back under CmbPayActivity.REQUEST_PAY. No result or "unknow" reports failure, any other result success.
 */
class CmbPay(private val context: Context) : IPay {

    private var listener: PayListener? = null

    override fun pay(params: JsonObject, listener: PayListener) {
        this.listener = listener
        CmbPayActivity.Open(context as Activity, params["req_url"].asString, params["data"].asString)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int?, intent: Intent?) {
        if (requestCode != CmbPayActivity.REQUEST_PAY) {
            return
        }
        if (intent == null || "unknow" == intent.getStringExtra("PAY_RESULT")) {
            listener?.onFail()
        } else {
            listener?.onSuccess()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
