package com.bratatia.beautyshop.im.other

import com.bratatia.beautyshop.im.IMConnector
import com.bratatia.beautyshop.im.bean.SendMessageRequest
import java.util.TimerTask

/**
 * Fires once when a sent message got no reply in time; IMConnector ignores it for a request that
 * was already answered.
 */
class TimeoutTask(private val request: SendMessageRequest) : TimerTask() {
    override fun run() {
        IMConnector.notifyTimeout(request)
    }
}
