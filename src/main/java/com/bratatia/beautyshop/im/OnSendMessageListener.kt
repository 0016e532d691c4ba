/*
 * Send outcome callback: the server's reply message on success, the original sent message on
 * failure.
 */
package com.bratatia.beautyshop.im

import com.bratatia.beautyshop.im.bean.Message

interface OnSendMessageListener {
    fun onSuccess(replayMessage: Message)
    fun onFail(replayMessage: Message)
}
