/*
 * Pairs an outgoing message with its send listener and an optional timeout task.
 */
package com.bratatia.beautyshop.im.bean

import com.bratatia.beautyshop.im.OnSendMessageListener
import com.bratatia.beautyshop.im.other.TimeoutTask

class SendMessageRequest(val sendMessage: Message, val listener: OnSendMessageListener) {
    var task: TimeoutTask? = null
}
