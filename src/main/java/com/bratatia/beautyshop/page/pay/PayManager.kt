/*
 * Picks a payment channel by name and keeps the current one, so activity results and destroy reach
 * it.
 */
package com.bratatia.beautyshop.page.pay

import android.content.Context
import android.content.Intent

import com.google.gson.JsonObject

class PayManager(private val context: Context, private val listener: PayListener) {

    private var mPay: IPay? = null

    fun pay(payWay: String, params: JsonObject) {

        // An unknown name throws before the current channel is touched; a known name destroys the
        // previous channel first, which for AliPay unregisters it from EventBus.
        val newPay = when (payWay) {
            "wxpay" -> WxPay(context)
            "cmbpay" -> CmbPay(context)//招商支付
            "alipay" -> AliPay(context)
            else -> {
                val errorMsg = "没有该支付方式:" + payWay
                throw NoSuchPayException(errorMsg)
            }
        }
        mPay?.onDestroy()
        mPay = newPay
        mPay?.pay(params, listener)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int?, intent: Intent?) {
        mPay?.onActivityResult(requestCode, resultCode, intent)
    }

    fun onDestroy() {
        mPay?.onDestroy()
    }
}
