/*
 * Runs an Alipay payment. pay keeps the listener, takes the order string from the params' data
 * field and runs the SDK's PayTask off the main thread through AppApplication.work. The raw result
 * is posted on EventBus as PayModel.PayResult, and onBusEvent reports it to the listener on the
 * main thread. The constructor registers with EventBus, so onDestroy must be called to unregister.
 */
package com.bratatia.beautyshop.page.pay

import android.content.Context
import android.content.Intent

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bratatia.base.base.BaseActivity
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.model.PayModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AliPay(private val context: Context) : IPay {

    private var listener: PayListener? = null

    init {
        EventBusUtil.register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int?, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun pay(params: JsonObject, listener: PayListener) {
        this.listener = listener
        val jsonParam = Gson().fromJson(params, JsonObject::class.java)["data"]
        val data = jsonParam.asString
        val payRunnable = Runnable {
            val activity = context as BaseActivity
            val alipay = PayTask(activity);
            val result = alipay.pay(data, true);
            EventBusUtil.post(PayModel.PayResult(result))
        }

        AppApplication.getInstance().work(payRunnable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(ret: PayModel.PayResult) {
        // Status 9000 reports success, 8000 only shows a toast and reports nothing, and any other
        // status reports failure.
        when (ret.resultStatus) {
            "9000" ->
                listener?.onSuccess()
            "8000" ->
                ToastEx.show("支付结果确认中")
            else -> {
                listener?.onFail()
            }
        }
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
    }
}
