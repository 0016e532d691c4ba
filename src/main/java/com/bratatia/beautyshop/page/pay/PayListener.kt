/*
 * Receives the final outcome of one payment from an IPay channel.
 */
package com.bratatia.beautyshop.page.pay

interface PayListener {
    fun onSuccess()

    fun onFail()
}
