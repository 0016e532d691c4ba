/*
 * Opens WXPayEntryActivity with the params and reports its result, read from activity results, to
 * the listener.
 */
package com.bratatia.beautyshop.page.pay

import android.content.Context
import android.content.Intent

import com.google.gson.JsonObject
import com.bratatia.beautyshop.wxapi.WXPayEntryActivity

class WxPay(private val context: Context) : IPay {

    private var listener: PayListener? = null

    override fun pay(params: JsonObject, listener: PayListener) {
        this.listener = listener

        WXPayEntryActivity.Open(context, params)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int?, intent: Intent?) {
        // Only request code 2 is handled. pay_state 0 reports success; -100, -1, -2, a missing
        // value or a missing intent report failure; any other state reports nothing.
        if (requestCode != 2) {
            return
        }

        if (intent == null) {
            listener?.onFail()
            return
        }

        when (intent.getIntExtra("pay_state", -1)) {
            0 ->
                listener?.onSuccess()
            -100,
            -1,
            -2 -> {
                listener?.onFail()
            }
        }
    }
}
