package com.bratatia.beautyshop.page.pay

import android.content.Intent

import com.google.gson.JsonObject

/**
 * pay does nothing, so the listener is never called.
 */
class CmbPay : IPay {

    override fun pay(params: JsonObject, listener: PayListener) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int?, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
