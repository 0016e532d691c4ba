/*
 * Contract for one payment channel; result forwarding and teardown do nothing by default.
 */
package com.bratatia.beautyshop.page.pay

import android.content.Intent

import com.google.gson.JsonObject

interface IPay {

    fun pay(params: JsonObject, listener: PayListener)

    fun onActivityResult(requestCode: Int, resultCode: Int?, intent: Intent?) {

    }

    fun onDestroy() {


    }
}
